/*
 * Lets the user pay for a shop order with one of several methods and then tells the rest of the
 * app that the order is paid. onCreate reads the order list from the intent extras; InitView shows
 * the order, starts LoadAccountTask and wires the pay button to pay(). LoadAccountTask loads
 * balances into the shared data map and account, then starts ValidatePayTask, whose result is also
 * merged into data. pay() branches on payType, which selectPay sets. External payment paths end in
 * UpdateStatus, which reports ReturnValue to the server; the wallet path confirms through
 * PayForZhanghuTask. Both success paths end in successOrder.
 */
package com.alrirex.activity.shopActivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.alrirex.activity.app.model.OrderDetail;
import com.alrirex.activity.app.model.OrderDetailList;
import com.alrirex.activity.app.model.OrderProfile;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.activity.util.YiPayActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ShopPayActivity extends BaseActivity {
    /**
     * Starts as "zhanghu" so the wallet checkbox checked in InitView matches the method pay() will
     * use.
     */
    private String payType = "zhanghu";
    private String memberId = "";
    /**
     * Sum of the base and experience balances, set in LoadAccountTask.onPostExecute. It stays 0.00
     * until that task succeeds, so the wallet branch of pay() refuses payment before then.
     */
    private double account = 0.00;

    private PassView passView;
    private String password;
    private Dialog dialog;

    private TextView orderNumberView;
    private TextView orderHomeView;
    private TextView XYBalanceView;
    private TextView XYZBalanceView;
    private Button btnPayView;

    private CheckBox XYCheckBoxView;
    private CheckBox YZCheckBoxView;
    private CheckBox XYZCheckBoxView;
    private CheckBox ZFBCheckBoxView;
    private CheckBox WXCheckBoxView;

    /**
     * Result string from the AlipayUtil or WeChartUtil call. UpdateStatus posts it, and it keeps
     * its last value (initially empty) for the bank and yipay paths.
     */
    private String ReturnValue = "";
    private AlipayUtil alipayUtil = null;
    /**
     * Balances shown in the password dialog: the "D" keys come from LoadAccountTask, the rest from
     * the CheckPayment map merged in ValidatePayTask.onPostExecute.
     */
    private Map<String, String> data = new HashMap<String, String>();
    private OrderDetailList orderDetailList;
    /**
     * Holds the order amount string, not the order number; selectPay reuses it for the button
     * caption.
     */
    private String mOrderNumStr;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_pay_layout);

        if (getIntent().getExtras() != null) {
            // Without extras, orderDetailList stays null when InitView is called.
            orderDetailList = (OrderDetailList) getIntent().getExtras().getSerializable("orderDetailList");
        }
        InitView(orderDetailList);
    }
    private void InitView(final OrderDetailList orderDetailList) {
        orderNumberView = (TextView) findViewById(R.id.order_number);    //订单号
        orderHomeView= (TextView) findViewById(R.id.order_home);
        XYBalanceView = (TextView) findViewById(R.id.xinyi_balance);  //体验基本账户
        XYZBalanceView = (TextView) findViewById(R.id.xinyi_zhanghu_balance);
        XYCheckBoxView = (CheckBox) this.findViewById(R.id.zhanghuzhifu_box);  //信易钱包
        YZCheckBoxView = (CheckBox) this.findViewById(R.id.yizhifu_box);     //翼支付
        XYZCheckBoxView = (CheckBox) this.findViewById(R.id.zhanghu_box);   //信易账户
        ZFBCheckBoxView = (CheckBox) this.findViewById(R.id.zhifubao_box);   //支付宝
        WXCheckBoxView = (CheckBox) this.findViewById(R.id.weixin_box);     //微信
        btnPayView = (Button) findViewById(R.id.btnPay);            //确定支付

        XYCheckBoxView.setChecked(true);
        // Runs asynchronously; ValidatePayTask is only started once this task finishes loading
        // balances.
        new LoadAccountTask().execute();

        // Each pass overwrites the texts, so with several rows the order number and amount of the
        // last row are shown.
        for (int i = 0; i < orderDetailList.getRows().size(); i++) {
            orderNumberView.setText("订单号： "+(((OrderDetail) orderDetailList.getRows().get(i)).getOSN()));
            mOrderNumStr = ((OrderDetail) orderDetailList.getRows().get(i)).getOrderAmount();
            btnPayView.setText("信易钱包支付"+(((OrderDetail) orderDetailList.getRows().get(i)).getOrderAmount())+"元");
        }

        btnPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls pay once per row with the row's order number and amount; the amount string
                // must parse as a double or parseDouble throws.
                for (int i = 0; i < orderDetailList.getRows().size(); i++) {
                    pay(((OrderDetail) orderDetailList.getRows().get(i)).getOSN(), "商城",
                            Double.parseDouble(((OrderDetail) orderDetailList.getRows().get(i)).getOrderAmount()), "E");
                }
            }
        });

    }


    /**
     * amount is passed on as a tag to AlipayUtil and is unused by the other branches; the actual
     * price is price. A payType matching no branch does nothing.
     */
    public void pay(String key, String zdyz1, Double price, String amount) {
        memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");
        if (payType.equals("alipay")) {
            alipayUtil = new AlipayUtil(this, memberId, amount);
            ReturnValue = alipayUtil.payForAlrirex(key, "商品", zdyz1, price + "", mHandler);

        } else if (payType.equals("wechart") || payType.equals("anzi")) {
            WeChartUtil weChartUtil = new WeChartUtil(this, memberId, "E");
            ReturnValue = weChartUtil.pay(key, price, onPayComplete);
        }else if (payType.equals("bank")) {
            new UpdateStatus().execute();
            showTip("支付成功，正在跳转...");

        } else if (payType.equals("zhanghu")) {
            // Example: base 30 and experience 20 give account 50, so a price of 60 is refused here
            // and no dialog opens.
            if (account == 0.0||account < price){
                showTip("账户余额不足，无法支付");
                return;
            }
            passView = new PassView(this, 1);
            // Once the password is entered, payZhanghu dismisses the dialog and sends the payment
            // request.
            passView.setOnFinishInput(new OnPasswordInputFinish() {

                @Override
                public void inputFinish() {
                    password = passView.getStrPassword();
                    payZhanghu(password);
                }
            });

            RelativeLayout rl = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
            LinearLayout ll = (LinearLayout) passView.findViewById(R.id.exp_account);
            rl.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            // data.get returns null for keys not loaded yet, so the text shows "null" until both
            // LoadAccountTask and ValidatePayTask have filled the map.
            setTextView(R.id.txtDBaseAccount, "基本账户：  " + data.get("Dbase"), passView);
            setTextView(R.id.txtDPresAccount, "赠送账户：  " + data.get("Dpres"), passView);
            setTextView(R.id.txtAccountBase, data.get("Base"), passView);
            setTextView(R.id.txtAccountTiYan, data.get("Exper"), passView);
            setTextView(R.id.txtAccountSong, data.get("Pres"), passView);

            dialog = initDialog(passView);
            dialog.show();
        } else if (payType.equals("yipay")){
            Intent intent = new Intent(this, YiPayActivity.class);
            intent.putExtra("title", zdyz1);
            intent.putExtra("money", price);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Does nothing unless pay() has created the dialog. The dialog is dismissed before the
     * empty-password check, so an empty entry closes it and the user must press pay again.
     */
    public void payZhanghu(String password) {
        if (dialog != null) {
            dialog.dismiss();
            if (!StringUtil.stringNotNull(password)) {
                showTip("请输入支付密码");
                return;
            }
            PayForZhanghuTask(password);
        }
    }

    /**
     * 余额支付
     */
    private void PayForZhanghuTask(String payPass) {

        new OrderProfile();
        final Loading_view loading_view = new Loading_view(this);
        loading_view.show();
        String oid = "";
        // Falls back to the device id so the DiySessionId query parameter is not built from a null
        // session.
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }

        // Only the last row's oid survives the loop, so one request covers one order even when
        // several rows exist.
        for (int i = 0; i < orderDetailList.getRows().size(); i++) {
            oid = ((OrderDetail) orderDetailList.getRows().get(i)).getOid();
        }

        String CONFIRMORDER_DATA_URL = SysConstant.SERVER_MALL_URL + "Order/CEPayResult?DiySessionId="
                + SysConstant.sessionId+"&oid="+oid+"&payPass="+Uri.encode(payPass);
        VolleyRequest.requestGet(this, CONFIRMORDER_DATA_URL, "ConfirmOrder", new VolleyInterface(this,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                loading_view.dismiss();
                Log.d("TAG----", response);
                // The reply must be JSON with a "success" field; its string form "true" means
                // paid, anything else shows the server's "message".
                if (JSON.parseObject(response).get("success").toString().equals("true")) {
                    showTip("订单支付已成功！");
                    successOrder();
                }else {
                    // Clears the typed digits so the password view can be reused on a retry.
                    passView.setEmpeyText();
                    showTip(JSON.parseObject(response).get("message").toString());

                }

            }

            @Override
            public void onError(VolleyError error) {
                loading_view.dismiss();
                showTip(error.getMessage());
            }
        });

    }

    /**
     * The tapped view's tag picks the method. Each branch except "bank" checks only its own box
     * and updates the caption; "bank" changes payType alone. Every call, even with an unknown tag,
     * ends by running ValidatePayTask.
     */
    public void selectPay(View view) {
        String type = view.getTag().toString();

        if (type.equals("alipay")) {
            payType = "alipay";
            ZFBCheckBoxView.setChecked(true);
            XYCheckBoxView.setChecked(false);
            XYZCheckBoxView.setChecked(false);
            YZCheckBoxView.setChecked(false);
            WXCheckBoxView.setChecked(false);
            btnPayView.setText("支付宝支付"+mOrderNumStr+"元");
        } else if (type.equals("wechart")) {
            payType = "wechart";
            ZFBCheckBoxView.setChecked(false);
            XYCheckBoxView.setChecked(false);
            XYZCheckBoxView.setChecked(false);
            YZCheckBoxView.setChecked(false);
            WXCheckBoxView.setChecked(true);
            btnPayView.setText("微信支付"+mOrderNumStr+"元");
        } else if (type.equals("anzi")) {
            payType = "anzi";
            ZFBCheckBoxView.setChecked(false);
            XYCheckBoxView.setChecked(false);
            XYZCheckBoxView.setChecked(true);
            YZCheckBoxView.setChecked(false);
            WXCheckBoxView.setChecked(false);
            btnPayView.setText("信易账户支付"+mOrderNumStr+"元");
        } else if (type.equals("bank")) {
            payType = "bank";
        } else if (type.equals("zhanghu")) {
            payType = "zhanghu";
            ZFBCheckBoxView.setChecked(false);
            XYCheckBoxView.setChecked(true);
            XYZCheckBoxView.setChecked(false);
            YZCheckBoxView.setChecked(false);
            WXCheckBoxView.setChecked(false);
            btnPayView.setText("信易钱包支付"+mOrderNumStr+"元");
        } else if (type.equals("yipay")){
            payType = "yipay";
            ZFBCheckBoxView.setChecked(false);
            XYCheckBoxView.setChecked(false);
            XYZCheckBoxView.setChecked(false);
            YZCheckBoxView.setChecked(true);
            WXCheckBoxView.setChecked(false);
            btnPayView.setText("翼支付支付"+mOrderNumStr+"元");
        }
        ValidatePayTask task = new ValidatePayTask();
        // Shows the wait view for this task; ValidatePayTask.onPostExecute hides it.
        showWaitTranslateNew("正在验证支付信息...", task);
        task.execute();
    }


    /**
     * Called after YiPayActivity reports success; the server is told through UpdateStatus.
     */
    public void payYi(){
        new UpdateStatus().execute();
    }


    /**
     * Asks the server whether the chosen method can be used and fetches the account figures for
     * the password dialog.
     */
    class ValidatePayTask extends com.alrirex.thread.task.AsyncTask {
        public ValidatePayTask() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> param = new HashMap<String, String>();

                // "anzi" and "bank" match no branch, so the request is sent without a PayType.
                if (payType.equals("zhanghu")){
                    param.put("PayType", "AC");
                } else if (payType.equals("alipay")){
                    param.put("PayType", "AP");
                } else if (payType.equals("wechart")) {
                    param.put("PayType", "WX");
                } else if (payType.equals("yipay")) {
                    param.put("PayType", "YI");
                }

                String result = HttpUtil.doPost(ShopPayActivity.this, "OnlineOrder/CheckPayment", param);
                ActionResult actionResult = ToolUtil.parseResult(result);
                if (actionResult.isSuccess()) {
                    // validateMap is only filled on success; old entries are dropped first so one
                    // response's keys are not mixed with another's.
                    validateMap.clear();
                    validateMap.putAll(actionResult.getMapList());
                    return "success";
                } else {
                    // On failure the message is returned and onPostExecute only hides the wait
                    // view, leaving data unchanged.
                    return actionResult.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "支付信息错误";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Merges on the main thread, so data is only written there even though the response is
            // read in the background.
            if (result.equals("success")) {
                data.putAll(validateMap);
            }
        }
    }
    /**
     * Reports an external payment to the server with ReturnValue and, on success, closes the flow
     * through successOrder.
     */
    class UpdateStatus extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                param.put("ReturnValue", ReturnValue);
                String result = HttpUtil.doPost(ShopPayActivity.this, "OnlineOrder/AliPayment",param);
                ActionResult actionResult = ToolUtil.parseResult(result);
                if (actionResult.isSuccess()) {
                    return "success";
                } else {
                    return actionResult.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                showTip("订单支付已成功！");
                successOrder();
            } else {
                // Reached both for a server rejection and for an exception, which returns "error".
                showTip("支付成功，但后台出现异常，请联系管理员！");
            }
        }


    }

    /**
     * Loads the balances: GetAccount supplies the main map and getOtherAccount adds "jifen",
     * "taojinquan" and "taojine" when it succeeds.
     */
    class LoadAccountTask extends AsyncTask<String, Integer, Map<String, String>> {
        @Override
        protected Map<String, String> doInBackground(String... params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                String result = HttpUtil.doPost(ShopPayActivity.this, "App_Home/GetAccount", param);
                Map<String, String> resultMap = ToolUtil.jsonToMap(result);
                // The second request has its own catch, so if it fails the balances from the first
                // are still returned.
                try {
                    String otherResult = HttpUtil.doPost(ShopPayActivity.this,"App_Home/getOtherAccount",param);
                    ActionResult otherResultModel = getResult(otherResult);
                    if (otherResultModel.isSuccess()){
                        Map<String, String> otherAccount = ToolUtil.jsonToMap(otherResultModel.getMessage());
                        if (otherAccount != null && otherAccount.size() > 0){
                            resultMap.put("jifen",otherAccount.get("jifen"));
                            resultMap.put("taojinquan",otherAccount.get("taojinquan"));
                            resultMap.put("taojine",otherAccount.get("taojine"));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return resultMap;

            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes onPostExecute skip everything, including starting
                // ValidatePayTask.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {
            if (map != null && map.size() > 0) {
                String base = map.get("_base");
                String exper = map.get("_exper");
                data.put("Dbase", base);
                data.put("Dexper", exper);
                data.put("Dpres", map.get("_pres"));

                DecimalFormat df = new DecimalFormat("0.00");
                try {
                    // Missing values count as zero. Example: base "12.5" and exper empty give 12.5
                    // + 0, shown as ￥12.50, and account becomes 12.5.
                    Double b = Double.parseDouble(StringUtil.stringNotNull(base) ? base : "0");
                    Double e = Double.parseDouble(StringUtil.stringNotNull(exper) ? exper : "0");
                    String principal = df.format(b + e);
                    account = b+e;
                    String RMB = "体验账户￥" + (StringUtil.stringNotNull(exper) ? exper : "0") + "+基本账户￥" + (StringUtil.stringNotNull(base) ? base : "0") + "=￥" + principal;
                    XYBalanceView.setText(RMB);
                } catch (Exception ex) {}

                // Validation for the default wallet method starts only after the balances are
                // known.
                ValidatePayTask task = new ValidatePayTask();
                showWaitTranslateNew("正在验证支付信息...", task);
                task.execute();
            }
        }
    }

    /**
     * Written on the background thread of ValidatePayTask and read in its onPostExecute.
     */
    Map<String, String> validateMap = new HashMap<String, String>();

    /**
     * Tells other screens through four broadcasts to refresh the header, the user page and the
     * order views, then closes this screen.
     */
    private void successOrder() {
        sendBroadcast(new Intent("action_refresh_head_view"));
        sendBroadcast(new Intent("action_refresh_mine"));
        sendBroadcast(new Intent("pay_success_order_info"));
        sendBroadcast(new Intent("pay_success_order"));
        finish();
    }

    /**
     * requestCode is not checked, so only the result code decides whether UpdateStatus runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code sent back by YiPayActivity on success
        if (resultCode == 10000823) {
            payYi();
        }
    }

    /**
     * Receives messages posted for the AlipayUtil call: what 1 carries the raw result string
     * parsed by Result, and what 2 carries a check result to display.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    com.alrirex.activity.user.apply.alipay.Result resultObj = new com.alrirex.activity.user.apply.alipay.Result((String) msg.obj);

                    String resultStatus = resultObj.resultStatus;

                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only the confirmed status is reported to the server; the pending and
                        // failure statuses show a tip and leave the screen open.
                        new UpdateStatus().execute();
                        showTip("支付成功，正在跳转...");
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showTip("支付结果确认中");
                        } else {
                            showTip("支付失败");

                        }
                    }
                    break;
                case 2:
                    showTip("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }


    };


    /**
     * Starts UpdateStatus on every completion without reading the ActionResult passed in.
     */
    private WeChartUtil.OnPayComplete onPayComplete = new WeChartUtil.OnPayComplete() {

        @Override
        public void onComplete(ActionResult result) {
            new UpdateStatus().execute();
        }
    };
}
