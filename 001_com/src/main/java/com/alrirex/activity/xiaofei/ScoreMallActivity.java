/*
 * Shows the user's points and whether today's sign-in and shopping tasks are done. LoadTask
 * fetches account data from "App_Home/getOtherAccount" into the shared data map. Its onPostExecute
 * then animates the points total, fills in today's gain and greys out finished task buttons. A
 * receiver registered in onCreate and removed in onDestroy reloads the same way whenever
 * "action.update.score" arrives, which ScoreMallActActivity sends after a successful exchange. The
 * remaining public methods each open another screen.
 */
package com.alrirex.activity.xiaofei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.account.AccountCreditsActivity;
import com.alrirex.activity.account.ShareActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserSignActivity;
import com.alrirex.activity.user.experience.ExpDefaultActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.NumberScrollTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的积分页面
 *
 */
public class ScoreMallActivity extends BaseActivity {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.mTvjifen_num)
    NumberScrollTextView mTvjifenNum;
    @BindView(R.id.mTv_jifenqiandao)
    TextView mTvJifenqiandao;
    @BindView(R.id.mTv_jifenshopping)
    TextView mTvJifenshopping;

    /**
     * Filled by LoadTask's doInBackground and read by its onPostExecute; the keys used are
     * "jifen", "Dayjifen", "IsSigned" and "IsShopping".
     */
    Map<String, String> data = new HashMap<String, String>();
    /**
     * 签到完成
     **/
    private String IsSigned = "false";
    /**
     * 购物完成
     **/
    private String IsShopping = "false";

    public static final String ACTION_UPDATE_SCORE = "action.update.score";

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first stops keys from the previous load from surviving a response that
            // leaves them out.
            data.clear();
            LoadTask task = new LoadTask();
            showWaitTranslateNew("正在刷新账户积分信息...", task);
            task.execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaofei_score_mall);
        ButterKnife.bind(this);
        mTvguangchangtitle.setText("我的积分");
        mTvguangchangright.setText("积分记录");
        mTvguangchangright.setVisibility(View.VISIBLE);
        mTvguangchangtitle.setTextSize(18);
        mTvguangchangright.setTextSize(15);

        LoadTask task = new LoadTask();
        showWaitTranslateNew("正在加载账户积分信息...", task);
        task.execute();

        // Registered here and unregistered in onDestroy, so the receiver is active only while this
        // activity exists.
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_SCORE);
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Parses the points string and scrolls the number from 0 up to it, so "1250" counts from 0 to
     * 1250.0. A null or non-numeric value throws; onPostExecute's catch absorbs it, and the
     * remaining updates for that load are skipped.
     */
    private void mSplitText(String string) {

        mTvjifenNum.setTextSize(40);
        mTvjifenNum.setFromAndEndNumber(0, Float.parseFloat(string));
        mTvjifenNum.setDuration(500);
        mTvjifenNum.start();
    }

    private void toJifen() {
        Intent intent;
        intent = new Intent(ScoreMallActivity.this, AccountCreditsActivity.class);
        startActivity(intent);

    }

    class LoadTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            // Returns "success", the server's message when the result fails, or a fixed error text
            // if the request or parse throws.
            try {
                HashMap<String, String> m = new HashMap<String, String>();
                // No parameters are sent; the request map is empty.
                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ScoreMallActivity.this, "App_Home/getOtherAccount", m));
                if (result.isSuccess()) {
                    data.putAll(result.getMapList());

                } else {
                    return result.getMessage();
                }
                return "success";
            } catch (Exception e) {
                return "加载账户积分出现异常";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                try {
                    IsSigned = data.get("IsSigned");
                    IsShopping = data.get("IsShopping");
                    mSplitText(data.get("jifen"));
                    // Shows the day's gain, so a Dayjifen of "20" reads "今日+20积分".
                    setTextView(R.id.txtToday, "今日+" + data.get("Dayjifen") + "积分");

                    // Only "true" restyles the button; any other value leaves its current look. A
                    // button greyed by an earlier load therefore stays greyed after a reload.
                    if (IsSigned.equals("true")) {
                        mTvJifenqiandao.setBackgroundResource(R.drawable.jifenwancheng);
                        mTvJifenqiandao.setTextColor(getResources().getColor(R.color.c999999));
                    }
                    if (IsShopping.equals("true")) {
                        mTvJifenshopping.setBackgroundResource(R.drawable.jifenwancheng);
                        mTvJifenshopping.setTextColor(getResources().getColor(R.color.c999999));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showTip(result);
            }
        }
    }

    public void toScoreMallDetail(View v) {
        getCurrentUser();
            Intent detailIntent = new Intent(ScoreMallActivity.this, ScoreMallDetailActivity.class);
            startActivity(detailIntent);
    }

    public void toHuodong(View v) {
        Intent detailIntent = new Intent(ScoreMallActivity.this, ScoreMallActActivity.class);
        startActivity(detailIntent);
    }

    public void toCheckIn(View v) {
        Intent detailIntent = new Intent(ScoreMallActivity.this, UserSignActivity.class);
        startActivity(detailIntent);
    }

    public void toTiyan(View v) {
        Intent detailIntent = new Intent(ScoreMallActivity.this, ExpDefaultActivity.class);
        // ExpDefaultActivity receives the extra "type" set to "activity".
        detailIntent.putExtra("type", "activity");
        startActivity(detailIntent);
    }

    public void toShare(View v) {
        Intent detailIntent = new Intent(ScoreMallActivity.this, ShareActivity.class);
        startActivity(detailIntent);
    }

    public void jifengc(View v) {
        Intent detailIntent = new Intent(ScoreMallActivity.this, IntegralGcActivity.class);
        startActivity(detailIntent);
    }


    /**
     * The back image closes the screen, and the right-hand header text opens the points record
     * screen through toJifen.
     */
    @OnClick({R.id.mIvguangchangback, R.id.mTvguangchangright})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
            case R.id.mTvguangchangright:
                toJifen();
                break;
        }
    }
}
