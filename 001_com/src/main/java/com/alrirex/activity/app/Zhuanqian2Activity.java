/*
 * Shows a member's application entry and gold-plaza account figures, with pull-down refresh.
 * onCreate and every pull-down refresh start three background loads. DataTask fills dataList and
 * defaultAddrMap. LoadAccountTask writes daily limits into Constant fields.
 * LoadGoldPlazaAccountTask fills the four account text views. A broadcast with action
 * "action_apply_project_list" reruns DataTask alone. onResume reloads the account figures. When a
 * stored flag ends in "true", onResume also starts a thread that waits on isLoading and then has
 * the handler call toSRD on a fresh ApplyListItemView. The remaining public methods with a View
 * parameter are click handlers that mostly open other screens.
 */
package com.alrirex.activity.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.andview.refreshview.XRefreshView;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.alrirex.activity.account.AccountCardBaoActivity;
import com.alrirex.activity.account.AccountCreditsActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.goldPlaza.GoldPlazaActivity;
import com.alrirex.activity.goldPlaza.bean.GoldPlazaAccountAppVo;
import com.alrirex.activity.jinfu.JinFuActivity;
import com.alrirex.activity.user.UserSignActivity;
import com.alrirex.activity.user.business.BusinessListActivity;
import com.alrirex.activity.xiaofei.IntegralGcActivity;
import com.alrirex.activity.xiaofei.ScoreMallActivity;
import com.alrirex.activity.xiaofei.ScoreMallDetailActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.DataUtil;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.ApplyListItemView;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as its own XRefreshViewListener, so a pull-down gesture arrives in onRefresh().
 */
@SuppressLint("NewApi") public class Zhuanqian2Activity extends BaseActivity implements
        XRefreshView.XRefreshViewListener {
    ScrollView custScrollView;
    /**
     * Assigned only in LoadGoldPlazaAccountTask.onPostExecute, and only when the load reports
     * success.
     */
    GoldPlazaAccountAppVo goldPlazaAccountAppVo;
    /**
     * Refilled on the UI thread by DataTask. In the shown code it holds at most one entry per
     * load, and that entry can be null.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    @Override protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.app_zhuan_qian2);

        custScrollView = (ScrollView) findViewById(R.id.custScrollView);
        mRefreshView = (XRefreshView) findViewById(R.id.make_money_refresh);
        GifView gifview = (GifView) findViewById(R.id.gifview);
        gifview.setMovieResource(R.raw.qiang);
        yanjing = (ImageView) findViewById(R.id.mIvzhuanqian_yanjing);
        // Only pull-down is enabled, and load-more is switched off, so onLoadMore has nothing to
        // do.
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.setXRefreshViewListener(this);
        mRefreshView.setCustomHeaderView(new CustomGifHeader(this));

        DataTask dataTask = new DataTask();
        // The task is handed to the wait dialog along with the message, which is why DataTask also
        // handles onCancelled.
        showWaitTranslate("正在加载申请列表...", dataTask);
        dataTask.execute("");
        // This call, the one above and the one below run concurrently and update different state,
        // so their order of completion does not matter.
        new LoadAccountTask().execute("");
        new LoadGoldPlazaAccountTask().execute();
        IntentFilter filter = new IntentFilter("action_apply_project_list");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);
    }

    public void toScoreMall(View v) {
        Intent intent = new Intent(this, ScoreMallActivity.class);
        this.startActivity(intent);
    }

    public void toJifen(View v) {
        Intent intent = new Intent(this, AccountCreditsActivity.class);
        this.startActivity(intent);
    }

    public void toTaojin(View v) {
        Intent intent = new Intent(this, GoldPlazaActivity.class);
        // Request code 777 gets no special handling, since onActivityResult only calls super.
        this.startActivityForResult(intent, 777);
    }

    public void toBusinessList(View v) {
        Intent intent = new Intent(this, BusinessListActivity.class);
        this.startActivity(intent);
    }

    /**
     * Builds an item view from the first loaded entry, with defaultAddrMap attached. Nothing
     * happens while dataList is empty.
     */
    public void applyResouceOperator(View v) {
        if (dataList != null && !dataList.isEmpty()) {
            Map<String, String> map = dataList.get(0);
            ApplyListItemView itemView = new ApplyListItemView(this);
            itemView.setSodMap(defaultAddrMap);
            itemView.init(map);
        }
    }

    public void jifengc(View v) {
        Intent intent = new Intent(this, IntegralGcActivity.class);
        this.startActivity(intent);
    }

    public void toCardBao(View v) {
        Intent intent = new Intent(this, AccountCardBaoActivity.class);
        this.startActivity(intent);
    }

    public void toJinfus(View v) {
        Intent intent = new Intent(this, JinFuActivity.class);
        this.startActivity(intent);
    }

    public void toScoreMallDetails(View v) {
        getCurrentUser();
        Intent intent = new Intent(this, ScoreMallDetailActivity.class);
        this.startActivity(intent);
    }

    /**
     * Created in onResume just before the polling thread starts, and used later by handler.
     */
    ApplyListItemView itemSRD;

    /**
     * Toggles today's earnings between "****" and tex4num. tex4 true means the real value is
     * currently shown, and the icon switches to match.
     */
    public void yanjing(View v) {
        if (tex4) {
            setTextView(R.id.txtAccount4, "****");
            yanjing.setImageResource(R.drawable.biyan);
            tex4 = false;
        } else {
            setTextView(R.id.txtAccount4, tex4num);
            yanjing.setImageResource(R.drawable.yanjingimg);
            tex4 = true;
        }
    }

    /**
     * Dispatches on the view's tag text: "3" opens sign-in, "5" gold plaza, "4" score mall, "2"
     * credits, and "1" shows a tip. Any other tag does nothing. The tag must be non-null, or
     * toString throws.
     */
    public void toIcon(View v) {
        if (v.getTag().toString().equals("3")) {
            Intent intent = new Intent(this, UserSignActivity.class);
            this.startActivity(intent);
        } else if (v.getTag().toString().equals("5")) {

            toTaojin(v);
        } else if (v.getTag().toString().equals("4")) {

            toScoreMall(v);
        } else if (v.getTag().toString().equals("2")) {

            toJifen(v);
        } else if (v.getTag().toString().equals("1")) {
            showTip("功能开发中");
        }
    }

    private XRefreshView mRefreshView;
    private ImageView yanjing;

    /**
     * Loads the member's application record and signals completion through the isLoading flag.
     */
    class DataTask extends android.os.AsyncTask<String, Integer, List<Map<String, String>>> {
        @Override protected void onPreExecute() {
            // Raised before the request so that the polling thread started in onResume waits for
            // this load.
            isLoading = true;
        }

        @Override protected List<Map<String, String>> doInBackground(
                String... arg0) {
            // A new list is built on the background thread for each request and copied into
            // dataList on the UI thread, where applyResouceOperator reads it.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            try {
                // If the user info or the request fails, the exception is caught and an empty list
                // is returned.
                Map user = LoginManager.getSysUserInfo(Zhuanqian2Activity.this);
                Map params = new HashMap();
                params.put("MemberID", user.get("MemberID"));
                String resultString = HttpUtil.doPost(
                        Zhuanqian2Activity.this, "tApplyagent_CER/SearchList",
                        params);
                ActionResult result = ToolUtil.parseResultForPage(resultString);
                // Success with a positive total: the first row is merged into defaultAddrMap and
                // becomes the single list entry.
                if (result.isSuccess() && result.getTotal() > 0) {
                    Map<String, String> map = (Map<String, String>) result.getResultList().get(0);
                    if (map != null) {
                        defaultAddrMap.putAll(map);
                    }
                    list.add(map);
                } else {
                    Map<String, String> map = null;
                    if (result.getResultList().size() > 0) {
                        map = (Map<String, String>) result.getResultList().get(0);
                    }
                    if (map == null || map.size() == 0) {
                        System.out.println("未申请");
                    }
                    list.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is empty only when an exception interrupted the work above.
            return list;
        }

        @Override protected void onPostExecute(List<Map<String, String>> data) {
            hideWait();
            // Clearing before addAll makes each load replace the previous contents instead of
            // appending.
            dataList.clear();
            dataList.addAll(data);
            isLoading = false;
            // This Handler is created on the UI thread and bound to its looper. The
            // "main.refresh.success" broadcast therefore goes out about 1000 ms after the list is
            // set.
            Handler handler = new Handler() {
                @Override public void handleMessage(Message msg) {
                    Intent it = new Intent("main.refresh.success");
                    sendBroadcast(it);
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        // hideWait from another task cancels this one; keep its rows and end the load anyway.
        @Override protected void onCancelled(List<Map<String, String>> data) {
            if (data != null) {
                dataList.clear();
                dataList.addAll(data);
            }
            isLoading = false;
        }
    }

    /**
     * Fetches daily account limits. It returns the parsed map, or null on any exception.
     */
    class LoadAccountTask extends android.os.AsyncTask<String, Integer, Map<String, String>> {
        @Override protected Map<String, String> doInBackground(String... arg0) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                String resultString = HttpUtil.doPost(
                        Zhuanqian2Activity.this, "App_Home/getOtherAccount",
                        params);
                ActionResult result = ToolUtil.parseResult(resultString);
                return result.getMapList();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override protected void onPostExecute(Map<String, String> result) {
            // A null or empty result leaves both Constant fields with their previous values.
            if (result != null && result.size() > 0) {
                // Stores the server's DayLimit when stringNotNull accepts it, otherwise "0". For
                // example, a missing key gives "0".
                Constant.DayLimit =
                        StringUtil.stringNotNull(result.get("DayLimit")) == true
                                ? result.get("DayLimit")
                                : "0";
                // Daytaojin from the server is stored into Constant.Dayjifen, with the same "0"
                // fallback.
                Constant.Dayjifen =
                        StringUtil.stringNotNull(result.get("Daytaojin"))
                                == true
                                ? result.get("Daytaojin") : "0";
            }
        }
    }

    /**
     * Uses com.alrirex.thread.task.AsyncTask, not the platform class. The result is "success", the
     * server message when the code isn't 200, or "error" on any exception.
     */
    private class LoadGoldPlazaAccountTask extends AsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute, which runs after it.
         */
        private GoldPlazaAccountAppVo accountVo;

        @Override public String doInBackground(String[] params) {
            try {
                JSONObject jsonObject = new JSONObject();
                String result =
                        HttpUtil.doPostjava(Zhuanqian2Activity.this, "/v1/sml/app/gold/plaza/account", jsonObject);
                // An unparsable or empty response throws here, and the task then returns "error".
                accountVo = GsonUtils.JsonToBean(result, GoldPlazaAccountAppVo.class);
                if (accountVo.getCode() == 200) {
                    return "success";
                } else {
                    return accountVo.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override protected void onPostExecute(String result) {
            // The wait dialog is hidden whatever the outcome.
            Zhuanqian2Activity.this.hideWait();
            // Only on success are the views updated. Any other result leaves the previous figures
            // on screen.
            if (result == "success") {
                goldPlazaAccountAppVo = accountVo;
                // Each figure is shown with a "￥" prefix, or "0" when the field is rejected by
                // stringNotNull.
                Zhuanqian2Activity.this
                        .setTextView(
                                R.id.txtAccount3,
                                "￥"
                                        + (StringUtil.stringNotNull(goldPlazaAccountAppVo.getData().getAlreadyRedEnvelope()) == true ? goldPlazaAccountAppVo
                                        .getData().getAlreadyRedEnvelope() : "0"));
                Zhuanqian2Activity.this.setTextView(
                        R.id.txtAccount1,
                        "￥"
                                + (StringUtil.stringNotNull(goldPlazaAccountAppVo.getData().getRedEnvelopeBalance()) == true ? goldPlazaAccountAppVo
                                .getData().getRedEnvelopeBalance() : "0"));
                // Cut the balance to two decimal places
                try {
                    // Truncates rather than rounds. "12.3456" splits into "12" and "3456", and
                    // since 4 > 2 the view shows "￥12.34". "12.3" is left as set above. Any
                    // exception keeps the untrimmed text.
                    if (StringUtil.stringNotNull(goldPlazaAccountAppVo.getData().getRedEnvelopeBalance()) == true && goldPlazaAccountAppVo.getData().getRedEnvelopeBalance().contains(".") && goldPlazaAccountAppVo.getData().getRedEnvelopeBalance().split("\\.")[1].length() > 2) {
                        String balance = goldPlazaAccountAppVo.getData().getRedEnvelopeBalance().split("\\.")[0] + "." + goldPlazaAccountAppVo.getData().getRedEnvelopeBalance().split("\\.")[1].substring(0, 2);
                        Zhuanqian2Activity.this
                                .setTextView(
                                        R.id.txtAccount1,
                                        "￥"
                                                + balance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Zhuanqian2Activity.this
                        .setTextView(
                                R.id.txtAccount2,
                                "￥"
                                        + (StringUtil.stringNotNull(goldPlazaAccountAppVo.getData().getToDayQuota()) == true ? goldPlazaAccountAppVo
                                        .getData().getToDayQuota() : "0"));
                // Saved so the yanjing toggle can reveal the value later without another request.
                tex4num = StringUtil.stringNotNull(goldPlazaAccountAppVo.getData().getTodayEarnings()) == true ? goldPlazaAccountAppVo
                        .getData().getTodayEarnings() : "0";
                // Honours the current masked state, so a refresh does not uncover a hidden figure.
                if (tex4 == false)
                    Zhuanqian2Activity.this.setTextView(R.id.txtAccount4, "****");
                else
                    Zhuanqian2Activity.this.setTextView(R.id.txtAccount4, StringUtil.stringNotNull(goldPlazaAccountAppVo.getData().getTodayEarnings()) == true ? goldPlazaAccountAppVo
                            .getData().getTodayEarnings() : "0");
            }
        }
    }

    /**
     * Starts false, so today's earnings stay masked until the eye icon is tapped.
     */
    private boolean tex4 = false;
    private String tex4num = "";

    @Override protected void onResume() {
        super.onResume();
        // The value under "data.key.srd.to.apply" is consumed once. It is reset to "" below before
        // acting, so a later resume does not reopen the item.
        String srd = DataUtil.getString(this, "data.key.srd.to.apply");
        if (srd != null) {
            if (srd.endsWith("true")) {
                DataUtil.putString(this, "data.key.srd.to.apply", "");
                itemSRD = new ApplyListItemView(this);
                // Wait for the list to finish loading before opening the item
                new Thread() {
                    @Override public void run() {
                        // Polls isLoading every 100 ms. DataTask sets it true in onPreExecute
                        // and false in onPostExecute or onCancelled, so the message is posted
                        // only after a running load ends. If no load is running, it is posted at
                        // once.
                        while (isLoading) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {

                            }
                        }
                        // The message reaches handler on the UI thread, where toSRD is called.
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        }

        // Account figures reload on every resume. On first launch they load twice, once from
        // onCreate and once here.
        new LoadGoldPlazaAccountTask().execute();
    }

    /**
     * Reruns DataTask without a wait dialog, so only dataList and defaultAddrMap change.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            DataTask dataTask = new DataTask();
            dataTask.execute("");
        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception, such as one for a receiver that is not registered, is swallowed.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Bound to the UI thread's looper. It assumes itemSRD was set by onResume before the polling
     * thread posted its message.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {

            itemSRD.toSRD();
        }
    };
    /**
     * volatile because the UI thread writes it and the polling thread in onResume reads it.
     */
    volatile boolean isLoading = false;

    @Override // 下拉刷新
    public void onRefresh() {
        // Runs the same three loads as onCreate, including the wait dialog tied to the new
        // DataTask.
        DataTask dataTask = new DataTask();
        showWaitTranslate("正在加载申请列表...", dataTask);
        dataTask.execute("");
        new LoadAccountTask().execute("");
        new LoadGoldPlazaAccountTask().execute();
    }

    @Override public void onRefresh(boolean isPullDown) {
    }

    @Override // 上滑刷新
    public void onLoadMore(boolean isSilence) {
    }

    @Override public void onRelease(float direction) {
        // direction大于0说明是下拉
    }

    @Override public void onHeaderMove(double headerMovePercent, int offsetY) {
        // When the header is dragged beyond its full height (a percent above 1), the refresh
        // indicator is stopped.
        if (headerMovePercent > 1) {
            mRefreshView.stopRefresh();
        }
    }

    public void doShare(View v) {
        // Builds the share panel with a fixed title, text, image and link. SSO is disabled for
        // authorization, and the site name comes from another module's app_name resource.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle("购物、广告、投资、服务。智慧生活，集无限智慧，享品质生活！");
        oks.setTitleUrl("http://app.download.example/index/downloadapp");
        oks.setText("购物、广告、投资、服务。智慧生活，集无限智慧，享品质生活！下载地址：http://app.download.example/index/downloadapp");
        oks.setImageUrl("http://app.download.example/images/agent/ic_launcher.png");
        oks.setUrl("http://app.download.example/index/downloadapp");
        oks.setSite(getString(mlxy.utils.R.string.app_name));
        oks.setSiteUrl("http://app.download.example/index/downloadapp");
        oks.show(this);
    }

    /**
     * Filled only by putAll in DataTask and never cleared in this class, so keys from earlier
     * loads remain when later rows lack them.
     */
    Map<String, String> defaultAddrMap = new HashMap<String, String>();

    @Override
    public void onBackPressed() {
        // Asks for confirmation and then ends the whole process with System.exit, instead of just
        // finishing this activity.
        this.showDialog("确定退出系统？", "确定退出系统？", new onDialogClick() {
            @Override
            public void onClick() {
                System.exit(0);
            }
        });

    }

    @Override protected void onActivityResult(int requestCode, int resultCode,
                                              Intent data) {
        // Only the superclass handling runs, so results from the gold plaza screen (request code
        // 777) are ignored here.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
