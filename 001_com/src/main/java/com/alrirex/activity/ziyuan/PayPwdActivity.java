/*
 * Shows the same bottom-anchored password pad and posts the entered password with the CouponCode
 * extra to My_Mini/Exchange. The finish callback stores the password and calls payZhanghu, which
 * runs ExchangeTask built on the app's own AsyncTask class. On success three refresh broadcasts go
 * out; in every case a tip is shown and the activity closes.
 */
package com.alrirex.activity.ziyuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

public class PayPwdActivity extends BaseActivity{
    private String passwordStr = "";
    private PassView passView;
    /**
     * Stays null when the intent carries no CouponCode extra, and is put into the request as it
     * is.
     */
    String CouponCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passView = new PassView(this, 0);
        setContentView(passView);
        //适应页面的显示效果
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth()) * 1; // 宽度设置为屏幕宽度
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.4f; // 设置黑暗度

        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
        if (getIntent() != null) {
            CouponCode = getIntent().getStringExtra("CouponCode");
        }
        TextView title = (TextView) passView.findViewById(R.id.pay_title);
        RelativeLayout txtCurrentCode = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
        LinearLayout zhanghu_info = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
        zhanghu_info.setVisibility(View.GONE);

        title.setText("请输入支付密码");

        txtCurrentCode.setVisibility(View.GONE);

        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                passwordStr = passView.getStrPassword();
                payZhanghu();
            }
        });
    }

    public void payZhanghu() {
        // Length is checked as well as emptiness: "12345" is rejected with a tip while "123456"
        // proceeds. On rejection nothing is sent and the pad stays open.
        if(!StringUtil.stringNotNull(passwordStr) || (passwordStr.length() < 6)) {
            showTip("请输入6位数支付密码");
        } else {
            ExchangeTask exchangeTask = new ExchangeTask();
            showWaitTranslateNew("正在兑换，请稍后...", exchangeTask);
            exchangeTask.execute();
        }

    }


    /**
     * Extends com.alrirex.thread.task.AsyncTask, so doInBackground is public and takes a String
     * array as that class requires.
     */
    class ExchangeTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> params2 = new HashMap<>();
                params2.put("CouponCode", CouponCode);
                params2.put("Password", passwordStr);
                String json = HttpUtil.doPost(PayPwdActivity.this, "My_Mini/Exchange", params2);
                ActionResult actionResult = ToolUtil.parseResult(json);
                if (actionResult.isSuccess()) {
                    return "success";
                } else {
                    return actionResult.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions yield a readable failure text instead of "error", so onPostExecute can
            // show any result other than success directly.
            return "兑换出现异常";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                //兑换成功
                showTip("兑换成功！");
                // The same success is announced on three actions, so listeners on any of them
                // refresh. All three are sent before finish.
                Intent intent = new Intent("action.update.scores");
                sendBroadcast(intent);
                Intent intent1 = new Intent("action.update.score");
                PayPwdActivity.this.sendBroadcast(intent1);
                Intent intent2 = new Intent("action_refresh_mine");
                PayPwdActivity.this.sendBroadcast(intent2);
                finish();

            } else {
                showTip(result);
                finish();
            }
        }
    }

}
