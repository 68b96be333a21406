/*
 * Shows the price, name and icon of the project picked by KeyID and lets the user pay for an
 * activation code through PayViewManager, which is given two tasks. PayForZhanghuTask takes a pay
 * password as args[0] and posts to the balance-pay endpoint. UpdateStatus posts the selected pay
 * type to the Pay endpoint. Both tasks share the KeyID, memberId and code fields. On success each
 * stores the server message in code, broadcasts a head-view refresh, opens CodeBuySuccessActivity
 * with that code, sets CODE_BUY_SUCCESS as the result and finishes.
 */
package com.alrirex.activity.user.activation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class CodeBuyActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate and may be null, which is why each icon check tests for
     * null first; it is sent unchanged as KeyID in both requests.
     */
    String KeyID="";
    /**
     * Filled with the server message by whichever task succeeds, then handed to the success screen
     * as the "code" extra.
     */
    String code;
    String memberId="";

    /**
     * Result code passed to setResult on both success paths, just before finish.
     */
    public static final int CODE_BUY_SUCCESS=1000;

    PayViewManager payViewManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activation_code_buy);
        KeyID=getIntent().getStringExtra("KeyID");

        payViewManager=(PayViewManager) findViewById(R.id.payViewManager);
        // The two tasks created here are replaced with fresh instances through reset after
        // attempts, so the pay view never keeps a task that has already run.
        payViewManager.init("B",getIntent().getStringExtra("Amount"),this,new PayForZhanghuTask(),new UpdateStatus());

        Map<String,String> user= LoginManager.getSysUserInfo(this);
        // memberId must be a numeric string, because both tasks parse it with Long.parseLong; a
        // null or non-numeric value throws inside their try blocks and the task ends with "error".
        memberId=user.get("MemberID");

        setTextView(R.id.txtAmount,"￥"+getIntent().getStringExtra("Amount"));
        setTextView(R.id.txtProjectName,getIntent().getStringExtra("ProjectName"));

        ImageView img=(ImageView)findViewById(R.id.imgProjectIcon);
        // KeyID can equal only one key, so at most one branch runs; a null or unlisted KeyID
        // leaves the image as the layout set it.
        if(KeyID!=null&&KeyID.equals("SOD")){
            img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_sod));
        }
        if(KeyID!=null&&KeyID.equals("NBT")){
            img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_nbt));
        }
        if(KeyID!=null&&KeyID.equals("AZP")){
            img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_azp));
        }
        if(KeyID!=null&&KeyID.equals("CER")){
            img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_cer));
        }

    }

    class PayForZhanghuTask extends AsyncTask {//余额账户支付方式

        @Override
        public String doInBackground(String... args) {
            try {
                Map<String,String> values=new HashMap<String, String>();
                // param is computed as memberId*5177+6987635; for example memberId "12" gives
                // 62124+6987635 = 7049759.
                values.put("param",""+(Long.parseLong(memberId)*5177+6987635));
                values.put("PayPwd",args[0]);
                values.put("KeyID",KeyID);
                values.put("Amount",getIntent().getStringExtra("Amount"));

                String result=HttpUtil.doPost(CodeBuyActivity.this,"tAgentActiveCode/BaseAccount_Pay",values);

                ActionResult re = ToolUtil.parseResult(result);

                // On success the server message is the purchased code rather than status text; on
                // failure the message itself is returned so onPostExecute can show it to the user.
                if (re.isSuccess()) {
                    code=re.getMessage();
                    return "success";

                } else {
                    return re.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when an exception was caught; onPostExecute maps "error" to a generic
            // payment-failed tip.
            return "error";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Fresh tasks are handed back before branching, so the pay view holds new ones whether
            // this attempt succeeded or failed.
            payViewManager.reset(new PayForZhanghuTask(),new UpdateStatus());
            // There are three outcomes: "success", the literal "error", or any other string, which
            // is the server's failure message and is shown as it is.
            if (result.equals("success")) {
                // The pay dialog may already be gone, so it is dismissed only when it exists and
                // is showing.
                if (payViewManager.dialog != null && payViewManager.dialog.isShowing()) {
                    payViewManager.dialog.dismiss();
                }

                Intent in = new Intent("action_refresh_head_view");
                sendBroadcast(in);

                Intent i=new Intent(CodeBuyActivity.this,CodeBuySuccessActivity.class);
                i.putExtra("code",code);
                startActivity(i);
                CodeBuyActivity.this.setResult(CODE_BUY_SUCCESS);
                CodeBuyActivity.this.finish();

            } else if (result.equals("error")) {
                showTip("支付失败！");
            } else {
                showTip(result);
            }
        }
    }


    class UpdateStatus extends AsyncTask {//更新订单状态

        @Override
        public String doInBackground(String... args) {
            try {
                // Maps the pay view's type name to a server code; a type other than the four
                // listed leaves PayType out of the request.
                String payType=payViewManager.getPayType();
                Map<String,String> values=new HashMap<String, String>();
                values.put("param",""+(Long.parseLong(memberId)*5177+6987635));
                if(payType.equals("alipay")){
                    values.put("PayType", "AP");
                }else if(payType.equals("wechart")){
                    values.put("PayType", "WX");
                }else if(payType.equals("bank")){
                    values.put("PayType", "BK");
                }else if(payType.equals("zhanghu")){
                    values.put("PayType","XY");
                }
                values.put("KeyID",KeyID);
                values.put("Amount",getIntent().getStringExtra("Amount"));

                String result=HttpUtil.doPost(CodeBuyActivity.this,"tAgentActiveCode/Pay",values);

                ActionResult re = ToolUtil.parseResult(result);

                if (re.isSuccess()) {
                    code=re.getMessage();
                    return "success";

                } else {
                    // Unlike the balance-pay task, this drops the server message, so every failure
                    // becomes "error".
                    return "error";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                Intent in = new Intent("action_refresh_head_view");
                sendBroadcast(in);

                Intent i=new Intent(CodeBuyActivity.this,CodeBuySuccessActivity.class);
                i.putExtra("code",code);
                startActivity(i);
                CodeBuyActivity.this.setResult(CODE_BUY_SUCCESS);
                CodeBuyActivity.this.finish();
            } else{
                // Only the failure branch resets the tasks here. The tip tells the user that
                // payment went through but the server step failed, and asks them to contact an
                // administrator.
                payViewManager.reset(new PayForZhanghuTask(),new UpdateStatus());
                showTip("支付成功，但后台出现异常，请联系管理员！");
            }
        }
    }

}
