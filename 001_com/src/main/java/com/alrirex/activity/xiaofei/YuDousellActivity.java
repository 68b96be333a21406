/*
 * Lets the user sell a holding at a chosen price and quantity. On creation the Getdata task loads
 * the holding, unit price, sell limit percentage and a state from the server and fills the screen.
 * The limit is kept in baifenbi so the seek bar can move the price between the unit price minus
 * and plus that percentage, while the price field's watcher keeps typed input to at most four
 * decimals. Tapping sell checks both fields and opens a password dialog. When the password is
 * complete, the Yidousell task posts quantity, price and password; it dismisses the shared dialog
 * field when it ends and opens BuyYidouflagActivity on success.
 */
package com.alrirex.activity.xiaofei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class YuDousellActivity extends BaseActivity {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvsellyidou_zongnum)
    TextView mTvsellyidouZongnum;
    @BindView(R.id.mTvsellyidou_danjia)
    TextView mTvsellyidouDanjia;
    @BindView(R.id.mEtsellyidou_jiage)
    EditText mEtsellyidouJiage;
    @BindView(R.id.mEtsellyidou_num)
    EditText mEtsellyidouNum;
    @BindView(R.id.mIvsellyidou_img)
    ImageView mIvsellyidouImg;
    @BindView(R.id.mSbarsellyidou_jindu)
    SeekBar mSbarsellyidouJindu;
    @BindView(R.id.mTvsellyidou_zuidi)
    TextView mTvsellyidouZuidi;
    @BindView(R.id.mTvsellyidou_zhong)
    TextView mTvsellyidouZhong;
    @BindView(R.id.mTvsellyidou_zuigao)
    TextView mTvsellyidouZuigao;

    /**
     * Set to this activity in onCreate; both background tasks pass it to HttpUtil, and Yidousell
     * uses it to build the result Intent.
     */
    private Context context;
    private String flag = "";
    PassView passView;
    /**
     * Written by the password callback just before Yidousell starts, and sent by that task as
     * payPwd.
     */
    String pwdStr = "";
    /**
     * Built in yidousell and dismissed by Yidousell's onPostExecute, so it must be assigned before
     * that task runs; this holds because the task starts only from the dialog's own input
     * callback.
     */
    private Dialog dialog;
    /**
     * Allowed price swing in percent, read from the server's sell_limit. It stays 0.0 until
     * Getdata succeeds, and falls back to 0.0 when the value is absent or unparsable; while it is
     * 0.0 the seek bar always yields the unit price itself.
     */
    private Double baifenbi = 0.0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidou_sell);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has an
        // editable price field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        context = this;

        mTvguangchangtitle.setText("卖出");
        // The task's result is delivered on the main thread after onCreate returns, so the wait
        // dialog shown next is already up when onPostExecute calls hideWait.
        new Getdata().execute();
        showWaitDialog("正在获取易豆信息请稍后...");

        mEtsellyidouJiage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    // Keeps at most four digits after the dot: "1.23456" has five, so it becomes
                    // "1.2345" and the cursor moves to its end.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 4) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 5);
                        mEtsellyidouJiage.setText(charSequence);
                        mEtsellyidouJiage.setSelection(charSequence.length());
                    }
                }
                // A lone "." after trimming becomes "0.", so the value always starts with a digit.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    mEtsellyidouJiage.setText(charSequence);
                    mEtsellyidouJiage.setSelection(charSequence.length());
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" stays. The cursor goes to index 1, the end of "0".
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        mEtsellyidouJiage.setText(charSequence.subSequence(0, 1));
                        mEtsellyidouJiage.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSbarsellyidouJindu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // 以中间位置为单价，两端按 baifenbi 百分比上下浮动
                double y_unitPrice;
                // The seek bar works from the displayed unit price; before Getdata fills it, or
                // when it holds text that is not a number, the move is ignored.
                try {
                    y_unitPrice = Double.parseDouble(mTvsellyidouDanjia.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Progress 50 gives the unit price, and the offset is (i-50)/100 of twice baifenbi
                // percent of it. With unit price 2.0 and baifenbi 10, progress 0 gives 2.0 +
                // (-0.5)(0.02)(10)(2) = 1.8, and progress 100 gives 2.2.
                mEtsellyidouJiage.setText(""+(y_unitPrice+(i-50)/100.0*y_unitPrice/100.0
                        *baifenbi*2.0));
                // Rewriting the text resets the cursor, so it is moved back to the end.
                mEtsellyidouJiage.setSelection(mEtsellyidouJiage.getText().length());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    /**
     * Checks that price and quantity are non-empty as judged by StringUtil.stringNotNull, showing
     * a tip and stopping at the first blank one. Neither value is parsed here; the text is sent as
     * typed. A PassView in a dialog then collects the pay password.
     */
    public void yidousell(View view){
        final String jiage = mEtsellyidouJiage.getText().toString();
        final String shuliang = mEtsellyidouNum.getText().toString();

        if (!StringUtil.stringNotNull(jiage)) {
            showTip("请输入价格");
            return;
        }
        if (!StringUtil.stringNotNull(shuliang)){
            showTip("请输入数量");
            return;
        }
        passView = new PassView(this, 1);
        // When the password is complete, the callback stores it and starts the sell request; the
        // dialog stays open until that request finishes.
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                pwdStr = passView.getStrPassword();
                showWaitDialog("兑换中，请稍后...");
                new Yidousell().execute();
            }
        });

        RelativeLayout view1 = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
        LinearLayout view2 = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
        // Only the password entry stays visible; the two sections looked up by id are hidden.
        view2.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        dialog = initDialog(passView);
        dialog.show();
    }

    /**
     * Loads the current holding and price data. The background step yields a map parsed from the
     * result message, or null on a failed result or any exception, and onPostExecute fills the
     * views from it.
     */
    class Getdata extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try {
                Map<String, String> data = new HashMap<>();
                // The request sends an empty parameter map.
                String json = HttpUtil.doPost(context, "My_CEB/GetCEB", data);

                ActionResult result = ToolUtil.parseResult(json);
                Map<String, String> data1 = null;
                // Only a successful ActionResult has its message parsed as JSON; otherwise null is
                // returned and treated as an error.
                if (result.isSuccess()) {
                    data1 = ToolUtil.jsonToMap(result.getMessage());
                }
                return data1;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            hideWait();
            // A null or empty map counts as failure: a tip is shown and the activity closes.
            if (stringStringMap != null && stringStringMap.size() > 0) {
                requestFocus(mTvsellyidouZongnum);
                DecimalFormat mDecimalFormat = null;
                DecimalFormat x_second;
                try {
                    // num is shown with no decimals and unitPrice with four, so "12.6" shows as
                    // "13" under DecimalFormat's default half-even rounding and "1.5" shows as
                    // "1.5000". A missing or empty value is treated as 0.
                    mDecimalFormat = new DecimalFormat("0");
                    x_second = new DecimalFormat("0.0000");
                    String zongnum = mDecimalFormat.format(
                            Double.parseDouble((StringUtil.stringNotNull(stringStringMap.get("num")) ?
                                    stringStringMap.get("num") : "0")));
                    String danjia = x_second.format(
                            Double.parseDouble((StringUtil.stringNotNull(stringStringMap.get("unitPrice")) ?
                                    stringStringMap.get("unitPrice") : "0")));

                    setTextView(R.id.mTvsellyidou_zongnum, zongnum);
                    setTextView(R.id.mTvsellyidou_danjia, danjia);
                    // sell_limit is parsed after both texts are set, so a bad limit reaches the
                    // catch block, which then overwrites the formatted texts with the raw strings.
                    baifenbi = Double.parseDouble((StringUtil.stringNotNull(stringStringMap.get("sell_limit")) ?
                            stringStringMap.get("sell_limit") : "0"));

                    // The labels show the limit as signed percentages: 10.0 becomes "-10.0%" and
                    // "+10.0%".
                    mTvsellyidouZuidi.setText("-"+String.valueOf(baifenbi)+"%");
                    mTvsellyidouZuigao.setText("+"+String.valueOf(baifenbi)+"%");
                    mTvsellyidouZhong.setText(danjia);
                    // The price field starts at the unit price, the same value the seek bar yields
                    // at progress 50.
                    mEtsellyidouJiage.setText(danjia);
                    mEtsellyidouJiage.clearFocus();

                    // States "0" and "1" show the same drawable and "2" shows another; any other
                    // value leaves the image unchanged.
                    if (stringStringMap.get("state").equals("0")){
                        mIvsellyidouImg.setImageResource(R.drawable.jifenadashangjian);
                    }
                    if (stringStringMap.get("state").equals("1")){
                        mIvsellyidouImg.setImageResource(R.drawable.jifenadashangjian);
                    }
                    if (stringStringMap.get("state").equals("2")){
                        mIvsellyidouImg.setImageResource(R.drawable.jifenadaxiajian);
                    }

                } catch(NumberFormatException e){
                    x_second = new DecimalFormat("0.00");
                    // When num, unitPrice or sell_limit is not a number, the raw server strings
                    // are shown unformatted, and the limit falls back to 0.0 if it cannot be
                    // parsed.
                    setTextView(R.id.mTvsellyidou_zongnum, (StringUtil.stringNotNull(stringStringMap.get("num")) ? stringStringMap.get("num") : "0"));
                    setTextView(R.id.mTvsellyidou_danjia, (StringUtil.stringNotNull(stringStringMap.get("unitPrice")) ? stringStringMap.get("unitPrice") : "0"));
                    try {
                        baifenbi = Double.parseDouble((StringUtil.stringNotNull(stringStringMap.get("sell_limit")) ?
                                stringStringMap.get("sell_limit") : "0"));
                    } catch (NumberFormatException e1) {
                        baifenbi = 0.0;
                    }
                    mTvsellyidouZuidi.setText("-"+String.valueOf(baifenbi)+"%");
                    mTvsellyidouZuigao.setText("+"+String.valueOf(baifenbi)+"%");
                    mTvsellyidouZhong.setText(StringUtil.stringNotNull(stringStringMap.get("unitPrice")) ? stringStringMap.get("unitPrice") : "0");
                    mEtsellyidouJiage.setText(StringUtil.stringNotNull(stringStringMap.get("unitPrice")) ? stringStringMap.get("unitPrice") : "0");
                    mEtsellyidouJiage.clearFocus();

                    if (stringStringMap.get("state").equals("0")){
                        mIvsellyidouImg.setImageResource(R.drawable.jifenadashangjian);
                    }
                    if (stringStringMap.get("state").equals("1")){
                        mIvsellyidouImg.setImageResource(R.drawable.jifenadashangjian);
                    }
                    if (stringStringMap.get("state").equals("2")){
                        mIvsellyidouImg.setImageResource(R.drawable.jifenadaxiajian);
                    }
                }
                // Puts the cursor after the loaded price.
                mEtsellyidouJiage.setSelection(mEtsellyidouJiage.getText().length());
            } else {
                showTip("数据错误，请刷新");
                setTextView(R.id.mTvsellyidou_zongnum, "0.00");
                finish();
            }
        }
    }

    /**
     * Sends the sale using the quantity and price as currently typed, plus the stored password.
     * The whole JSON reply is turned into a map directly, unlike Getdata, which goes through
     * parseResult first.
     */
    class Yidousell extends AsyncTask<String, Integer, Map<String, String>> {
        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try{
                Map<String,String> data =  new HashMap<>();
                data.put("num",mEtsellyidouNum.getText().toString());
                data.put("price",mEtsellyidouJiage.getText().toString());
                data.put("payPwd", pwdStr);
                String json=HttpUtil.doPost(context, "My_CEB/SellOut",data);
                Map<String,String > ceb=ToolUtil.jsonToMap(json);
                return ceb;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            super.onPostExecute(stringStringMap);
            hideWait();
            // A non-empty reply closes the password dialog. A "success" of "true" opens
            // BuyYidouflagActivity with type "3" and closes this screen; any other value shows the
            // reply's message.
            if (stringStringMap != null && stringStringMap.size() > 0) {
                dialog.dismiss();
                if (stringStringMap.get("success").equals("true")){
                    Intent intent = new Intent(context,BuyYidouflagActivity.class);
                    intent.putExtra("type","3");
                    startActivity(intent);
                    finish();
                } else {
                    showTip(stringStringMap.get("message"));
                }
            }else {
                // A null or empty reply, which includes any exception in the request, shows a
                // generic tip and closes the dialog.
                showTip("卖出错误");
                dialog.dismiss();
            }
        }
    }
}
