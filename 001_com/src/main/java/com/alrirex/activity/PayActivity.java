/*
 * Drives a product checkout screen. onCreate parses the "productPayJson" intent extra into a
 * ProductPayBean, fills the price, discount, balance and reward views from it, and starts a
 * one-second countdown toward the bean's timestamp. When the base balance covers the price, the
 * pay button opens a password dialog through showPassword, which stores the password in pwdStr and
 * calls payZhanghu to start PayForZhanghuTask. On success the task opens PayResultActivity with
 * the reward texts and closes this screen; when the balance is short, the button instead closes
 * this screen and opens UserRechargeActivity. The countdown stops when it reaches zero or after
 * onDestroy clears running.
 */
package com.alrirex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.app.model.ProductBuyBean;
import com.alrirex.activity.app.model.ProductPayBean;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserRechargeActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    private LinearLayout ll_yes;
    private TextView tvTime, tvCollectionName, tvAddress, tvJifen, tvHongbao, tvNo, tvPay, tvBasePayNum, tvBaseAccount, tvExperienceAccount, tvGiveAccount,
            tvDiscountPrice, tvPrice;
    private ConstraintLayout clFan, clDiscount, clBaseAccount, clExperienceAccount, clGiveAccount, clAli, clWX;
    private LinearLayout llBasePay, llExperiencePay, llGivePay;
    Dialog dialog;
    /**
     * Filled by the password dialog callback and read by PayForZhanghuTask, which sends this field
     * rather than the task's params.
     */
    String pwdStr = "";
    /**
     * Set from the purchase response only when the server returns code 200.
     */
    String orderId = "";
    private View vLine4;
    private String productPayJson;
    /**
     * Parsed once in onCreate; every later method reads prices, balances and the deadline from it
     * through getData().
     */
    private ProductPayBean productPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyi_pay);
        productPayJson = getIntent().getStringExtra("productPayJson");
        productPayBean = GsonUtils.JsonToBean(productPayJson, ProductPayBean.class);

        tvTime = findViewById(R.id.tvTime);
        tvPrice = findViewById(R.id.tvPrice);
        tvAddress = findViewById(R.id.tvAddress);
        tvCollectionName = findViewById(R.id.tvCollectionName);

        tvDiscountPrice = findViewById(R.id.tvDiscountPrice);
        tvJifen = findViewById(R.id.tvJifen);
        tvHongbao = findViewById(R.id.tvHongbao);

        vLine4 = findViewById(R.id.vLine4);
        tvNo = findViewById(R.id.tvNo);
        tvBasePayNum = findViewById(R.id.tvBasePayNum);
        tvBaseAccount = findViewById(R.id.tvBaseAccount);
        tvExperienceAccount = findViewById(R.id.tvExperienceAccount);
        tvGiveAccount = findViewById(R.id.tvGiveAccount);
        clFan = findViewById(R.id.clFan);
        clDiscount = findViewById(R.id.clDiscount);
        clBaseAccount = findViewById(R.id.clBaseAccount);
        clExperienceAccount = findViewById(R.id.clExperienceAccount);
        clGiveAccount = findViewById(R.id.clGiveAccount);
        clAli = findViewById(R.id.clAli);
        llBasePay = findViewById(R.id.llBasePay);
        llExperiencePay = findViewById(R.id.llExperiencePay);
        llGivePay = findViewById(R.id.llGivePay);
        ll_yes = findViewById(R.id.ll_yes);
        tvPay = findViewById(R.id.tvPay);

        // First tick runs one second after creation; until then tvTime keeps its layout text.
        mHandler.postDelayed(runnable, 1000);
        tvPrice.setText(productPayBean.getData().getPrice());
        tvAddress.setText(productPayBean.getData().getProdName());
        tvCollectionName.setText(productPayBean.getData().getReceivePayment());
        tvDiscountPrice.setText(productPayBean.getData().getDiscountPrice());
        tvBaseAccount.setText(productPayBean.getData().getBaseAmount());
        tvExperienceAccount.setText(productPayBean.getData().getExperAmount());
        tvGiveAccount.setText(productPayBean.getData().getPresAmount());
        // Amounts arrive as strings and go through Double.parseDouble, so each must be numeric or
        // parsing throws NumberFormatException. The reward row shows when either gift points or
        // gift red packet is positive.
        if (Double.parseDouble(productPayBean.getData().getGiftPoint()) > 0 || Double.parseDouble(productPayBean.getData().getGiftRedPacket()) > 0) {
            DecimalFormat df = new DecimalFormat("######0.00");//将数字转化成##.##的格式
            // The red packet value is divided by 100 and shown with two decimals, so "250" becomes
            // 2.50 and the row reads "+2.50元".
            String s = df.format((float) Double.parseDouble(productPayBean.getData().getGiftRedPacket()) / 100.0F);
            tvJifen.setText("+" + productPayBean.getData().getGiftPoint() + "积分");
            tvHongbao.setText("+" + s + "元");
            clFan.setVisibility(View.VISIBLE);

        } else {
            clFan.setVisibility(View.GONE);
        }
        // The discount row and its divider line are shown or hidden together.
        if (Double.parseDouble(productPayBean.getData().getDiscountPrice()) > 0) {
            clDiscount.setVisibility(View.VISIBLE);
            vLine4.setVisibility(View.VISIBLE);
        } else {
            clDiscount.setVisibility(View.GONE);
            vLine4.setVisibility(View.GONE);
        }

        // Equal amounts count as enough: a base balance of "99.90" against a price of "99.90"
        // takes the pay path, while "99.89" takes the recharge path.
        if (Double.parseDouble(productPayBean.getData().getBaseAmount()) >= Double.parseDouble(productPayBean.getData().getPrice())) {
            tvNo.setVisibility(View.GONE);
            llBasePay.setVisibility(View.VISIBLE);
            // Shows the full price as the amount deducted from the base account.
            tvBasePayNum.setText("- ¥" + productPayBean.getData().getPrice());
            tvPay.setText("立即支付");
            ll_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPassword();
                }
            });
        } else {
            tvNo.setVisibility(View.VISIBLE);
            llBasePay.setVisibility(View.GONE);
            tvPay.setText("去充值");
            ll_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the checkout before opening recharge, so backing out of recharge does
                    // not return here.
                    finish();
                    Intent intent = new Intent(PayActivity.this, UserRechargeActivity.class);
                    startActivity(intent);
                }
            });

        }

    }

    public void showPassword() {
        // The current-code row and account info block of PassView are hidden below, before the
        // dialog is built.
        final PassView passView = new PassView(this, 1);
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                pwdStr = passView.getStrPassword();
                payZhanghu(pwdStr);
            }
        });
        RelativeLayout txtCurrentCode = (RelativeLayout) passView
                .findViewById(R.id.txtCurrentCode);
        txtCurrentCode.setVisibility(View.GONE);
        LinearLayout indo = (LinearLayout) passView
                .findViewById(R.id.zhanghu_info);
        indo.setVisibility(View.GONE);
        // initDialog comes from BaseActivity; keeping its result in dialog is what lets payZhanghu
        // proceed.
        dialog = initDialog(passView);
        dialog.show(); // 显示密码输入框

    }

    /**
     * Does nothing unless showPassword has already created the dialog. An empty or null password
     * only shows a tip; otherwise the wait dialog is bound to the task and the task is started.
     */
    public void payZhanghu(String PWD) {
        if (dialog != null) {
            if (!StringUtil.stringNotNull(PWD)) {
                showTip("请输入支付密码");
            } else {
                PayForZhanghuTask asyncPayforRow = new PayForZhanghuTask();
                showWaitTranslateNew("正在支付，请稍后...", asyncPayforRow);
                asyncPayforRow.execute(PWD);

            }
        }
    }


    //倒计时定时器
    private boolean running = true;
    /**
     * Created during construction, so it posts to the thread that builds the activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Each tick recomputes the remaining time from the clock instead of decrementing a counter,
     * and reschedules itself unless the zero text is showing or running is false.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            try {
                setTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Compares against the exact text setTime writes at zero, so both texts must stay
            // identical or the timer never stops on its own.
            if (!"支付剩余时间 0秒".equals(tvTime.getText().toString())) {
                if (running) {
                    mHandler.postDelayed(this, 1000);
                }
            }

        }
    };

    /**
     * Shows the formatted gap while more than one second remains; at 1000 ms or less it shows
     * zero, which stops the timer. A deadline 5,500 ms ahead gives "5秒", one 900 ms ahead gives
     * "0秒".
     */
    public void setTime() throws ParseException {
        long startDate = System.currentTimeMillis();
        if (productPayBean.getData().getTimestamp() - startDate > 1000) {
            tvTime.setText("支付剩余时间 " + getDistanceTime((productPayBean.getData().getTimestamp()), startDate));
        } else {
            tvTime.setText("支付剩余时间 0秒");
        }

    }

    /**
     * Takes the absolute difference, so argument order does not matter, then splits it into days,
     * hours, minutes and seconds. Leading zero units are dropped but inner ones kept: 3,725,000 ms
     * gives "1小时2分钟5秒", and 3,605,000 ms gives "1小时0分钟5秒".
     */
    public static String getDistanceTime(long time1, long time2) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long diff;
        if (time1 < time2) {
            diff = time2 - time1;
        } else {
            diff = time1 - time2;
        }
        // Integer division truncates each unit, so leftover milliseconds are dropped.
        day = diff / (24 * 60 * 60 * 1000);
        hour = (diff / (60 * 60 * 1000) - day * 24);
        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        if (day != 0) return day + "天" + hour + "小时" + min + "分钟" + sec + "秒";
        if (hour != 0) return hour + "小时" + min + "分钟" + sec + "秒";
        if (min != 0) return min + "分钟" + sec + "秒";
        if (sec != 0) return sec + "秒";
        return "0秒";
    }

    //将时间转换成时间戳
    public String dateToStamp(String s) throws ParseException {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
        // milliseconds as a string; input in any other shape throws ParseException.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    //将时间戳转换成时间
    public String stampToDate(long lt) {
        // Inverse of dateToStamp: formats epoch milliseconds in the default time zone with the
        // same pattern.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    //支付任务
    class PayForZhanghuTask extends AsyncTask {
        /**
         * Builds the purchase request from the bean plus pwdStr, with payType fixed to "1" and an
         * empty wxOpenId. Returns "success" for response code 200, the server's message for other
         * codes, and a generic failure text for any exception.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cePayAccount", productPayBean.getData().getCePayAccount());
                jsonObject.put("payPassword", pwdStr);
                jsonObject.put("payType", "1");
                jsonObject.put("prodId", productPayBean.getData().getProdId());
                jsonObject.put("sn", productPayBean.getData().getSN());
                jsonObject.put("wxOpenId", "");
                String resultJson = HttpUtil.doPostjava(PayActivity.this,
                        "/api/product/buy", jsonObject);
                // The wait dialog is hidden here right after the request, and onPostExecute also
                // calls hideWait.
                hideWaitDialog();
                ProductBuyBean bean = GsonUtils.JsonToBean(resultJson,ProductBuyBean.class);
                if (bean.getCode() == 200) {
                    orderId = bean.getData().getOrderId();
                    // This marker string is what onPostExecute compares against to choose the
                    // success path.
                    return "success";
                } else {
                    return bean.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "支付失败";
            }
        }

        /**
         * On success shows a tip, passes the reward texts currently on screen to PayResultActivity
         * and closes checkout; any other result is shown as a tip.
         */
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("付款成功");
                Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                intent.putExtra("jifen", tvJifen.getText().toString());
                intent.putExtra("hongbao", tvHongbao.getText().toString());
                startActivity(intent);
                finish();
            } else {
                showTip(result);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when both the request code and the result code are 66.
        if (66 == requestCode && resultCode == 66) {
            finish();
        }
    }

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean isFinish = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further countdown rescheduling; a tick already posted still runs once.
        running = false;
    }
}
