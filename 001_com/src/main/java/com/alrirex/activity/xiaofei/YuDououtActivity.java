/*
 * Screen for transferring out an amount of beans. onCreate starts Getdata, which posts to
 * My_CEB/GetCEB and shows the count, the unit price and a trend image. yidouout checks that an
 * amount was typed and opens a PassView password dialog. When the password is complete, Withdrawal
 * posts num and payPwd to My_CEB/Withdrawal. On success it opens BuyYidouflagActivity with type
 * "2" and finishes; otherwise it shows a tip. The fields pwdStr, num and dialog carry state from
 * the UI thread into the tasks.
 */
package com.alrirex.activity.xiaofei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class YuDououtActivity extends BaseActivity {

    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mTvoutyidou_zong)
    TextView mTvoutyidouZong;
    @BindView(R.id.mTvoutyidou_danjia)
    TextView mTvoutyidouDanjia;
    @BindView(R.id.mIvoutyidou_img)
    ImageView mIvoutyidouImg;
    @BindView(R.id.mEtoutyidou_num)
    EditText mEtoutyidouNum;
    /**
     * Holds the activity itself; both tasks pass it to HttpUtil, and Withdrawal builds its Intent
     * with it.
     */
    private Context context;
    /**
     * Assigned in yidouout and dismissed in Withdrawal.onPostExecute, so Withdrawal must run only
     * after yidouout has shown a dialog.
     */
    private Dialog dialog;
    private String flag = "";
    PassView passView;

    /**
     * Both values are written on the UI thread just before Withdrawal.execute and read in its
     * doInBackground.
     */
    String pwdStr = "";
    String num = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidou_out);
        // Must come after setContentView so the bound ids exist in the layout.
        ButterKnife.bind(this);
        context = this;
        mTvguangchangtitle.setText("转出");
        // The wait dialog is shown after execute, but onPostExecute runs on the main thread only
        // after onCreate returns, so hideWait always follows the show.
        Getdata getdata = new Getdata();
        getdata.execute();
        showWaitDialog("正在获取易豆信息请稍后...");
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    //转出易豆
    public void yidouout(View v){

        // Only empty input is rejected here; any other text is sent as typed.
        if (!StringUtil.stringNotNull(mEtoutyidouNum.getText().toString())){
            showTip("请输入转出易豆数量");
            requestFocus(mEtoutyidouNum);
            return;
        }
        passView = new PassView(this,1);
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                //密码输入完成
                pwdStr = passView.getStrPassword() ;
                showWaitDialog("转出中，请稍后...");
                // The amount is read when the password is finished, so edits made while the dialog
                // was open are included.
                num = mEtoutyidouNum.getText().toString();
                Withdrawal recharge = new Withdrawal();
                recharge.execute();
            }
        });
        RelativeLayout txtCurrentCode = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode) ;
        LinearLayout zhanghu_info = (LinearLayout) passView.findViewById(R.id.zhanghu_info) ;
        // Both parts of the password view are hidden before it is wrapped in the dialog.
        zhanghu_info.setVisibility(View.GONE);
        txtCurrentCode.setVisibility(View.GONE);
        dialog = initDialog(passView);
        dialog.show();
    }

    /**
     * Posts the typed amount and password and returns the whole response as a flat map, or null if
     * anything throws.
     */
    class Withdrawal extends AsyncTask<String, Integer, Map<String,String>> {
        @Override
        protected Map<String, String>doInBackground(String... params) {
            try {
                //payPwd 交易密码

                Map<String, String> par = new HashMap<>();
                par.put("num",num);
                par.put("payPwd",pwdStr);

                String jsonResult = HttpUtil.doPost(context, "My_CEB/Withdrawal", par);
                ActionResult ar = ToolUtil.parseResult(jsonResult);
                // The top level of the response is mapped, so onPostExecute reads the "success"
                // and "message" keys straight from it.
                Map<String, String> appMap = ToolUtil.jsonToMap(jsonResult);
                return appMap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            hideWait();
            // A null result (exception) and an empty map both take the else branch; the password
            // dialog is dismissed on every path.
            if (result != null && result.size() > 0) {
                dialog.dismiss();
                // Only the exact string "true" counts as success; any other value shows the
                // server's message and leaves the screen open.
                if (result.get("success").equals("true")) {
                Intent intent = new Intent(context, BuyYidouflagActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
                finish();
            } else {
                showTip(result.get("message"));
            }
        } else {
            showTip("兑换错误");
            dialog.dismiss();
        }
    }
    }

    /**
     * Fetches the balance; a map is returned only when the parsed result reports success, and it
     * is built from the result's message payload, not the top-level JSON.
     */
    class Getdata extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... params) {
            try {
                Map<String, String> par = new HashMap<String, String>();
                String jsonResult = HttpUtil.doPost(context, "My_CEB/GetCEB", par);
                ActionResult ar = ToolUtil.parseResult(jsonResult);
                if (ar.isSuccess()){
                    Map<String, String> appMap = ToolUtil.jsonToMap(ar.getMessage());
                    return appMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            hideWait();
            if (result != null && result.size() > 0) {
                try {
                    // DecimalFormat rounds half-even by default, so num "12.7" shows "13" and
                    // unitPrice "0.123456" shows "0.1235"; a missing or empty value becomes "0",
                    // shown as "0" and "0.0000".
                    DecimalFormat dfo =new DecimalFormat("0");//数量取整
                    DecimalFormat dfos =new DecimalFormat("0.0000");//金额保留4位
                    String zongriBi = dfo.format(Double.parseDouble(StringUtil.stringNotNull(result.get("num")) ? result.get("num") : "0"));
                    String yidouriBi = dfos.format(Double.parseDouble(StringUtil.stringNotNull(result.get("unitPrice")) ? result.get("unitPrice") : "0"));
                    setTextView(R.id.mTvoutyidou_zong, zongriBi);
                    setTextView(R.id.mTvoutyidou_danjia, yidouriBi);
                    //增减
                    if (result.get("state").equals("0")){
                        mIvoutyidouImg.setImageResource(R.drawable.jifenadashangjian);

                    }
                    //增减
                    if (result.get("state").equals("1")){
                        mIvoutyidouImg.setImageResource(R.drawable.jifenadashangjian);
                    }
                    //增减
                    if (result.get("state").equals("2")){
                        mIvoutyidouImg.setImageResource(R.drawable.jifenadaxiajian);
                    }
                } catch (NumberFormatException e) {
                    setTextView(R.id.mTvoutyidou_zong, StringUtil.stringNotNull(result.get("num")) ? result.get("num") : "0");
                    setTextView(R.id.mTvoutyidou_danjia, StringUtil.stringNotNull(result.get("unitPrice")) ? result.get("unitPrice") : "0");
                }
            } else {
                showTip("数据错误，请刷新");
                // Only the total is reset; the unit price label keeps its layout text.
                setTextView(R.id.mTvoutyidou_zong, "0.00");
            }
        }

    }
}
