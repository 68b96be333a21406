/*
 * Shows the logged-in member's profile and the state of their SRD agent application. onCreate
 * reads the "toPay" and "ApplyStatus" intent extras and the stored user map, then fills the
 * profile header (initUserInfo), binds the agent fields (initView) and starts DataTask. DataTask
 * posts the member's ID to "tApplyagent_SRD/Search" and, on the UI thread, copies the returned
 * fields into the layout. The status image is set once in onCreate and may be set again by
 * getApplyStatus when the result carries no AuthorizeNo. A 204 result from the payment screen is
 * passed back to this screen's caller.
 */
package com.alrirex.activity.user.apply.srd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.thread.task.LoadSRDAgentPersonTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class ApplySRDDetailActivity extends BaseActivity{

    LinearLayout content1;
    LinearLayout content2;
    TextView txtAgentPerson;
    TextView txtAgentNo;
    TextView txtWeChatNo;
    TextView txtBusinessAddress;
    TextView txtBankNo;
    TextView txtAlipayNo;
    TextView txtBusinessArea;

    /**
     * Filled from LoginManager in onCreate before anything reads it; initUserInfo and
     * DataTask.doInBackground both read it.
     */
    Map<String, String> user = null;
    boolean toPay = false;
    ImageView imgApplyStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_srd_detail);

        imgApplyStatus = (ImageView) findViewById(R.id.imgApplyStatus);

        // The apply button stays at its layout visibility unless the caller sets "toPay" to true.
        toPay = getIntent().getBooleanExtra("toPay", false);
        if (toPay) {
            findViewById(R.id.btnApply).setVisibility(View.VISIBLE);
        }
        content1 = (LinearLayout) findViewById(R.id.content1);
        content2 = (LinearLayout) findViewById(R.id.content2);

        user = LoginManager.getSysUserInfo(this);

        // initView runs before DataTask so the watcher on txtAgentNo is already in place when
        // onPostExecute writes the agent number.
        initUserInfo();
        initView();
        new DataTask().execute();

        String applyStatus = getIntent().getStringExtra("ApplyStatus");
        // The same N/P/A/R to image mapping as getApplyStatus; any other value, or a missing
        // extra, gets apply_c1.
        if (StringUtil.stringNotNull(applyStatus)) {
            if (applyStatus.equals("N")) {
                imgApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c2));
            } else if (applyStatus.equals("P")) {
                imgApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c3));
            } else if (applyStatus.equals("A")) {
                imgApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c5));
            } else if (applyStatus.equals("R")) {
                imgApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c4));
            } else {
                imgApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c1));
            }
        }else {
            imgApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c1));
        }
    }

    /**
     * Opens the payment preparation screen with request code 100; onActivityResult looks only at
     * the result code, not at this request code.
     */
    public void toPay(View v) {
        startActivityForResult(new Intent(this, ApplySRDPayPreActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes 204 on to the caller and closes, so the caller learns the result without this
        // screen staying open.
        if (resultCode == 204) {
            setResult(204);
            finish();
        }
    }

    public void toInfo(View v) {
        startActivity(new Intent(this, SRDInfoActivity.class));
    }

    private void initUserInfo() {

        // Missing or empty member fields fall back to placeholder text or "", so no label shows
        // "null".
        String name = StringUtil.stringNotNull(user.get("MemberName")) ? user.get("MemberName")
                : "【匿名】";
        String serSex = "女";
        if (StringUtil.stringNotNull(user.get("Sex")) && user.get("Sex").equals("M")) {
            serSex = "男";
        }
        // getAge returns 0 when the ident can't be parsed, and 0 drops the age from the line.
        int age = getAge(user.get("Ident"));
        if (age == 0) {
            setTextView(R.id.txtUserInfo, name + "   " + serSex);
        } else {
            setTextView(R.id.txtUserInfo, name + "   " + serSex + "   " + age + "岁");
        }
        setTextView(R.id.txtPhone,
                "Tel：" + (StringUtil.stringNotNull(user.get("Phone")) ? user.get("Phone") : ""));
        setTextView(
                R.id.txtEmail,
                ""
                        + (StringUtil.stringNotNull(user.get("Email")) ? user.get("Email")
                        : ""));
        setTextView(R.id.txtIdent,
                (StringUtil.stringNotNull(user.get("Ident")) ? user.get("Ident") : ""));

        // The area name arrives asynchronously and the stored street address is appended to it
        // with no separator.
        new GetAreaNameTask(this, new GetAreaNameTask.OnAreaComplete() {

            @Override
            public void onComplete(boolean success, String areaName) {
                setTextView(R.id.txtArea, areaName
                        + (StringUtil.stringNotNull(user.get("Address")) ? user.get("Address")
                        : ""));
            }

        }).execute(user.get("ProvinceID"), user.get("CityID"),
                user.get("DistrictID"));
        // The picture URL is a fixed upload path with the MemberPic value appended.
        new LoadMemberPicTask(this, (ImageView) findViewById(R.id.imgMemberPic), false,
                R.drawable.head_normal_round2).execute("http://mall.example/Uploads/UserInfo/" + user.get("MemberPic"));
    }

    private void initView() {

        txtAgentPerson = (TextView) findViewById(R.id.txtAgentPerson);
        txtAgentNo = (TextView) findViewById(R.id.txtAgentNo);
        txtWeChatNo = (TextView) findViewById(R.id.txtWeChat);
        txtBusinessAddress = (TextView) findViewById(R.id.txtBusinessAddress);
        txtBankNo = (TextView) findViewById(R.id.txtBankNo);
        txtAlipayNo = (TextView) findViewById(R.id.txtAlipayNo);
        txtBusinessArea = (TextView) findViewById(R.id.txtBusinessArea);

        // onTextChanged fires on every edit, including the setText done by DataTask.
        txtAgentNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only 7- or 10-character codes start a lookup, so typing up to 10 characters
                // starts one lookup at length 7 and another at length 10.
                if (StringUtil.stringNotNull(s.toString())
                        && (s.length() == 10 || s.length() == 7)) {
                    new LoadSRDAgentPersonTask(ApplySRDDetailActivity.this, s.toString(), txtAgentNo,
                            txtAgentPerson, null).execute();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Takes characters 6 to 9 of the ident as a birth year and subtracts it from the current year.
     * A null or shorter-than-10 ident, or non-digits there, throws and gives 0.
     */
    private int getAge(String ident) {
        try {
            int curYear = Integer.parseInt(ToolUtil.getCurrentTime("yyyy"));
            int userYear = Integer.parseInt(ident.substring(6, 10));
            return curYear - userYear;
        } catch (Exception ex) {
            return 0; 
        }
    }

    /**
     * Toggles the product section and relabels the clicked view to match, so v must be a TextView.
     */
    public void viewProduct(View v) {

        TextView view = (TextView) v;
        View content = findViewById(R.id.contentProduct);
        if (content.getVisibility() == View.GONE) {
            content.setVisibility(View.VISIBLE);
            view.setText("∧隐藏");
        } else {
            content.setVisibility(View.GONE);
            view.setText("∨查看");
        }
    }

    public void showAuthorizeNoHelper(View v) {

        // Explains what the authorization code is; the help icon is only made visible when the
        // search result has an AuthorizeNo.
        showDialog("提示", "此项目招商授权唯一认证码。通过邀请码才能进行招商。");
    }

    /**
     * Runs the network search off the UI thread and returns null on a failed result or any
     * exception, which onPostExecute treats the same as an empty map.
     */
    class DataTask extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... params) {

            try {
                Map<String, String> form = new HashMap<>();
                // The member ID is the only search key, so the result describes this member's own
                // application.
                form.put("MemberID", user.get("MemberID"));
                ActionResult result = ToolUtil
                        .parseResult(HttpUtil.doPost(ApplySRDDetailActivity.this,
                                "tApplyagent_SRD/Search", form));
                if (result.isSuccess()) {
                    // The response message carries the application record as JSON, flattened into
                    // a string map.
                    return ToolUtil.jsonToMap(result.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // A null or empty map shows a failure tip and leaves every field at its layout
            // default.
            if (result != null && result.size() > 0) {

                // Writing AgentNo goes through the watcher, so a 7- or 10-character value also
                // starts the agent person lookup.
                setTextView(result, "AgentNo", R.id.txtAgentNo);
                setTextView(result, "BankNo", R.id.txtBankNo);
                setTextView(result, "BankName", R.id.txtBank);
                setTextView(result, "PayType", R.id.txtPayType);
                // With no authorization code yet, the field shows the status label in red instead;
                // getApplyStatus also resets the status image as a side effect.
                if (!StringUtil.stringNotNull(result.get("AuthorizeNo"))) {
                    setTextView(R.id.txtAuthorizeNo,
                            getApplyStatus(getIntent().getStringExtra("ApplyStatus")));
                    ((TextView) findViewById(R.id.txtAuthorizeNo))
                            .setTextColor(getResources().getColor(R.color.red));
                } else {
                    setTextView(result, "邀请码：", "AuthorizeNo", R.id.txtAuthorizeNo);
                    findViewById(R.id.imgAuthorizeNoHelper).setVisibility(View.VISIBLE);
                }

                // Joins province, city, district and street with no separators, skipping any that
                // are missing or empty.
                String area = (StringUtil.stringNotNull(result.get("ProvinceName")) ? result.get("ProvinceName") : "")
                        + (StringUtil.stringNotNull(result.get("CityName")) ? result.get("CityName") : "")
                        + (StringUtil.stringNotNull(result.get("DistrictName")) ? result.get("DistrictName") : "")
                        + (StringUtil.stringNotNull(result.get("StreetName")) ? result.get("StreetName") : "");

                setTextView(R.id.txtBusinessArea, area);
                setTextView(
                        R.id.txtBusinessAddress,
                        (StringUtil.stringNotNull(result.get("Address")) ? result.get("Address")
                                : ""));
                // These two values are written as returned, without the empty-string fallback used
                // for the other fields.
                setTextView(R.id.txtBrandModel, result.get("BrandModel"));
                setTextView(R.id.txtLicensePlate, result.get("LicensePlate"));

            } else {
                showTip("加载数据失败！");
            }
        }
    }

    /**
     * Writes data[key] into the view or "" when the key is missing or empty; any exception also
     * ends with the view blanked.
     */
    private void setTextView(Map<String, String> data, String key, int id) {

        try {
            TextView view = (TextView) findViewById(id);
            view.setText(StringUtil.stringNotNull(data.get(key)) ? data.get(key) : "");
        } catch (Exception e) {
            TextView view = (TextView) findViewById(id);
            view.setText("");
        }
    }

    /**
     * Same as the three-argument form but puts ph1 before the value; the prefix still appears when
     * the value is empty, yet is dropped when an exception blanks the view.
     */
    private void setTextView(Map<String, String> data, String ph1, String key, int id) {

        try {
            TextView view = (TextView) findViewById(id);
            view.setText(ph1 + (StringUtil.stringNotNull(data.get(key)) ? data.get(key) : ""));
        } catch (Exception e) {
            TextView view = (TextView) findViewById(id);
            view.setText("");
        }
    }

    /**
     * Maps N, P, R and A to a label and the matching image; anything else, including null, gives
     * an empty label and the apply_c1 image.
     */
    private String getApplyStatus(String applyStatus) {

        String applystatus = "";
        ImageView imgStatus = (ImageView) findViewById(R.id.imgApplyStatus);

        if (applyStatus != null && applyStatus.equals("N")) {
            applystatus = "申请未支付";
            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c2));
        } else if (applyStatus != null && applyStatus.equals("P")) {
            applystatus = "支付待审核";
            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c3));
        } else if (applyStatus != null && applyStatus.equals("R")) {
            applystatus = "重新申请";
            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c4));
        } else if (applyStatus != null && applyStatus.equals("A")) {
            applystatus = "申请成功";
            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c5));
        } else {
            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.apply_c1));
        }

        return applystatus;
    }
}
