/*
 * Shows the user's pending order that has no goods and lets them confirm payment for it. A Timer
 * task fires after 1 second and then every 5 seconds. It posts a message to handler, which calls
 * getMoney to fetch the order and fill in amount, merchant, order number and points, or to show
 * the empty view. submit sends the stored orderNo to the confirm endpoint. A successful
 * confirmation clears isScroll, which ends polling; onDestroy clears it too and cancels the timer.
 */
package com.alrirex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class mFacePayActivity extends BaseActivity {
    private TextView tipsView;
    private TextView emptyView;
    private TextView moneyView;
    private TextView CreditsTotalView;
    private TextView OrderNoView;
    private RelativeLayout shangjia;
    /**
     * Order number from the most recent successful fetch; submit sends it as is, so it is null
     * until an order has loaded.
     */
    private String orderNo;
    /**
     * Polling switch read on the timer thread; set false after a confirmed payment and in
     * onDestroy.
     */
    private boolean isScroll = true;
    private Timer timer = null;
    private AutoScrollTask autoTask = null;
    private LinearLayout LayoutMsg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_pay_layout);
        LayoutMsg = (LinearLayout) findViewById(R.id.layout_msg);
        shangjia = (RelativeLayout) findViewById(R.id.shangjia);
        tipsView = (TextView) findViewById(R.id.tips);
        moneyView = (TextView) findViewById(R.id.money);
        emptyView = (TextView) findViewById(R.id.empty);
        CreditsTotalView = (TextView) findViewById(R.id.CreditsTotal);
        OrderNoView = (TextView) findViewById(R.id.OrderNo);
        // One immediate fetch, so the screen fills before the first timer tick.
        getMoney();
        /*启动定时器，每隔5s刷新待支付订单*/
        timer = new Timer();
        autoTask = new AutoScrollTask();
        // First tick after 1000 ms, then every 5000 ms, on the Timer's own thread.
        timer.schedule(autoTask, 1000, 5000);
    }

    /**
     * Takes a View so it can serve as a click handler; it confirms the last fetched order number.
     */
    public void submit(View view) {
        onSurePay(orderNo);
    }

    private void getMoney() {
        // Falls back to the device id when no session id is set, so the request always carries
        // DiySessionId.
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        String url = SysConstant.SERVER_URL + "My_Union/GetNoGoodsOrder?DiySessionId=" + SysConstant.sessionId ;
        Log.d("TAG-----", "My_Union/GetNoGoodsOrder");
        VolleyRequest.requestGet(this, url, "GetNoGoodsOrder",
                new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("TAG-----", result);
                        ActionResult actionResult = ToolUtil.parseResult(result);
                        if (actionResult.isSuccess()) {
                            LayoutMsg.setVisibility(View.VISIBLE);
                            shangjia.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // On success the order comes back as JSON inside the message field,
                            // which is turned into a map read for SaleAmount, EnterpriseName,
                            // OrderNo and CreditsTotal.
                            Map<String, String> map = ToolUtil.jsonToMap(actionResult.getMessage());
                            moneyView.setText("￥" + map.get("SaleAmount"));
                            tipsView.setText("商家：" + map.get("EnterpriseName"));
                            OrderNoView.setText("订单号：" + map.get("OrderNo"));
                            orderNo = map.get("OrderNo");
                            CreditsTotalView.setText("支付金额可获得信易积分" + map.get("CreditsTotal"));
                        } else {
                            // An unsuccessful result hides the order views and shows the empty
                            // text.
                            LayoutMsg.setVisibility(View.GONE);
                            shangjia.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showTip(error.getMessage());
                    }
                });
    }

    private void onSurePay(String OrderId) {
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        String url = SysConstant.SERVER_URL + "My_Union/ConfirmPayment?DiySessionId=" + SysConstant.sessionId + "&OrderNo=" + OrderId;
        Log.d("TAG-----", "My_Union/ConfirmPayment?OrderNo=" + OrderId);
        VolleyRequest.requestGet(this, url, "ConfirmPayment",
                new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("TAG-----", result);
                        ActionResult actionResult = ToolUtil.parseResult(result);
                        if (actionResult.isSuccess()) {
                            // Stops further polling, so the timer no longer triggers getMoney
                            // after this payment.
                            isScroll = false;
                            showTip(actionResult.getMessage());
                            LayoutMsg.setVisibility(View.GONE);
                            shangjia.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            showTip(actionResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showTip(error.getMessage());
                    }
                });

    }


    /**
     * 每隔5s执行一次
     */
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Checked on each tick; once it is false, ticks still run but post nothing.
            if (isScroll) {
                // The fetch is not made on the timer thread; this message hands it to handler's
                // thread.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on that thread's looper; what
     * 1 means a refresh request.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    getMoney();
                    Log.d("LXX=====","timer");
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isScroll is cleared first so a tick that is already running posts no new fetch, then the
        // timer and its task are cancelled.
        isScroll = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        System.gc();
    }

}
