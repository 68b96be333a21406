/*
 * Collects a relative's details to add them as a family number, in one of two modes chosen by the
 * yes/no toggle. In mode "1" the user requests an SMS code through GetCodeTask, and doBind posts
 * the form with that code through BindTask. In mode "2" the user picks an area from the bottom
 * dialog, and doNext passes the fields as String extras to FamilyshimingActivity for ID photos.
 * This screen finishes when that screen returns result 66. The Status field and the picked
 * Province, City, District and Street are shared state that the validation methods and background
 * tasks read, so showYes or showNo and selectArea set what those later steps depend on.
 */
package com.alrirex.activity.ziyuan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;
import com.webank.facelight.tools.IdentifyCardValidate;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加亲情号
 */
public class FamilyAddActivity extends BaseActivity {
    /**
     * A single address picker made once in onCreate; selectArea only replaces its listener and
     * shows it.
     */
    private BottomDialog dialog;
    private DrawableEditText
            etName,  //姓名
            etRelations,
            etID,  //身份证
            etPhone,  //手机号
            etCode,  //验证码
            txtDesc;  //备注
    private Button btNext;
    private Button btBind;
    private Button btnCode;
    private TextView tv_area;
    private LinearLayout ll_yes,ll_no,ll_code,ll_remark,ll_area;
    /**
     * Set only by the address dialog callback and null until an area is picked; doNext and mode
     * "2" of BindTask read their id fields.
     */
    private Province mProvince;
    private City mCity;
    private District mDistrict;
    private Street mStreet;
    private ImageView iv_yes,iv_no;
    private TextView tv_yes,tv_no;
    /**
     * Besides choosing the server mode sent by BindTask, this decides whether doBind and doNext
     * require an address.
     */
    private String Status = "1";  //1:需要验证  2:不需要验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_add);
        etName = (DrawableEditText) findViewById(R.id.etName);
        etRelations = (DrawableEditText) findViewById(R.id.etRelations);
        etID= (DrawableEditText) findViewById(R.id.etID);
        etPhone= (DrawableEditText) findViewById(R.id.etPhone);
        etCode= (DrawableEditText) findViewById(R.id.etCode);
        txtDesc = (DrawableEditText) findViewById(R.id.txtDesc);
        tv_area= (TextView) findViewById(R.id.tv_area);
        // Caps input lengths: the name at 10 characters, the relation and the remark at 20.
        etName.setMaxLength(10);
        etRelations.setMaxLength(20);
        txtDesc.setMaxLength(20);
        ll_code= (LinearLayout) findViewById(R.id.ll_code);
        ll_area= (LinearLayout) findViewById(R.id.ll_area);
        ll_remark= (LinearLayout) findViewById(R.id.ll_remark);
        btNext= (Button) findViewById(R.id.btNext);
        btBind= (Button) findViewById(R.id.btBind);
        btnCode = (Button) findViewById(R.id.btnCode);
        ll_yes= (LinearLayout) findViewById(R.id.ll_yes);
        ll_no= (LinearLayout) findViewById(R.id.ll_no);
        iv_yes= (ImageView) findViewById(R.id.iv_yes);
        iv_no= (ImageView) findViewById(R.id.iv_no);
        tv_yes= (TextView) findViewById(R.id.tv_yes);
        tv_no= (TextView) findViewById(R.id.tv_no);
        dialog = new BottomDialog(this);
    }

    public void toBack(View view){
        finish();
    }

    public void doYes(View view){
        showYes();
    }

    public void doNo(View view){
        showNo();
    }

    /**
     * 选择地区
     * @param view
     */
    public void selectArea(View view){
        // Each call replaces any earlier listener, so only the latest callback stores a selection.
        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(Province province, City city, District district, Street street) {
                // All four fields are assigned before the text is built, so if building the text
                // throws, the fields hold the new selection while tv_area keeps its old text; the
                // dialog closes either way.
                try {
                    mProvince = province;
                    mCity = city;
                    mDistrict = district;
                    mStreet = street;
                    // Joins the four level names with hyphens; names A, B, C and D give "A-B-C-D".
                    // doBind and doNext treat any non-empty text here as a chosen address.
                    tv_area.setText(mProvince.name+"-"+mCity.name+"-"+mDistrict.name+"-"+mStreet.name);
                    dialog.dismiss();
                }catch(Exception e){
                    dialog.dismiss();
                }
            }

        });
        dialog.show();
    }


    /**
     * Switches to verified mode: shows the code row and bind button, hides the area row, remark
     * row and next button, highlights the yes option and sets Status to "1".
     */
    private void showYes(){
        ll_code.setVisibility(View.VISIBLE);
        ll_area.setVisibility(View.GONE);
        ll_remark.setVisibility(View.GONE);
        btNext.setVisibility(View.GONE);
        btBind.setVisibility(View.VISIBLE);
        ll_yes.setBackgroundResource(R.drawable.bg_blue_corners);
        ll_no.setBackgroundResource(R.drawable.bg_white_corners99);
        iv_yes.setBackgroundResource(R.drawable.family_yes1);
        iv_no.setBackgroundResource(R.drawable.family_no0);
        tv_yes.setTextColor(getResources().getColor(R.color.white));
        tv_no.setTextColor(getResources().getColor(R.color.black));
        Status = "1";
    }

    /**
     * Mirror of showYes: hides the code row and bind button, shows area, remark and next,
     * highlights no and sets Status to "2", which makes an address required.
     */
    private void showNo(){
        ll_code.setVisibility(View.GONE);
        ll_area.setVisibility(View.VISIBLE);
        ll_remark.setVisibility(View.VISIBLE);
        btNext.setVisibility(View.VISIBLE);
        btBind.setVisibility(View.GONE);
        ll_yes.setBackgroundResource(R.drawable.bg_white_corners99);
        ll_no.setBackgroundResource(R.drawable.bg_blue_corners);
        iv_yes.setBackgroundResource(R.drawable.family_yes0);
        iv_no.setBackgroundResource(R.drawable.family_no1);
        tv_yes.setTextColor(getResources().getColor(R.color.black));
        tv_no.setTextColor(getResources().getColor(R.color.white));
        Status = "2";
    }

    /**
     * 获取验证码
     * @param view
     */
    public void getCode(View view) {
        // The SMS request starts only for a number that ToolUtil.checkMobileNumber accepts;
        // otherwise focus returns to the phone field.
        if (ToolUtil.checkMobileNumber(etPhone.getText().toString())) {
            GetCodeTask getCodeTask = new GetCodeTask();
            // The wait dialog opens before the task starts, and onPostExecute hides it.
            showWaitTranslate("正在发送短信，请稍后...", getCodeTask);
            getCodeTask.execute();
        } else {
            showTip("手机号码格式不正确");
            requestFocus(etPhone);
        }
    }

    /**
     * 绑定
     * @param view
     */
    public void doBind(View view){
        String Name = etName.getText().toString();
        String Phone = etPhone.getText().toString();
        String Address = tv_area.getText().toString();
        String ID = etID.getText().toString();
        String remark = txtDesc.getText().toString();
        // Checks run in order and return at the first failure, so only one tip shows at a time.
        if(!StringUtil.stringNotNull(Name)){
            showTip("请填写姓名");
            return ;
        }
        if(!StringUtil.stringNotNull(Phone)){
            showTip("请填写手机号");
            return ;
        }
        // An address is required only in mode "2"; in mode "1" an empty area passes.
        if(!StringUtil.stringNotNull(Address) && "2".equals(Status)){
            showTip("请选择经营地址");
            return ;
        }
        if(!StringUtil.stringNotNull(ID)){
            showTip("请填写身份证号码");
            return ;
        }
        // The SMS code is required here whatever Status holds.
        if(!StringUtil.stringNotNull(etCode.getText().toString())){
            showTip("请填写验证码");
            return ;
        }
        IdentifyCardValidate idc = new IdentifyCardValidate();
        // The ID is accepted only when validate_effective returns a string equal to the entered
        // ID; any other returned string rejects it.
        if(!idc.validate_effective(ID).equals(ID)){
            showTip("用户证件号错误");
            return ;
        }
        BindTask bindTask = new BindTask();
        showWaitTranslate("正在提交添加亲情号请求...", bindTask);
        bindTask.execute();
    }

    /**
     * Validation for mode "2". Unlike doBind, it requires a relation and no SMS code, and it hands
     * the data to the next screen instead of posting it.
     */
    public void doNext(View view){
        String Name = etName.getText().toString();
        String Phone = etPhone.getText().toString();
        String Address = tv_area.getText().toString();
        String ID = etID.getText().toString();
        if(!StringUtil.stringNotNull(Name)){
            showTip("请填写姓名");
            return ;
        }
        if(!StringUtil.stringNotNull(etRelations.getText())){
            showTip("请填写亲情关系");
            return ;
        }
        if(!StringUtil.stringNotNull(ID)){
            showTip("请填写身份证号码");
            return ;
        }
        if(!StringUtil.stringNotNull(Phone)){
            showTip("请填写手机号");
            return ;
        }
        if(!StringUtil.stringNotNull(Address) && "2".equals(Status)){
            showTip("请选择经营地址");
            return ;
        }
        IdentifyCardValidate idc = new IdentifyCardValidate();
        if(!idc.validate_effective(ID).equals(ID)){
            showTip("用户证件号错误");
            return ;
        }
        // 下一页用 getStringExtra 读取，须传 String
        Intent intent = new Intent(this, FamilyshimingActivity.class);
        intent.putExtra("Phone", etPhone.getText().toString());
        intent.putExtra("FriendsName", etName.getText().toString());
        intent.putExtra("Ident",etID.getText().toString());
        intent.putExtra("ProvinceID", "" + mProvince.id);
        intent.putExtra("CityID", "" + mCity.id);
        intent.putExtra("Address", tv_area.getText().toString());
        intent.putExtra("Remark", txtDesc.getText().toString());
        intent.putExtra("Kinship", etRelations.getText().toString());
        // Request code 66 pairs with onActivityResult below. The province and city ids above come
        // from fields that only the address dialog sets.
        startActivityForResult(intent, 66);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 66. A plain back press from the next screen returns RESULT_CANCELED,
        // so this form stays open with its input.
        if (66 == requestCode && resultCode == 66) {
            finish();
        }
    }

    /**
     * Created during construction on the main thread, so its messages run there. It turns
     * countdown messages into button text, where what is the seconds left.
     */
    Handler textHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arrive with what set to 60, 59 and so on down to 1. Values above 1 show the
            // countdown, while 1 restores the button text and makes it clickable again.
            if (msg.what <= 1) {
                btnCode.setText("重新发送");
                btnCode.setClickable(true);
            } else {
                btnCode.setText((msg.what) + "秒后可重发");
            }
        }
    };

    /**
     * Requests an SMS code for the entered phone. It returns "success", the server's message or
     * "error", and onPostExecute branches on that string.
     */
    class GetCodeTask extends AsyncTask<String,Integer,String>{

        @Override
        protected String doInBackground(String... params) {
            try{
                Map<String,String> map = new HashMap<>();
                map.put("phone",etPhone.getText().toString());
                // Status is always "1" for this request, whatever mode the screen is in.
                map.put("Status","1");
                String json = HttpUtil.doPost(FamilyAddActivity.this, "Mobile/SendValidateCode", map);
                ActionResult result = ToolUtil.parseResult(json);
                if(result.isSuccess()){
                    return "success";
                }else{
                    return result.getMessage();
                }
            }catch(Exception e){
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if(s.equals("success")){
                showTip("已发送短信，请注意查收");
                // The button stays unclickable until textHandler receives the final message.
                btnCode.setClickable(false);
                new Thread() {
                    // The counter belongs to this thread alone. Each pass sleeps one second, posts
                    // the current value and then decrements it, so 60 messages arrive over about a
                    // minute.
                    int count = 60;

                    @Override
                    public void run() {
                        while (count > 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                            }
                            textHandler.sendEmptyMessage(count--);
                        }
                    }
                }.start();
            }else if(s.equals("error")){
                showTip("发送失败");
            }else{
                showTip(s);
            }
        }
    }

    /**
     * 绑定任务
     */
    class BindTask extends AsyncTask<String,Integer,ActionResult>{

        @Override
        protected ActionResult doInBackground(String... params) {
            try{
                Map map = new HashMap<>();
                // ParentID is the logged-in user's MemberID.
                map.put("ParentID",getCurrentUser().get("MemberID"));
                map.put("Phone",etPhone.getText().toString());
                map.put("FriendsName",etName.getText().toString());
                map.put("Ident",etID.getText().toString());
                // Mode "2" sends the area ids, area text and remark, while mode "1" sends the SMS
                // code instead. Status and Kinship go in both cases.
                if("2".equals(Status)){
                    map.put("ProvinceID",""+mProvince.id);
                    map.put("CityID",""+mCity.id);
                    map.put("Address",tv_area.getText().toString());
                    map.put("Remark",txtDesc.getText().toString());
                }else{
                    map.put("ValidateCode",etCode.getText().toString());
                }
                map.put("Status",Status);
                map.put("Kinship",etRelations.getText().toString());
                String json = HttpUtil.doPost(FamilyAddActivity.this,"My_FamilyName/MyFamFriends",map);
                ActionResult result = ToolUtil.parseResult(json);
                return result;
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ActionResult actionResult) {
            hideWait();
            if(actionResult == null){
                showTip("添加失败");
            }else if(actionResult.isSuccess()){
                showTip("亲情号添加成功！");
                // Closing here needs no result code, because FamilyAddActivity is the screen being
                // left.
                finish();
            }else{
                showTip(actionResult.getMessage());
            }
        }
    }
}
