/*
 * Drives a payment screen. The constructor wires the payment-method rows in the given view and
 * starts a background balance load; when that load returns, it starts a server check of the order
 * for the current method. Choosing a method runs the check again, which turns the pay button on or
 * off and copies the returned fields into the shared data map. pay() then branches on payType:
 * Alipay reports back through mHandler, WeChat through onPayComplete, the balance method opens a
 * password dialog whose input reaches the listener through payZhanghu, and the yipay method starts
 * an activity for a result.
 */
package com.alrirex.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.alipay.Result;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.activity.util.YiPayActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class PayManager implements IResultCode {
    /**
     * Starts as "zhanghu", so the balance method is selected until a row is tapped. The values
     * compared elsewhere are "alipay", "wechart", "anzi", "bank", "zhanghu" and "yipay".
     */
    String payType = "zhanghu";
    String memberId = "", OnlineOrderID, StoreID, password;
    /**
     * Sum of the three balances parsed in LoadAccountTask. It stays 0 until that task succeeds, so
     * a balance payment is refused before then.
     */
    double account = 0;
    /**
     * Holds the string returned by the Alipay or WeChat call in pay(); the final result arrives
     * later through the callbacks.
     */
    String ReturnValue = "";
    AlipayUtil alipayUtil=null;
    EditText txtPayPwd = null;
    Dialog dialog;
    View view;//视图
    BaseActivity baseActivity;//Activity
    private TaskExecuteListener taskExecuteListener;//接口
    TextView txtAccount;//余额显示文本
    /**
     * The caller's map, which this class also writes to, so it must accept put. The constructor
     * reads OnlineOrderID and StoreID from it, LoadAccountTask adds Dbase, Dexper and Dpres, and a
     * successful check merges in the server fields that pay() shows in the dialog.
     */
    Map<String, String> data;//加载到的支付数据
    /**
     * Refilled by each successful check on the worker thread, then merged into data on the UI
     * thread.
     */
    Map<String, String> validateMap = new HashMap<String, String>();//验证支付返回的数据

    public PayManager() {
    }

    /**
     * The view must contain every id looked up here and in SetTypeClickListener. The constructor
     * starts the balance load at once, and that load starts the first payment check.
     */
    public PayManager(BaseActivity baseActivity, Map<String, String> data, View view,
                      TaskExecuteListener taskExecuteListener) {
        this.baseActivity = baseActivity;

        OnlineOrderID = data.get("OnlineOrderID");
        StoreID = data.get("StoreID");
        this.data = data;
        this.view = view;
        this.taskExecuteListener = taskExecuteListener;

        txtAccount = (TextView) view.findViewById(R.id.txtAccount);

        // memberId is passed to the Alipay and WeChat helpers in pay().
        Map<String, String> userMap = LoginManager.getSysUserInfo(baseActivity);
        //设置用户id
        memberId = (String) userMap.get("MemberID");

        //设置监听
        view.findViewById(R.id.contentAlipay).setOnClickListener(
                new SetTypeClickListener());
        // Each row gets its own SetTypeClickListener, which reads the tapped row's tag to decide
        // the method.
        view.findViewById(R.id.contentWechat).setOnClickListener(
                new SetTypeClickListener());
        view.findViewById(R.id.contentZhanghu).setOnClickListener(
                new SetTypeClickListener());
        view.findViewById(R.id.contentBank).setOnClickListener(
                new SetTypeClickListener());
        view.findViewById(R.id.contentAnzi).setOnClickListener(
                new SetTypeClickListener());
        view.findViewById(R.id.contentYiPay).setOnClickListener(
                new SetTypeClickListener());
        // Runs on an AsyncTask. Its onPostExecute starts ValidatePayTask, so the pay button is
        // only updated after both requests finish.
        new LoadAccountTask().execute();
    }

    public void setOnlineOrderID(String onlineOrderID) {
        this.OnlineOrderID = onlineOrderID;
    }

    /**
     * The StoreID parameter hides the field of the same name and is passed only to AlipayUtil;
     * ValidatePayTask uses the field. For Alipay, price is joined to "" to form the amount, so
     * 12.5 becomes "12.5".
     */
    public void pay(String NO, String detail, String name, Double price,String StoreID) {
        //支付宝
        if (payType.equals("alipay")) {
            alipayUtil = new AlipayUtil(baseActivity,memberId,StoreID);
            // The Alipay outcome arrives later in mHandler as message what 1 or 2.
            ReturnValue=alipayUtil.payForAlrirex(NO, detail, name, price+"", mHandler);

        } else if (payType.equals("wechart")) {
            //微信
            ReturnValue=new WeChartUtil(baseActivity, memberId,"E" ).pay(NO, price, onPayComplete);
        } else if (payType.equals("bank")) {
            //银行
            if (taskExecuteListener != null)
                taskExecuteListener.onUpdateStatus();
        } else if (payType.equals("zhanghu")) {
            //余额
            //1>判断余额
            if (account == 0 || account < price) {
                // A balance of 30 against a price of 45.5 stops here with a tip and no dialog. A
                // balance still at 0 stops here too.
                baseActivity.showTip("账户余额不足，无法支付");
                return;
            }
            //2>输入密码界面
            final PassView passView = new PassView(baseActivity, 1);
            passView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void inputFinish() {
                    password = passView.getStrPassword();//待验证

                    payZhanghu(password);//提交密码
                }
            });

            ((RelativeLayout) passView.findViewById(R.id.txtCurrentCode))
                    .setVisibility(View.GONE);

            // These texts read Dbase, Dexper and Dpres as set by LoadAccountTask. Base, Exper and
            // Pres come from data as the caller gave it or as the check merged it.
            baseActivity.setTextView(R.id.txtDBaseAccount,
                    "基本账户：  " + data.get("Dbase"), passView);
            baseActivity.setTextView(R.id.txtDExperAccount,
                    "体验账户：  " + data.get("Dexper"), passView);
            baseActivity.setTextView(R.id.txtDPresAccount,
                    "赠送账户：  " + data.get("Dpres"), passView);
            baseActivity.setTextView(R.id.txtAccountBase, data.get("Base"),
                    passView);
            baseActivity.setTextView(R.id.txtAccountTiYan, data.get("Exper"),
                    passView);
            baseActivity.setTextView(R.id.txtAccountSong, data.get("Pres"),
                    passView);

            // Kept in a field so payZhanghu can dismiss it; payZhanghu does nothing until a dialog
            // exists.
            dialog = baseActivity.initDialog(passView);//初始化对话框
            dialog.show();
        } else if (payType.equals("yipay")) {
            // The result comes back to baseActivity with request code 100, not to this class.
            // payYi is the entry point that passes a finished Yi payment on to the listener.
            Intent intent = new Intent(baseActivity, YiPayActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("money", price);
            baseActivity.startActivityForResult(intent, 100);
        }
    }

    /**
     * Only forwards to onUpdateStatus; the caller decides when the Yi payment counts as done.
     */
    public void payYi() {
        if (taskExecuteListener != null)
            taskExecuteListener.onUpdateStatus();
    }

    /**
     * The dialog is dismissed before the password is checked. An empty password therefore closes
     * the dialog with a tip, and a fresh pay() call is needed to try again.
     */
    public void payZhanghu(String pass) {
        if (dialog != null) {
            dialog.dismiss();
            if (!StringUtil.stringNotNull(pass)) {
                baseActivity.showTip("请输入支付密码");
                return;
            }
            if (taskExecuteListener != null)
                taskExecuteListener.onPayForZhanghu(pass);
        }
    }
    //获取账户余额
    class LoadAccountTask extends AsyncTask<String, Integer, Map<String, String>> {
        @Override
        protected Map<String, String> doInBackground(String... params) {
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                Map map = ToolUtil.jsonToMap(HttpUtil.doPost(
                        baseActivity, "App_Home/GetAccount", paramMap));

                try {
                    String res = HttpUtil.doPost(baseActivity, "App_Home/getOtherAccount", paramMap);
                    ActionResult result = baseActivity.getResult(res);
                    if (result.isSuccess()) {
                        Map m2 = ToolUtil.jsonToMap(result.getMessage());
                        // The extra keys are copied only when the second reply parsed to a
                        // non-empty map.
                        if (m2 != null && m2.size() > 0) {
                            map.put("jifen", m2.get("jifen"));
                            map.put("taojinquan", m2.get("taojinquan"));
                            map.put("taojine", m2.get("taojine"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> accountMap) {
            // On a null or empty result, no balance text is shown and no ValidatePayTask is
            // started from here.
            if (accountMap != null && accountMap.size() > 0) {
                String Base = accountMap.get("_base");
                String Pres = accountMap.get("_pres");
                String Exper = accountMap.get("_exper");

                //回显数据
                data.put("Dbase", Base);//基本
                data.put("Dexper", Exper);//体验
                data.put("Dpres", accountMap.get("_pres"));//赠送

                // Pads to two decimals. For example, 10 + 0 + 2.5 formats as "12.50".
                DecimalFormat   df=new DecimalFormat("0.00");//格式化小数，不足的补0

                // If a value is not numeric, account and the text keep their previous values, but
                // the check below still runs.
                try {

                    // Blank balances become "0" so parseDouble does not throw on a missing part.
                    if (!StringUtil.stringNotNull(Base))
                        Base = "0";

                    if (!StringUtil.stringNotNull(Exper))
                        Exper = "0";

                    if (!StringUtil.stringNotNull(Pres))
                        Pres = "0";

                    Double d1 = Double.parseDouble(Base);
                    Double d2 = Double.parseDouble(Exper);
                    Double d3 = Double.parseDouble(Pres);


                    String  accoutStr=df.format(   d1 + d2 +d3);
                    // The unformatted sum that pay() compares with the price.
                    account=d1+d2+d3;
                    //显示文本
                    String str = "体验账户￥" + Exper + "+基本账户￥" + Base + "+赠送账户￥"
                            + Pres + "=￥" + accoutStr;
                    // Each part is shown as the raw string from the server; only the total is
                    // formatted.
                    txtAccount.setText(str);
                } catch (Exception e) {

                }

                //2>验证是否能支付
                ValidatePayTask task = new ValidatePayTask();
                // The waiting overlay is shown together with the task; onPostExecute removes it
                // with hideWait.
                baseActivity.showWaitTranslateNew("正在验证支付信息...", task);
                task.execute();
            }
        }
    }
    //验证支付
    class ValidatePayTask extends com.alrirex.thread.task.AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("OrderID", OnlineOrderID);
                paramMap.put("StoreID", StoreID);

                if (payType.equals("zhanghu")) {
                    paramMap.put("PayType", "AC");
                } else if (payType.equals("alipay")) {
                    paramMap.put("PayType", "AP");
                } else if (payType.equals("wechart")) {
                    paramMap.put("PayType", "WX");
                } else if (payType.equals("yipay")) {
                    paramMap.put("PayType", "YI");
                }
                Log.d("LXX=======", OnlineOrderID);
                String checkResult = HttpUtil.doPost(baseActivity,
                        "OnlineOrder/CheckPayment", paramMap);
                ActionResult result = ToolUtil.parseResult(checkResult);
                if (result.isSuccess()) {
                    // Cleared first so fields from a check for an earlier method do not stay
                    // behind.
                    validateMap.clear();
                    validateMap.putAll(result.getMapList());
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a network failure, becomes this text, which is shown in
                // the total field.
                return "支付信息错误";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            baseActivity.hideWait();
            // On success, data gets the fields, the total reads "合计：" + Total + "元", and the
            // button turns red and clickable. Otherwise the message takes the total's place and
            // the button turns grey and unclickable.
            if (result.equals("success")) {
                data.putAll(validateMap);
                ((TextView) baseActivity.findViewById(R.id.txtTotalPrice))
                        .setText("合计：" + validateMap.get("Total") + "元");

                ((Button) baseActivity.findViewById(R.id.btnPay))
                        .setBackgroundDrawable(baseActivity.getResources()
                                .getDrawable(R.drawable.btn_red_normal));
                ((Button) baseActivity.findViewById(R.id.btnPay))
                        .setClickable(true);
            } else {
                ((TextView) baseActivity.findViewById(R.id.txtTotalPrice))
                        .setText(result);

                ((Button) baseActivity.findViewById(R.id.btnPay))
                        .setBackgroundDrawable(baseActivity.getResources()
                                .getDrawable(R.drawable.btn_gray_normal));
                ((Button) baseActivity.findViewById(R.id.btnPay))
                        .setClickable(false);
            }
        }
    }

    /**
     * Every tap hides all six tick marks and the bank info, sets payType and its tick from the
     * row's tag, then checks again. The tag must not be null. An unknown tag leaves payType
     * unchanged, but the ticks stay hidden and the check still runs.
     */
    class SetTypeClickListener implements View.OnClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            view.findViewById(R.id.imgSelect1).setVisibility(View.GONE);
            view.findViewById(R.id.imgSelect2).setVisibility(View.GONE);
            view.findViewById(R.id.imgSelect3).setVisibility(View.GONE);
            view.findViewById(R.id.imgSelect4).setVisibility(View.GONE);
            view.findViewById(R.id.imgSelect5).setVisibility(View.GONE);
            view.findViewById(R.id.imgSelect6).setVisibility(View.GONE);

            // Hidden for every choice and shown again only for the bank method.
            view.findViewById(R.id.contentBankInfo).setVisibility(View.GONE);
            String str = v.getTag().toString();
            if (str.equals("alipay")) {
                payType = "alipay";
                view.findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
            } else if (str.equals("wechart")) {
                payType = "wechart";
                view.findViewById(R.id.imgSelect2).setVisibility(View.VISIBLE);
            } else if (str.equals("anzi")) {
                payType = "anzi";
                view.findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
            } else if (str.equals("bank")) {
                payType = "bank";
                view.findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
                view.findViewById(R.id.contentBankInfo).setVisibility(
                        View.VISIBLE);

            } else if (str.equals("zhanghu")) {
                payType = "zhanghu";
                view.findViewById(R.id.imgSelect5).setVisibility(View.VISIBLE);

            } else if (str.equals("yipay")) {
                payType = "yipay";
                view.findViewById(R.id.imgSelect6).setVisibility(View.VISIBLE);

            }

            // Each tap starts a new check, so the PayType sent reflects the method just chosen.
            ValidatePayTask task = new ValidatePayTask();
            baseActivity.showWaitTranslateNew("正在验证支付信息...", task);
            task.execute();
        }
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Clears the password field only when one has been assigned.
     */
    public void resetZhanghu() {
        if (txtPayPwd != null) {
            txtPayPwd.setText("");
        }
    }

    //支付回调
    private WeChartUtil.OnPayComplete onPayComplete = new WeChartUtil.OnPayComplete() {

        // The ActionResult is not inspected; every completion calls onUpdateStatus.
        @Override
        public void onComplete(ActionResult t) {
            if (taskExecuteListener != null)
                taskExecuteListener.onUpdateStatus();
        }
    };
    //支付宝支付结果处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what 1, obj is the Alipay result string parsed by Result. "9000" notifies the
            // listener, "8000" shows a pending tip, and any other status shows a failure tip. For
            // what 2, obj is shown as a check result.
            switch (msg.what) {
                case 1: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {

                        if (taskExecuteListener != null)
                            taskExecuteListener.onUpdateStatus();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                       if (TextUtils.equals(resultStatus, "8000")) {
                            baseActivity.showTip("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            baseActivity.showTip("支付失败");
                        }
                    }
                    break;


                }
                case 2: {
                    baseActivity.showTip("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * onPayForZhanghu receives the entered password for the host to submit. onUpdateStatus is
     * called after Alipay "9000", after any WeChat completion, from payYi and when the bank method
     * is used.
     */
    public interface TaskExecuteListener {
        void onPayForZhanghu(String password);
        void onUpdateStatus();
    }

}
