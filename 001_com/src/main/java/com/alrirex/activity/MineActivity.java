/*
 * Shows the signed-in user's account screen: balances, verification state, badges and buttons that
 * open other screens. onCreate sets up the pull-to-refresh view and header and registers a
 * broadcast receiver. onResume, that receiver and RefreshTask each reread the cached user map
 * through getCurrentUser and call initView, which starts LoadAccountTask to fetch balances and
 * fill the labels. LoadAccountTask also stores the formatted amounts in price1, price2, price3 and
 * total, which toTotalMoney later passes on as extras. Pull-to-refresh starts RefreshTask, which
 * reloads the user from the server, alongside a balance load.
 */
package com.alrirex.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.account.AccountActivity;
import com.alrirex.activity.account.AccountCardBaoActivity;
import com.alrirex.activity.account.AccountCreditsActivity;
import com.alrirex.activity.account.AccountTotalMoneyActivity;
import com.alrirex.activity.account.BigRechargeListActivity;
import com.alrirex.activity.account.CreditActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.jinfu.JinFuActivity;
import com.alrirex.activity.sys.OptionActivity;
import com.alrirex.activity.user.UserInfoActivity;
import com.alrirex.activity.user.UserRenZhengActivity2;
import com.alrirex.activity.user.Usershimingre;
import com.alrirex.activity.user.delivery.DeliveryAddressActivity;
import com.alrirex.activity.user.profit.ProfitListActivity;
import com.alrirex.activity.xiaofei.ScoreMallDetailActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.HeadView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：我的账户
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class MineActivity extends BaseActivity implements
        XRefreshView.XRefreshViewListener {
    // Pull-to-refresh container; only pull-down is enabled, and onHeaderMove ends the refresh
    // indicator.
    private XRefreshView scrollView;
    private HeadView mUserInfo;
    private ImageView set;
    // Used only at logout, to remove WeChat authorization.
    private UMShareAPI umShareAPI;
    AsyncLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; called afterwards, the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_mine2);
        scrollView = (XRefreshView) findViewById(R.id.overscroll);
        XScrollView scroll= (XScrollView) findViewById(R.id.scroview);
        mUserInfo = (HeadView) findViewById(R.id.headView_userInfro);
        set= (ImageView) findViewById(R.id.account_list_icon);
        mUserInfo.init(MineActivity.this);
        scrollView.setCustomHeaderView(new CustomGifHeader(MineActivity.this));
        scrollView.setPullRefreshEnable(true);
        // Load-more is disabled, so the onLoadMore callback below never needs to do anything.
        scrollView.setPullLoadEnable(false);
        scrollView.setXRefreshViewListener(this);
        umShareAPI = UMShareAPI.get(this);

        loader = new AsyncLoader(this,R.drawable.vip_00,true);

        //判断是否有卡保信息未确认
        if(SysConstant.kabaoRed) findViewById(R.id.kabao_red).setVisibility(View.VISIBLE);
        //判断是否有信用额度信息未确认
        if(SysConstant.xinyongRed) findViewById(R.id.xinyong_red).setVisibility(View.VISIBLE);

        // The user map is read here, but the labels are not drawn until onResume calls initView.
        user = getCurrentUser();
        IntentFilter filter = new IntentFilter("action_refresh_mine");
        // From here on, any broadcast with this action rereads the user and reloads the balances
        // while this activity lives.
        registerReceiver(receiver, filter);

    }
    // Uses request code 100; onActivityResult acts only on code 123, so nothing is done with this
    // screen's result here.
    public void toSystemSetting(View view) {
        Intent intent = new Intent(this, OptionActivity.class);
        startActivityForResult(intent, 100);
    }
    public void tobigrechargelist(View view) {
        Intent intent = new Intent(this,BigRechargeListActivity.class);
        startActivity(intent);
    }
    public void toshengji(View view) {
        Intent intent = new Intent(this,ScoreMallDetailActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("DDDDDDDDDDDDD","onResume: DDDDDDDDDDDDDDDDDDDDDDD");
        // Rereading the user on every resume lets changes made on other screens, such as
        // verification, show up; each resume also starts a new LoadAccountTask through initView.
        user = getCurrentUser();
        initView();
        mUserInfo.init(MineActivity.this);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            user = getCurrentUser();
            initView();
        }

    };

    // Cached user fields from getCurrentUser; "IsVerification" drives the verified label and
    // "Remark" is passed on to the verification screen.
    Map<String,String> user;

    /**
     * 初始化页面内容
     */
    private void initView() {
        // 加载用户账户
        new LoadAccountTask().execute();
        // Verified sets renzhengIndex to 1 and the label to 已认证; otherwise it sets 0, the label
        // 未认证, and shows the red dot.
        if (IsVerification(user, 0)) {
            renzhengIndex=1;
            setTextView(R.id.txtRenzheng, "已认证");
        } else {
            renzhengIndex=0;
            setTextView(R.id.txtRenzheng, "未认证");
            findViewById(R.id.imgCircleRed).setVisibility(View.VISIBLE);
        }
    }
    // Splits the "IsVerification" value on '|' and checks whether the field at index equals "1".
    // For example "1|0" with index 0 gives true and "0|1" gives false. A null user, a missing key
    // or an index past the last field all end in false, because every exception is caught.
    private boolean IsVerification(Map<String, String> user, int index) {
        try {
            String val = user.get("IsVerification");
            Log.d("TAG-ver----", val);
            if (val != null) {
                // The pipe is escaped because split takes a regex, where a bare | means
                // alternation and would not split on the pipe character.
                String[] temp = val.split("\\|");
                if (temp[index].equals("1"))
                    return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }
    /**
     * 转到账户记录
     */
    public void toAccount(View view) {
        Intent intent = new Intent(this, AccountActivity.class);
        // AccountType comes from the clicked view's tag, so a view without a tag makes toString
        // throw here.
        intent.putExtra("AccountType", view.getTag().toString());
        startActivity(intent);
    }
    /**
     * 转到我的积分
     *
     */
    public void toAccountCredits(View view) {
        Intent intent = new Intent(this, AccountCreditsActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到基本信息
     *
     */
    public void toUserInfo(View view) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    // Two-decimal strings filled by LoadAccountTask from _base, _pres, _exper and _total; until a
    // load succeeds they are "0", and toTotalMoney sends those.
    String price1="0";
    String price2="0";
    String price3="0";
    String total="0";

    /**
     * 转到总资金
     */
    public void toTotalMoney(View view) {
        Intent intent = new Intent(this, AccountTotalMoneyActivity.class);
        intent.putExtra("total",total);
        intent.putExtra("price1",price1);
        intent.putExtra("price2",price2);
        intent.putExtra("price3",price3);
        startActivity(intent);
    }

    /**
     * 转到信用额度列表
     */
    public void toLimitList(View view) {
        Intent intent = new Intent(this, CreditActivity.class);
        startActivity(intent);
        // Clearing the shared flag keeps onCreate of a later instance from showing the badge
        // again.
        SysConstant.xinyongRed = false;
        findViewById(R.id.xinyong_red).setVisibility(View.GONE);
    }

    /**
     * 转到卡保列表
     */
    public void toCardBao(View view) {
        Intent intent = new Intent(this, AccountCardBaoActivity.class);
        startActivity(intent);
        SysConstant.kabaoRed = false;
        findViewById(R.id.kabao_red).setVisibility(View.GONE);
    }

    // 1 when the user is verified and 0 otherwise; it is passed to the verification screen as a
    // string.
    private int renzhengIndex = 0;

    /**
     * 进入实名认证
     */
    public void toRenzheng(View view) {
        // A verified user opens the verification detail screen for a result; an unverified one
        // goes to Usershimingre to start verifying.
        if (IsVerification(user, 0)) {
            renzhengIndex =1;
            Intent intent = new Intent(this,
                    UserRenZhengActivity2.class);
            // Sends the label text that initView set, so the detail screen receives 已认证 or 未认证 as
            // its status.
            intent.putExtra("status",
                    getTextView(R.id.txtRenzheng).getText().toString());
            intent.putExtra("Remark", user.get("Remark"));
            intent.putExtra("renzhengIndex", renzhengIndex + "");
            startActivityForResult(intent,100);
        }else{
            Intent intent = new Intent(this,
                    Usershimingre.class);
            startActivity(intent);
        }

    }

    /**
     * 转到快递地址
     */
    public void toDeliveryAddress(View view) {
        Intent intent = new Intent(this, DeliveryAddressActivity.class);
        startActivity(intent);
    }

    public void toJinfu(View view) {
        Intent intent = new Intent(this, XinYiJinFuActivity.class);
        startActivity(intent);
    }
    public void toJinfus(View view) {
        Intent intent = new Intent(this, JinFuActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only request and result code 123: it decodes the image at the outputFilePath
        // extra and shows it in the settings icon. A missing extra makes new File throw, and a
        // file that can't be decoded yields a null bitmap, which clears the icon.
        if (requestCode == 123&&resultCode==123) {
            String imgpath = intent.getStringExtra("outputFilePath");
            Uri mOutPutFileUri = Uri.fromFile(new File(imgpath));
            File imgFile = new File(imgpath);
            Bitmap myBitmap = BitmapFactory.decodeFile(imgpath);
            set.setImageBitmap(myBitmap);

        }
    }

    /**
     * 进入商城
     */
    public void toScoreMallDetail(View view) {
        Map<String, String> cur = getCurrentUser();
        Intent intent = new Intent(this, ScoreMallDetailActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Confirming calls System.exit, which ends the whole process instead of just finishing
        // this activity.
        showDialog("确定退出系统？", "确定退出系统？", new onDialogClick() {
            @Override
            public void onClick() {
                System.exit(0);
            }
        });
    }
    @Override
    public void onRefresh() {
        // handle refresh task.
        new RefreshTask().execute();
        // Both tasks start together, so this balance load does not wait for the user refresh;
        // RefreshTask's onPostExecute then calls initView, which starts one more LoadAccountTask.
        new LoadAccountTask().execute();
    }

    class RefreshTask extends com.alrirex.thread.task.AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                // Posts an empty parameter map; on success the returned message is written as user
                // info, and onPostExecute rereads it through getCurrentUser.
                String response = HttpUtil.doPost(MineActivity.this,
                        "index/GetCurrentUser", param);
                ActionResult result = ToolUtil.parseResult(response);

                LoginManager loginManager = new LoginManager(MineActivity.this);
                if (result.isSuccess())
                    loginManager.writeUserInfo(result.getMessage());
            } catch (Exception ex) {
                // A failure is only printed; onPostExecute still runs and redraws from whatever
                // user data is cached.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            user = getCurrentUser();
            initView();

            // Tells listeners that the refresh cycle is over, whether or not the request
            // succeeded.
            Intent intent = new Intent("main.refresh.success");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onLoadMore(boolean isSilence) {
    }

    @Override
    public void onRefresh(boolean isPullDown) {
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        // Stops the refresh indicator once the header has moved past a percent of 1.0.
        if (headerMovePercent > 1.0) {
            scrollView.stopRefresh();
        }
    }

    /**
     * 转到收益明细列表
     */
    public void toProfitList(View view) {
        Intent intent = new Intent(this, ProfitListActivity.class);
        startActivity(intent);
    }

    /**
     * 注销登录
     */
    public void toLoginOut(View view) {
        showDialog("确定要退出当前账号吗？", "确定要退出当前账号吗？", new onDialogClick() {
            @Override
            public void onClick() {
                // Logout steps: clear the login flag, revoke WeChat authorization if that is the
                // platform, blank the remembered password, open the login screen, set result 201
                // and finish.
                SysConstant.isLogin = false;
                if (SysConstant.PLATFORM == SHARE_MEDIA.WEIXIN) {
                    umShareAPI.deleteOauth(MineActivity.this,
                            SHARE_MEDIA.WEIXIN, null);
                }
                LoginManager loginManager = new LoginManager(MineActivity.this);
                LoginInfo loginInfo = loginManager
                        .getCurrentLoginInfo(MineActivity.this);
                if (loginInfo != null) {
                    // Only the remembered password is blanked; the rest of the saved login info is
                    // written back unchanged.
                    loginInfo.setRemeberLoginPwd("");
                    loginManager.writeLoginInfo(loginInfo);
                }
                // 转到登录页
                Intent intent = new Intent(MineActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                // Result code 201 lets an activity that started this one for a result tell that
                // the user logged out.
                setResult(201);
                finish();
            }
        });
    }

    // Formats with at most two decimals and groups of three digits, using the default locale's
    // separators. For example, 1234.567 gives "1,234.57" with HALF_UP and "1,234.56" with FLOOR.
    // Trailing zeros are dropped, so 1234.5 gives "1,234.5".
    public static String formatPrice(double price, boolean isRoundingUp) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);// 精确到小数点后2位
        df.setGroupingSize(3);
        df.setRoundingMode(isRoundingUp ? RoundingMode.HALF_UP
                : RoundingMode.FLOOR);
        return df.format(price);
    }

    /**
     * 加载用户账户信息任务
     */
    class LoadAccountTask extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... arg0) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                String response = HttpUtil.doPost(MineActivity.this,
                        "App_Home/GetAccount", param);
                Log.d("mine1",response);
                Map<String, String> data = ToolUtil.jsonToMap(response);
                try {
                    String jifen = HttpUtil.doPost(MineActivity.this,
                            "App_Home/getOtherAccount", param);
                    Log.d("mine2",jifen);
                    ActionResult result2 = getResult(jifen);
                    if (result2.isSuccess()) {
                        Map<String, String> result = ToolUtil.jsonToMap(result2.getMessage());
                        // The jifen, taojinquan and taojine values are merged only when the parsed
                        // result is non-empty.
                        if (result != null && result.size() > 0) {
                            data.put("jifen", result.get("jifen"));
                            data.put("taojinquan", result.get("taojinquan"));
                            data.put("taojine", result.get("taojine"));
                        }
                        Log.d("mine3",data +"");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {

            // A null or empty map takes the else branch, which shows a failure tip and zero
            // amounts.
            if (map != null && map.size() > 0) {
                DecimalFormat df2 = null;
                DecimalFormat df = null;
                try {
                    df = new DecimalFormat("0.00");//格式化小数，不足的补0
                    // The "0" pattern rounds to a whole number with DecimalFormat's default
                    // HALF_EVEN, so 12.5 becomes "12" and 13.5 becomes "14".
                    df2 = new DecimalFormat("0");//格式化为整数
                    // A missing or empty value becomes "0", and "12.5" becomes "12.50". A
                    // non-numeric value throws and jumps to the catch, which shows the raw
                    // strings. Fields assigned before the throw keep their new values, and later
                    // ones keep their old values.
                    price3 = df.format(Double.parseDouble(StringUtil.stringNotNull(map.get("_exper"))?map.get("_exper"):"0"));//返回的是String类型的
                    price2 = df.format(Double.parseDouble(StringUtil.stringNotNull(map.get("_pres"))?map.get("_pres"):"0"));//返回的是String类型的
                    price1 = df.format(Double.parseDouble(StringUtil.stringNotNull(map.get("_base"))?map.get("_base"):"0"));//返回的是String类型的
                    total = df.format(Double.parseDouble(StringUtil.stringNotNull(map.get("_total"))?map.get("_total"):"0"));//返回的是String类型的

                    //存储 _base 数值
                    DataUtil.putString(MineActivity.this,"_base",StringUtil.stringNotNull(map.get("_base"))?map.get("_base"):"0");
                    setTextView(R.id.txtAccount3, "￥" +price3); // 体验金
                    setTextView(R.id.txtAccount2, "￥" + price2); // 基金
                    setTextView(R.id.txtAccount1, "￥"+price1);  // 贡献值
                    setTextView(R.id.totalMoney, total+"元"); // 总资金
                    if(StringUtil.stringNotNull(map.get("jifen")))setTextView(R.id.txtAccount4, df2.format(Double.parseDouble(map.get("jifen"))));  // 积分
                }catch (Exception e){
                    // Fallback display of the raw server strings without formatting; a missing
                    // total shows "0元", while a present one is shown without the 元 suffix.
                    setTextView(R.id.txtAccount3,
                            "￥" + (StringUtil.stringNotNull(map.get("_exper")) ? map.get("_exper") : "0")); // 体验金
                    setTextView(R.id.txtAccount2,
                            "￥" + (StringUtil.stringNotNull(map.get("_pres"))  ? map.get("_pres") : "0")); // 基金
                    setTextView(R.id.txtAccount1,
                            "￥" + (StringUtil.stringNotNull(map.get("_base"))  ? map.get("_base") : "0")); // 贡献值
                    setTextView(R.id.totalMoney,
                            (StringUtil.stringNotNull(map.get("_total"))  ? map.get("_total") : "0元")); // 总资金
                    if(StringUtil.stringNotNull(map.get("jifen")))setTextView(R.id.txtAccount4, map.get("jifen"));  // 积分
                }
            } else {
                // The labels are reset to zero here, but price1, price2, price3 and total keep
                // their previous values, so toTotalMoney still sends those.
                showTip("获取账户金额失败！");
                setTextView(R.id.txtAccount1, "￥" + "0.00"); // 贡献值
                setTextView(R.id.txtAccount2, "￥" + "0.00"); // 基金
                setTextView(R.id.txtAccount3, "￥" + "0.00"); // 体验金
                setTextView(R.id.totalMoney, "0.0"+"元"); // 总资金

            }
        }
    }

    // Written by DataTask on its background thread and read in its onPostExecute.
    Map<String, String> data = null;

    // Loads agent income and returns "success", the text "加载收益金额失败" or "error"; onPostExecute
    // picks the label update or the tip from that string.
    class DataTask extends AsyncTask<String, Integer, String> {
        DecimalFormat df = new DecimalFormat("0.00");

        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                String response = HttpUtil.doPost(MineActivity.this, "My_Account/GetAgentIncome", param);
                data = ToolUtil.jsonToMap(response);
                // If the "success" key is missing, toString throws; the catch turns that into
                // "error".
                if (data.get("success").toString()
                        .equals("true")) {
                    return "success";
                }
                return "加载收益金额失败";
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("LXXX-----", result);
            // hideWait runs before any branch, so the wait indicator is dismissed whatever the
            // outcome.
            hideWait();
            if (result.equals("success")) {
                setTextView(R.id.txtTodayAmount, "￥" + toFormatPrice(data.get("TodayAmount")));
                setTextView(R.id.txtOpenAmount, "￥" + toFormatPrice(data.get("OpenAmount")));
                setTextView(R.id.txtTotal, "￥" + toFormatPrice( data.get("Total")));

            } else if (result.equals("error")) {
                showTip("加载收益金额异常");
            } else {
                showTip(result);
            }
        }

        /**
         * Formats to two decimals with HALF_EVEN, so "3.456" becomes "3.46". An unparseable value
         * such as "n/a" is returned unchanged, and null stays null, so the label shows "￥null".
         */
        private String toFormatPrice(String value) {
            try {
                value = df.format(Double.parseDouble(value));
            } catch (Exception ex) {

            }
            return value;
        }
    }

}
