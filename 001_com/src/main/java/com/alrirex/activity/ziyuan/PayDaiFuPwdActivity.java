/*
 * Shows a password pad anchored to the bottom of the screen. When the pad reports its input
 * finished, it posts one of several server requests, chosen by the "Tag" intent extra. onCreate
 * copies the extras that tag needs into fields. The finish callback stores the typed password in
 * passwordStr and calls payZhanghu, which starts the AsyncTask for the tag. Each task reads the
 * shared fields on a background thread and turns the reply into "success", the server's message or
 * "error". Its onPostExecute then hides the wait dialog, shows the outcome and finishes the
 * activity, so the fields must be filled before any task runs.
 */
package com.alrirex.activity.ziyuan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.account.ShareActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserTransferSuccessActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.PayManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

public class PayDaiFuPwdActivity extends BaseActivity{
    /**
     * Set by the pad's finish callback and read by every task; it stays empty until the pad first
     * reports finished input.
     */
    private String passwordStr = "";
    private PassView passView;
    private LinearLayout zhanghu_info;
    /**
     * Sent as the "param" value by all four tasks, and read from the intent for every tag except
     * orderPay.
     */
    private String param = "";
    /**
     * Read only by SubmitTask, where "2" routes the request to the My_Finance endpoint and any
     * other value routes it to My_Account.
     */
    private String types = "";
    private String Delivery = "";
    private String payType = "";
    private String PackageType = "";
    private String parentId = "";
    /**
     * Stays empty unless a recognised Tag extra arrives, in which case payZhanghu matches none of
     * its branches and sends nothing.
     */
    private String tag = "";
    private String Amount = "";
    private String FriendID = "";
    /**
     * Reaches the server, as CodeNo, only when payType is CP.
     */
    private String jihuoma = "";
    private String ShouKuanRen = "";

    private String Fee = "";//提现手续费
    private String ToAli_Account = "";//支付宝账号
    private String ToAli_Name = "";//支付宝姓名

    private String eBankType = "";
    private String BankID = "";

    private String Dbase="";
    private String Dexper="";
    private String Dpres="";
    private String Base="";
    private String Exper="";
    private String Pres="";


    private PayManager.TaskExecuteListener taskExecuteListener;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pad is the whole content view, so the views below are looked up inside passView.
        passView = new PassView(this, 0);
        setContentView(passView);
        //适应页面的显示效果
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth()) * 1; // 宽度设置为屏幕宽度
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.4f; // 设置黑暗度

        // The edited attributes only take effect once written back. With bottom gravity the window
        // sits like a sheet, e.g. 600 px tall at the bottom of a 1000 px high screen.
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);

        TextView title = (TextView) passView.findViewById(R.id.pay_title);
        RelativeLayout txtCurrentCode = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
        txtCurrentCode.setVisibility(View.GONE);
        zhanghu_info = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
        zhanghu_info.setVisibility(View.GONE);
        if(getIntent() != null){
            // Tag is matched case-insensitively, so "DaiFu" also selects this branch, and tag is
            // then stored in lowercase. Fields of other branches keep their "" default, while an
            // extra missing from the intent makes its field null.
            if(getIntent().getStringExtra("Tag") != null && getIntent().getStringExtra("Tag").equalsIgnoreCase("daifu")) {
                tag = "daifu";
                param = getIntent().getStringExtra("param");
                Delivery = getIntent().getStringExtra("Delivery");
                payType = getIntent().getStringExtra("payType");
                PackageType = getIntent().getStringExtra("PackageType");
                parentId = getIntent().getStringExtra("ParentId");
            }
            else if(getIntent().getStringExtra("Tag") != null && getIntent().getStringExtra("Tag").equalsIgnoreCase("getjihuoma")) {
                // Reads the same extras as the daifu branch, plus jihuoma.
                tag = "getjihuoma";
                param = getIntent().getStringExtra("param");
                Delivery = getIntent().getStringExtra("Delivery");
                payType = getIntent().getStringExtra("payType");
                jihuoma = getIntent().getStringExtra("jihuoma");
                PackageType = getIntent().getStringExtra("PackageType");
                parentId = getIntent().getStringExtra("ParentId");
            }
            else if(getIntent().getStringExtra("Tag") != null && getIntent().getStringExtra("Tag").equalsIgnoreCase("zhuanzhang")) {
                tag = "zhuanzhang";
                param = getIntent().getStringExtra("param");
                Amount = getIntent().getStringExtra("Amount");
                FriendID = getIntent().getStringExtra("FriendID");
                ShouKuanRen = getIntent().getStringExtra("ShouKuanRen");
            } else if (getIntent().getStringExtra("Tag") != null && getIntent().getStringExtra("Tag").equalsIgnoreCase("tixian")) {
                tag = "tixian";
                types = getIntent().getStringExtra("type");
                param = getIntent().getStringExtra("param");
                Amount = getIntent().getStringExtra("Amount");
                Fee = getIntent().getStringExtra("Fee");
                ToAli_Account = getIntent().getStringExtra("ToAli_Account");
                ToAli_Name = getIntent().getStringExtra("ToAli_Name");

                eBankType = getIntent().getStringExtra("eBankType");
                BankID = getIntent().getStringExtra("BankID");
            } else if (getIntent().getStringExtra("Tag") != null && getIntent().getStringExtra("Tag").equalsIgnoreCase("jiben")) {
                // Reads the same extras as tixian, although JibenTask sends only param, the
                // password and Amount.
                tag = "jiben";
                types = getIntent().getStringExtra("type");
                param = getIntent().getStringExtra("param");
                Amount = getIntent().getStringExtra("Amount");
                Fee = getIntent().getStringExtra("Fee");
                ToAli_Account = getIntent().getStringExtra("ToAli_Account");
                ToAli_Name = getIntent().getStringExtra("ToAli_Name");

                eBankType = getIntent().getStringExtra("eBankType");
                BankID = getIntent().getStringExtra("BankID");
            } else if (getIntent().getStringExtra("Tag") != null && getIntent().getStringExtra("Tag").equalsIgnoreCase("orderPay")) {
                tag = "orderPay";
                Dbase = getIntent().getStringExtra("Dbase");
                Dexper = getIntent().getStringExtra("Dexper");
                Dpres = getIntent().getStringExtra("Dpres");
                Base = getIntent().getStringExtra("Base");
                Exper = getIntent().getStringExtra("Exper");
                Pres = getIntent().getStringExtra("Pres");
            }
        }

        title.setText("请输入支付密码");

        txtCurrentCode.setVisibility(View.GONE);

        // The password is copied before payZhanghu runs, so the task started there reads the entry
        // that was just finished.
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                passwordStr = passView.getStrPassword();
                payZhanghu(tag);
            }
        });
    }

    /**
     * Dispatches on tag, ignoring case: daifu and getjihuoma both use PayCompleteTask, zhuanzhang
     * uses PayForZhanghuTask, tixian uses SubmitTask and jiben uses JibenTask. Each task is handed
     * to showWaitTranslate together with its message before execute starts it.
     */
    public void payZhanghu(String tag) {
        // A password that StringUtil.stringNotNull rejects only shows a tip; no task starts and
        // the pad stays open.
        if(!StringUtil.stringNotNull(passwordStr)) {
            showTip("请输入6位数支付密码");
        } else if(tag.equalsIgnoreCase("daifu")) {
            zhanghu_info.setVisibility(View.GONE);
            PayCompleteTask payCompleteTask = new PayCompleteTask();
            showWaitTranslate("正在提交代付申请...", payCompleteTask);
            payCompleteTask.execute();
        } else if(tag.equalsIgnoreCase("getjihuoma")) {
            zhanghu_info.setVisibility(View.GONE);
            PayCompleteTask payCompleteTask = new PayCompleteTask();
            showWaitTranslate("正在激活...", payCompleteTask);
            payCompleteTask.execute();
        } else if(tag.equalsIgnoreCase("zhuanzhang")) {
            zhanghu_info.setVisibility(View.GONE);
            PayForZhanghuTask payCompleteTask = new PayForZhanghuTask();
            showWaitTranslate("正在转账，请稍后...", payCompleteTask);
            payCompleteTask.execute();
        } else if (tag.equalsIgnoreCase("tixian")) {
            zhanghu_info.setVisibility(View.GONE);
            SubmitTask payCompleteTask = new SubmitTask();
            showWaitTranslate("正在提现，请稍后...", payCompleteTask);
            payCompleteTask.execute();
        } else if (tag.equalsIgnoreCase("jiben")) {
            zhanghu_info.setVisibility(View.GONE);
            JibenTask payCompleteTask = new JibenTask();
            showWaitTranslate("正在转出，请稍后...", payCompleteTask);
            payCompleteTask.execute();

        }

    }

    /**
     * Posts to CERS_Account/ComfirmMoney for both daifu and getjihuoma. The payType field, not
     * tag, decides which code is sent and whether the password goes along.
     */
    class PayCompleteTask extends AsyncTask<String, Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("param", param);
                params.put("Delivery", Delivery);
                // Maps alipay to AP and yipay to YI. DP and CP pass through with PayPwd, and CP
                // also adds CodeNo from jihuoma. Any other value sends no payType entry.
                if(payType.equals("alipay")) {
                    params.put("payType", "AP");
                } else if(payType.equals("yipay")) {
                    params.put("payType", "YI");
                } else if (payType.equals("DP")) {
                    params.put("payType", "DP");
                    params.put("PayPwd", passwordStr);
                } else if (payType.equals("CP")) {
                    params.put("payType", "CP");
                    params.put("PayPwd", passwordStr);
                    params.put("CodeNo", jihuoma);
                }
                params.put("PackageType", "A");
                params.put("ParentId", parentId);
                String json = HttpUtil.doPost(PayDaiFuPwdActivity.this, "CERS_Account/ComfirmMoney", params);
                ActionResult actionResult = ToolUtil.parseResult(json);
                // A parsed success becomes "success", and otherwise the server's message is
                // returned for display. Any exception from the request or the parsing falls
                // through to "error".
                if(actionResult.isSuccess())
                    return "success";
                else
                    return actionResult.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Success handling keys on payType. DP returns the extra daifu=DF and CP returns
            // getjihuoma=CP, both with RESULT_OK. Any other payType broadcasts action_refresh_mine
            // and opens ShareActivity.
            if (result.equals("success")) {
                //支付申请成功
                if(payType.equals("DP")) {
                    Intent data = new Intent();
                    data.putExtra("daifu", "DF");
                    setResult(RESULT_OK, data);
                    finish();
                    // The tip still shows, because finish only schedules the activity's end and
                    // the rest of the method keeps running.
                    showTip("代付申请提交成功，请等待付款");
                } else if (payType.equals("CP")) {
                    Intent data = new Intent();
                    data.putExtra("getjihuoma", "CP");
                    setResult(RESULT_OK, data);
                    finish();
                    Log.d("dddddddd", "onPostExecute:11111111 ");
                    showTip("激活成功");
                } else {
                    showTip("您已成功开通信易通卡");
                    Intent orderIntent = new Intent("action_refresh_mine");
                    sendBroadcast(orderIntent);
                    Intent intent = new Intent(PayDaiFuPwdActivity.this, ShareActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                //支付申请失败
                if("DP".equals(payType)) {
                    showTip("代付申请提交失败" + result);
                    finish();
                } else if ("CP".equals(payType)) {
                    showTip(result);
                    finish();
                } else {
                    showTip("支付成功，但后台出现异常，请联系管理员！");
                    finish();
                }
            }
        }
    }

    /**
     * Sends the zhuanzhang transfer to My_Account/TransferFormOther with Amount, FriendID and the
     * password as PayPwd.
     */
    class PayForZhanghuTask extends AsyncTask<String, Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                getCurrentUser();
                Map<String, String> params = new HashMap<>();
                params.put("param", param);
                params.put("Amount", Amount);
                params.put("PayPwd", passwordStr);
                params.put("FriendID", FriendID);
                String json = HttpUtil.doPost(PayDaiFuPwdActivity.this, "My_Account/TransferFormOther", params);
                ActionResult actionResult = ToolUtil.parseResult(json);
                if(actionResult.isSuccess())
                    return "success";
                else
                    return actionResult.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }
        @Override
        protected void onPostExecute(String result) {
            hideWait();

            // On success the header-refresh broadcast goes out before UserTransferSuccessActivity
            // opens with Amount and ShouKuanRen. "error" gets a fixed failure tip, and any other
            // string is shown as the server sent it.
            if (result.equals("success")) {
                //转账成功
                Intent intent = new Intent("action_refresh_head_view");
                sendBroadcast(intent);
                Intent transferIntent = new Intent(PayDaiFuPwdActivity.this, UserTransferSuccessActivity.class);
                transferIntent.putExtra("Amount", Amount);
                transferIntent.putExtra("ShouKuanRen", ShouKuanRen);
                startActivity(transferIntent);
                finish();
            } else if (result.equals("error")) {
                //转账失败
                showTip("对不起，转账失败！");
                finish();
            } else {
                showTip(result);
                finish();
            }
        }
    }

    /**
     * Sends the tixian request with the password under ElePassword rather than PayPwd, together
     * with the fee and account fields. Exceptions are caught without logging and surface only as
     * "error".
     */
    class SubmitTask extends AsyncTask<String, Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("param", param);
                params.put("ElePassword", passwordStr);
                params.put("Amount", Amount);
                params.put("Fee", Fee);
                params.put("ToAli_Account", ToAli_Account);
                params.put("ToAli_Name", ToAli_Name);

                params.put("eBankType", eBankType);
                params.put("BankID", BankID);
                String json;
                // A string compare: types "2" picks My_Finance/Withdrawals_Apply, while e.g. "1"
                // or "" goes to My_Account/Withdrawals_Apply.
                if (types.equals("2")) {
                    json = HttpUtil.doPost(PayDaiFuPwdActivity.this, "My_Finance/Withdrawals_Apply", params);

                } else {
                    json = HttpUtil.doPost(PayDaiFuPwdActivity.this, "My_Account/Withdrawals_Apply", params);
                }
                ActionResult actionResult = ToolUtil.parseResult(json);
                if(actionResult.isSuccess())
                    return "success";
                else
                    return actionResult.getMessage();
            } catch (Exception e) {
            }
            return "error";
        }
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                //提现申请成功
                showTip("申请成功，等待后台人工处理");
                // An empty result Intent with RESULT_OK lets the caller tell a completed request
                // from a plain close, which would report RESULT_CANCELED.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            } else if (result.equals("error")) {
                //提现申请失败
                showTip("申请提现失败");
                finish();
            } else {
                showTip(result);
                finish();
            }
        }
    }

    /**
     * Posts Amount and PayPwd to My_Finance/TransferToBase. Its result handling has the same shape
     * as SubmitTask's, with its own tips.
     */
    class JibenTask extends AsyncTask<String, Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("param", param);
                params.put("PayPwd", passwordStr);
                params.put("Amount", Amount);

                String json = HttpUtil.doPost(PayDaiFuPwdActivity.this, "My_Finance/TransferToBase", params);
                ActionResult actionResult = ToolUtil.parseResult(json);
                if(actionResult.isSuccess())
                    return "success";
                else
                    return actionResult.getMessage();
            } catch (Exception e) {
            }
            return "error";
        }
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                //转出成功
                showTip("转出成功");
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            } else if (result.equals("error")) {
                //转出失败
                showTip("转出失败");
                finish();
            } else {
                showTip(result);
                finish();
            }
        }
    }
}
