/*
 * Lets a member view their friend-invitation quota, buy more invitations and fill in a friend's
 * details before moving on to FriendAdd3Activity. onCreate starts DataTask, whose result sets the
 * unit price, the counters, the tip web view and the pie chart. The purchase popup multiplies the
 * typed count by that price for display. Pressing pay closes the popup and opens a PassView
 * dialog; finishing the password stores it and the count in fields that PayTask then sends. The
 * region picked in the bottom dialog is kept in mProvince and mCity, which doYaoqing requires
 * before it starts the confirmation screen for result 100.
 */
package com.alrirex.activity.ziyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;
import com.alrirex.view.PieChart;
import com.alrirex.view.addressselector.AddressSelector;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendAdd2Activity extends BaseActivity {

    /**
     * Unit price per invitation, 0 until DataTask parses UnitPrice. The popup shows and multiplies
     * by whatever value this holds at the moment it is opened or typed into.
     */
    float price = 0;
    DrawableEditText txtName, txtPhone, txtDesc;
    private TextView txtpayView,txtName1;
    private TextView joinNumView, account1View, account2View;
    private WebView annotationsView;
    private PieChart pieChartView;
    private String[] type = {"已邀请数","已认证数"};

    TextView address;
    /**
     * Province and city are set together in the address picker callback. doYaoqing takes a
     * non-null mProvince as proof that a region was chosen, then reads both ids.
     */
    Province mProvince;
    City mCity;
    District mDistrict;
    Street mStreet;
    /**
     * Holds the last parsed server response and is shared by DataTask and PayTask. Each task
     * overwrites it in the background and reads it again in onPostExecute.
     */
    Map<String, String> data;
    /**
     * Password dialog, created only when the pay button is pressed. PayTask.onPostExecute
     * dismisses it, so PayTask must not start before this is assigned.
     */
    Dialog dialogpay;
    /**
     * Password and count are captured in inputFinish just before PayTask starts, because the task
     * reads these fields rather than its parameters.
     */
    private String pwdStr;
    private String etNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ziyuan_friends_add2);

        // Started before the views below are looked up. This still works because onPostExecute
        // runs on the main thread only after onCreate has returned and the fields are set.
        DataTask dataTask = new DataTask();
        dataTask.execute();
        txtName1 = findViewById(R.id.txtFriendName);
        txtName = findViewById(R.id.txtName);
        txtPhone = findViewById(R.id.txtPhone);
        txtDesc = findViewById(R.id.txtDesc);
        address = findViewById(R.id.regionView2);

        Map<String, String> sysUserInfo = LoginManager.getSysUserInfo(this);
        TextView txtFriendNameView = findViewById(R.id.txtFriendName);
        // Falls back to the fixed label when the stored member name fails
        // StringUtil.stringNotNull.
        String siteName = StringUtil.stringNotNull(sysUserInfo.get("MemberName"))
                ? sysUserInfo.get("MemberName") : "【信易通】";
        txtFriendNameView.setText(siteName);


        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level TWO limits the picker to province and city, so district and street are
                // never stored. The view shows the two names joined by a hyphen.
                BottomDialog.show(FriendAdd2Activity.this, new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, District county, Street street) {
                        mCity = city;
                        mProvince = province;
                        address.setText(mProvince.name + "-" + mCity.name);
                        BottomDialog.dismisss();
                    }
                }, AddressSelector.Level.TWO);

            }
        });

        //购买记录开始
        txtpayView = findViewById(R.id.txtpay);
        joinNumView = findViewById(R.id.joinNum);
        account1View = findViewById(R.id.account1);
        account2View = findViewById(R.id.account2);
        annotationsView = findViewById(R.id.annotations);
        pieChartView = findViewById(R.id.parbar_view1);

        txtpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = LayoutInflater.from(FriendAdd2Activity.this).inflate(R.layout.popwindow_dialog, null);
                LinearLayout btnpay = contentView.findViewById(R.id.btnpay);
                final EditText mEditNum = contentView.findViewById(R.id.et_num);
                TextView moneyView = contentView.findViewById(R.id.money);
                TextView priceView = contentView.findViewById(R.id.price);
                priceView.setText("单价："+price+"元/次");
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);

                DisplayMetrics dm = getResources().getDisplayMetrics();

                // The popup takes four fifths of the screen width and a third of its height. For
                // example, a 1080 by 1920 display gives 864 by 640 pixels.
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        dm.widthPixels * 4 / 5, dm.heightPixels * 1/ 3, false);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.showAtLocation(view, Gravity.CENTER,0,20);
                popupWindow.showAsDropDown(view);

                mEditNum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Recomputes the total on every edit. With a price of 2.5 and input "4" it
                        // shows 10.0. Empty or non-numeric text throws NumberFormatException and
                        // clears the total instead.
                        float jineNum;
                        try {
                            jineNum = Float.parseFloat(mEditNum.getText().toString());
                        } catch (NumberFormatException e) {
                            // 输入为空或不是数字时不计算金额
                            moneyView.setText("");
                            return;
                        }
                        float sumprice = jineNum*price;
                        moneyView.setText(""+sumprice);
                    }
                });

                btnpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup closes before the password dialog opens. Its EditText stays
                        // referenced, so inputFinish can still read the typed count.
                        popupWindow.dismiss();

                        final PassView passView = new PassView(FriendAdd2Activity.this, 1);  //支付密码验证
                        passView.setOnFinishInput(new OnPasswordInputFinish() {
                            @Override
                            public void inputFinish() {
                                pwdStr =passView.getStrPassword();
                                etNumStr = mEditNum.getText().toString();
                                PayTask payTask = new PayTask();
                                payTask.execute();
                            }
                        });

                        // Hides the PassView's current-code row and account info section, leaving
                        // only the password entry.
                        RelativeLayout txtCurrentCode = passView.findViewById(R.id.txtCurrentCode);
                        txtCurrentCode.setVisibility(View.GONE);
                        LinearLayout zhanghu_info = passView.findViewById(R.id.zhanghu_info);
                        zhanghu_info.setVisibility(View.GONE);
                        dialogpay = initDialog(passView);
                        dialogpay.show();
                    }
                });

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 10019 is checked regardless of request code and fills the friend's name and
        // phone from the returned extras. Otherwise, request 100 with result 100 means
        // FriendAdd3Activity closed through its popup's back button, so this screen closes too.
        if (resultCode == 10019) {
            String tel = data.getStringExtra("phone");
            String name = data.getStringExtra("name");
            txtName.setText(name);
            txtPhone.setText(tel);
        } else if (requestCode == 100) {
            if (resultCode == 100) {
                this.finish();
            }
        }
    }

    public void toBack(View view) {
        this.finish();
    }

    /**
     * Passes the form to the confirmation screen. "Name" is the member/site label, and
     * "FriendsName" is the friend. Province and city IDs come from the address picker and are sent
     * as strings. Only the region is checked here.
     */
    public void doYaoqing(View view) {
        if (mProvince == null) {
            showTip("请选择所在区域");
            return;
        }
        Intent intent = new Intent(this, FriendAdd3Activity.class);
        intent.putExtra("Name", txtName1.getText().toString());
        intent.putExtra("Phone", txtPhone.getText().toString());
        intent.putExtra("FriendsName", txtName.getText().toString());
        // Ids are converted to strings because FriendAdd3Activity reads them back with
        // getStringExtra and forwards them unchanged in its request.
        intent.putExtra("ProvinceID", mProvince.id+"");
        intent.putExtra("CityID", mCity.id + "");
        intent.putExtra("Remark", txtDesc.getText().toString());
        intent.putExtra("Address", address.getText().toString());
        // Request code 100 pairs with onActivityResult, which finishes this screen when the
        // confirmation screen returns 100.
        startActivityForResult(intent, 100);
    }


    /**
     * Loads the invitation summary. It returns "success" when the response's success field is
     * "true", the server message otherwise, and "error" on any exception.
     */
    class DataTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
               // 服务器处理
                String jsion = HttpUtil.doPost(FriendAdd2Activity.this, "My_Business/LoadRecFriends", param);
                data =ToolUtil.jsonToMap(jsion);
                if (data.get("success").toString().equals("true")) {
                    return "success";
                } else {
                    return data.get("message").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        protected void onPostExecute(String result) {
            if (result.equals("success")) {  //解析前端
                try{
                    // On success the message field holds a nested JSON object with UnitPrice,
                    // AllowRecFriendNum, RecFriendCount, CertFriendCount and Tips. A missing key
                    // or a bad number skips the rest of the parsing and leaves the later views
                    // unchanged.
                    JSONObject contentobj = new JSONObject(data.get("message").toString());
                    price = Float.parseFloat(contentobj.getString("UnitPrice"));
                    joinNumView.setText(contentobj.getString("AllowRecFriendNum")); //邀请数
                    account1View.setText(contentobj.getString("RecFriendCount"));//已邀请
                    account2View.setText(contentobj.getString("CertFriendCount"));//已认证
                    double num0 = Double.parseDouble(contentobj.getString("RecFriendCount"));
                    double num1 = Double.parseDouble(contentobj.getString("CertFriendCount"));

                    showWebView(annotationsView, contentobj.getString("Tips"));
                    String[] titles = {"已邀请数", "已认证数" };
                    pieChartView.setTitles(titles);
                    // Colours, titles and values pair by index: the invited count is blue and the
                    // certified count is orange.
                    int[] colors = new int[] { 0xFF1165FF, 0xFFFF732F };
                    pieChartView.setColors(colors);
                    pieChartView.setValues(new double[] { num0, num1});
                    pieChartView.postInvalidate();

                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (result.equals("error")) {
                // Both failure paths close the screen; one shows a generic load-error text and the
                // other shows the server's message.
                finish();
                showTip("加载异常");
            } else {
                finish();
                showTip(result);
            }
        }
    }

    /**
     * Buys more invitations by sending the count and payment password. It maps the response to the
     * same three outcomes as DataTask.
     */
    class PayTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                param.put("Num", etNumStr);
                param.put("PayPassword", pwdStr);
                //数据提交
                String jsion = HttpUtil.doPost(FriendAdd2Activity.this, "My_Business/BuyRecFriendNum", param);
                data = ToolUtil.jsonToMap(jsion);
                if (data.get("success").toString().equals("true")) {
                    return "success";
                } else {
                    return data.get("message").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }
        protected void onPostExecute(String result) {
            // dialogpay is always assigned by the time this runs, because the task is started from
            // inside that dialog's password input.
            dialogpay.dismiss();
            // On success the server message is shown and the screen stays open. Either failure
            // closes it.
            if (result.equals("success")) {
                if (data.get("success").toString().equals("true")) {
                    showTip(data.get("message").toString());
                } else {
                    showTip(data.get("message").toString());
                }
            } else if (result.equals("error")) {
                finish();
                showTip("加载异常");
            } else {
                finish();
                showTip(result);
            }
        }
    }
}
