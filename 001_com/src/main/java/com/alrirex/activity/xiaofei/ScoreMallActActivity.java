/*
 * Lets the user pick how many units of a points activity to join, from 1 to 10, and shows the cost
 * as 365 EP per unit. doExchange opens a password dialog, and when input finishes, payZhanghu
 * starts ExchangeTask, which posts the password and quantity to "My_Mini/JoinActivity_Pay". On
 * success it broadcasts "action.update.score", which makes ScoreMallActivity reload its points,
 * and then the screen closes. The fields num and pwdStr are shared by the click handlers and the
 * task, so the task sends whatever they hold when it runs.
 */
package com.alrirex.activity.xiaofei;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

/***
 * 积分增值页面
 *
 */
public class ScoreMallActActivity extends BaseActivity {
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.mIvjifen_jian)
    ImageView mIvjifenJian;
    @BindView(R.id.mTvjifen_num)
    TextView mTvjifenNum;
    @BindView(R.id.mIvjifen_jia)
    ImageView mIvjifenJia;
    @BindView(R.id.mIvjifen_zong)
    TextView mIvjifenZong;
    /**
     * 密码输入对话框
     **/
    Dialog dialog;

    /**
     * 支付密码
     **/
    String pwdStr = "";

    //数量
    private int num = 1;
    //总积分
    private int zong = 365;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaofei_score_mall_act);
        ButterKnife.bind(this);

        mTvguangchangtitle.setText("积分增值");
        mTvjifenNum.setText(num+"");
    }

    /**
     * Hides the current-code and account-info rows of the PassView so only password entry shows.
     * The dialog is kept in a field because payZhanghu does nothing until it is set.
     */
    public void doExchange(View v) {
        final PassView passView = new PassView(this, 1);
        RelativeLayout txtCurrentCode = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
        txtCurrentCode.setVisibility(View.GONE);
        LinearLayout zhanghu_info = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
        zhanghu_info.setVisibility(View.GONE);
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                pwdStr = passView.getStrPassword();
                payZhanghu(pwdStr);
            }
        });
        dialog = initDialog(passView);
        dialog.show();
    }

    public void payZhanghu(String pwdStr) {
        if (dialog != null) {
            // A password that StringUtil.stringNotNull rejects stops here with a tip, so no
            // request is sent.
            if (!StringUtil.stringNotNull(pwdStr)) {
                showTip("请输入支付密码");
                return;
            }
            ExchangeTask task = new ExchangeTask();
            showWaitTranslateNew("正在办理活动，请稍后...", task);
            task.execute();
        }
    }

    @OnClick({R.id.mIvguangchangback, R.id.mIvjifen_jia, R.id.mIvjifen_jian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
            case R.id.mIvjifen_jia:
                jia();
                break;
            case R.id.mIvjifen_jian:
                jian();
                break;
        }
    }

    /**
     * The lower bound is 1: from 2 it steps to 1 and the label reads "消耗 365EP 兑换". At 1 it only
     * shows a tip and leaves the labels unchanged.
     */
    private void jian(){
        if(num >1){
            num--;
            mTvjifenNum.setText(num+"");
            zong = 365 *num;
            mIvjifenZong.setText("消耗 " + zong + "EP 兑换");
        }else{
            showTip("不能再减了...");
        }

    }

    // 数量上限为10
    private void jia(){
        // At 10 or above, num is pinned to 10 with a tip; otherwise it rises by one. The labels
        // are refreshed in both cases, so 3 becomes 4 and the total reads 1460.
        if(num != 10){
            if(num > 10){
                num = 10;
                showTip("不能再加了...");
            }else{
                num++;
            }
        }else{
            num = 10;
            showTip("不能再加了...");
        }

        mTvjifenNum.setText(num+"");
        zong = 365 *num;
        mIvjifenZong.setText("消耗 "+zong+"EP 兑换");

    }

    class ExchangeTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> data = new HashMap<String, String>();
                data.put("Password", pwdStr);
                // Amt is sent as "365" for every quantity; the chosen count goes separately in
                // Num.
                data.put("Amt", "365");
                data.put("Num", num+"");

                String result = HttpUtil.doPost(ScoreMallActActivity.this, "My_Mini/JoinActivity_Pay", data);
                ActionResult config = ToolUtil.parseResult(result);
                if (config.isSuccess()) {
                    // The literal "success" is the marker onPostExecute checks for; any other
                    // returned string is shown to the user as a message.
                    return "success";

                } else {
                    return config.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the request or the parse throws.
            return "办理失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {

                showTip("积分增值申请参与成功！");
                // This is the same action as ScoreMallActivity.ACTION_UPDATE_SCORE, so an open
                // points screen clears its data and reloads.
                Intent intent = new Intent("action.update.score");
                sendBroadcast(intent);
                finish();

            } else {
                showTip(result);
            }

        }
    }
}
