/*
 * Runs a partner application screen whose level comes from the intent's "type" extra, which picks
 * one of four finance type codes. Type "4" loads a list of selectable rows from GetFinanceDetail
 * at start. Types "1" to "3" use a Popwindows cascade of province, city and district, each list
 * fetched by its own AsyncTask, and picking the last level for the type commits the ids and
 * fetches counts and an amount. A phone number typed in the recruiter field is resolved by
 * GetPartnerID into phoneid and phonename. The apply button checks the shared selection fields and
 * passes them to HeTongActivity.
 */
package com.alrirex.activity.jinfu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.jinfu.adapter.ChuangshirenAdapter;
import com.alrirex.activity.jinfu.adapter.CityAddressAdapter;
import com.alrirex.activity.jinfu.adapter.DisAddressAdapter;
import com.alrirex.activity.jinfu.adapter.ProAddressAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.Popwindows;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用:创始人
 */

public class ChuangshirenActivity extends BaseActivity {


    @BindView(R.id.mTvchuangshiren_title)
    TextView mTvchuangshirenTitle;
    @BindView(R.id.mLvcsr_list)
    MyListview mLvcsrList;
    @BindView(R.id.mEtchuangshiren_tuijian)
    EditText mEtchuangshirenTuijian;
    @BindView(R.id.mTvchuangshiren_tuijianname)
    TextView mTvchuangshirenTuijianname;
    @BindView(R.id.mLnchuangshiren_chuangshiren)
    LinearLayout mLnchuangshirenChuangshiren;
    @BindView(R.id.mTvchuangshiren_num)
    TextView mTvchuangshirenNum;
    @BindView(R.id.mTvchuangshiren_cannum)
    TextView mTvchuangshirenCannum;
    @BindView(R.id.mLnchuangshiren_hetong)
    LinearLayout mLnchuangshirenHetong;
    @BindView(R.id.mCkchuangshiren_box)
    CheckBox mCkchuangshirenBox;
    @BindView(R.id.mTvchuangshiren_shenqing)
    TextView mTvchuangshirenShenqing;
    @BindView(R.id.mLnchuangshiren_hehuoren)
    LinearLayout mLnchuangshirenHehuoren;
    @BindView(R.id.mLnchuangshiren_address)
    LinearLayout mLnchuangshirenAddress;
    @BindView(R.id.mTvchuangshiren_address)
    TextView mTvchuangshirenAddress;
    /**
     * Assigned only in the apply branch of onViewClicked; the agreement branch declares a local
     * Intent of the same name instead.
     */
    Intent intent;

    /**
     * Rebuilt on every successful province load in showpop, and the province, city and district
     * adapter setters read its list views, so they can only run after showpop has created it.
     */
    private Popwindows popWindows;
    private CityAddressAdapter cityAddressAdapter;
    private DisAddressAdapter disAddressAdapter;
    private ProAddressAdapter proAddressAdapter;
    /**
     * The three region lists are replaced, not refilled, when their tasks finish, which is why
     * each setter builds a fresh adapter over the current list object.
     */
    private List<Map<String, String>> prolist=new ArrayList<>();
    private List<Map<String, String>> citylist=new ArrayList<>();
    private List<Map<String, String>> dislist=new ArrayList<>();
    /**
     * The committed selection sent to the contract screen; only disid starts as an empty string,
     * and proid and cityid stay null until a region pick reaches its final level, so a type "4"
     * flow never sets them.
     */
    private String proid,cityid,disid="";
    /**
     * Id "0" with the default name means no recruiter has been resolved; the text watcher and the
     * failed lookup both restore these values.
     */
    private String phoneid="0",phonename="资源银行合伙人管理中心";
    private ChuangshirenAdapter adapter;
    private String region="";
    private String financeType="";
    private Context context;
    private List<Map<String, String>> list;
    /**
     * Counts shown in the two number views; GetFinanceDetail replaces them for types "1" to "3".
     */
    private String num="0";
    private String cannum="0";
    /**
     * Upper-case fields hold the tentative picks inside the popup; they are copied into the
     * lower-case committed fields only when the level that matches the type is tapped.
     */
    private String PROID;
    private String CITYID;
    private String DISID;
    private String PRONAME;
    private String CITYNAME;
    private String DISNAME;
    private String proname;
    private String cityname;
    private String disname;
    /**
     * An empty string blocks the apply button; it is set from a loaded amount or a tapped row and
     * cleared again when a detail load fails.
     */
    private String money="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangshiren);
        ButterKnife.bind(this);
        context=this;
        list=new ArrayList<>();
     // Each case sets financeType and the title; a type outside "1" to "4" matches no case,
     // leaving financeType empty and both sections visible.
     switch (getIntent().getStringExtra("type")){
         case "1"://县级
             financeType="CER-PF4";
             mTvchuangshirenTitle.setText("县级合伙人");
             // Levels "1" to "3" hide the founder list section and wait for a region pick, while
             // type "4" hides the region section and loads its list at once because it needs no
             // region.
             mLnchuangshirenChuangshiren.setVisibility(View.GONE);
             break;
         case "2"://市级
             financeType="CER-PF3";
             mTvchuangshirenTitle.setText("市级合伙人");
             mLnchuangshirenChuangshiren.setVisibility(View.GONE);
             break;
         case "3"://省级
             financeType="CER-PF2";
             mTvchuangshirenTitle.setText("省级合伙人");
             mLnchuangshirenChuangshiren.setVisibility(View.GONE);
             break;
         case "4"://创始人
             financeType="CER-PF1";
             mTvchuangshirenTitle.setText("联合创始人");
             mLnchuangshirenHehuoren.setVisibility(View.GONE);
             showWaitDialog("加载中...");
             new GetFinanceDetail().execute();
             break;
     }
        mTvchuangshirenTuijianname.setText("招募人名称："+"资源银行合伙人管理中心");
        mTvchuangshirenNum.setText(num);
        mTvchuangshirenCannum.setText(cannum);

        mEtchuangshirenTuijian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters starts a lookup; fast edits can start several, and
                // GetPartnerID discards a result whose phone no longer matches the field.
                if (s!=null && s.length()==11){
                    new GetPartnerID().execute();
                }else if (s.length()==0){
                    phoneid="0";
                    phonename="资源银行合伙人管理中心";
                    mTvchuangshirenTuijianname.setText("招募人名称："+"资源银行合伙人管理中心");
                }else {
                    mTvchuangshirenTuijianname.setText("");
                    phoneid="0";
                    phonename="资源银行合伙人管理中心";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    class GetPartnerID extends com.alrirex.thread.task.AsyncTask{
        /**
         * phone is kept so onPostExecute can tell whether the field still holds the number this
         * lookup used.
         */
        private String phone,memberName,memberId;

        @Override
        public String doInBackground(String... params) {
            try{
                Map<String,String> parammap=new HashMap<String,String>();
                phone=mEtchuangshirenTuijian.getText().toString();
                parammap.put("phone",phone);
                String result=HttpUtil.doPost(context,"My_Finance/GetPartnerID",parammap);
                ActionResult actionResult= ToolUtil.parseResult(result);
                // The member name and id are only stored here and applied on the UI thread in
                // onPostExecute.
                if (actionResult.isSuccess()){
                    memberName=(String) actionResult.getMapList().get("memberName");
                    memberId=(String) actionResult.getMapList().get("memberId");
                    return "success";
                }else{
                    return actionResult.getMessage();
                }
            }catch (Exception e){
                // Any exception, such as a network or parse failure, is reported with the same
                // recruiter error tip.
                return "招募人错误请重新输入";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (!mEtchuangshirenTuijian.getText().toString().equals(phone)){
                // The field changed since this lookup started, so its result no longer applies.
            }else if (s=="success"){
                phonename=memberName;
                phoneid=memberId;
                mTvchuangshirenTuijianname.setText("招募人名称："+phonename);
            }else {
                // Clearing the field below fires the text watcher with length 0, which also resets
                // phonename and the shown name.
                showTip(""+s);
                mTvchuangshirenTuijianname.setText("招募人名称："+"资源银行合伙人管理中心");
                mEtchuangshirenTuijian.setText("");
                phoneid="0";
            }
            super.onPostExecute(s);
        }
    }

    private void setadapter() {
        // The adapter is created once over list and later calls only notify it; the click listener
        // is set again on each call, replacing the previous one.
        if (adapter==null){
            adapter=new ChuangshirenAdapter(list,context);
            mLvcsrList.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        mLvcsrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked through the adapter, and its Amount and Title become
                // money and region, overriding the first-row defaults set after loading.
                adapter.dianji(position);
                adapter.notifyDataSetChanged();
                money=list.get(position).get("Amount");
                region=list.get(position).get("Title");
            }
        });
    }

    /**
     * Fetches region details for the current financeType. District level sends all three ids, city
     * level sends province and city, province level sends province only, and type "4" sends just
     * the type and is parsed as a page result list rather than a single map.
     */
    class GetFinanceDetail extends com.alrirex.thread.task.AsyncTask{

        @Override
        public String doInBackground(String... params) {
            try{
                Map<String,String> parammap=new HashMap<String,String>();
                parammap.put("FinanceType",financeType);
                if (financeType.equals("CER-PF4")){
                    parammap.put("DistrictID",disid);
                    parammap.put("CityID",cityid);
                    parammap.put("ProvinceID",proid);
                }else if (financeType.equals("CER-PF3")){
                    parammap.put("ProvinceID",proid);
                    parammap.put("CityID",cityid);
                }else if (financeType.equals("CER-PF2")){
                    parammap.put("ProvinceID",proid);
                }

                String s=HttpUtil.doPost(context,"My_Finance/GetFinanceDetail",parammap);
                ActionResult actionResult;
                if (financeType.equals("CER-PF1")){
                    actionResult=ToolUtil.parseResultForPage(s);
                }else{
                    actionResult=ToolUtil.parseResult(s);
                }
                if (actionResult.isSuccess()){
                    if (financeType.equals("CER-PF1")){
                        list=actionResult.getResultList();
                    }else{
                        // ExistNum is kept as the shown count; it is parsed again below to derive
                        // the remaining count.
                        num=(String) actionResult.getMapList().get("ExistNum");
                        // Remaining places are Sum minus ExistNum, e.g. Sum "10" and ExistNum "3"
                        // give "7". A non-numeric value throws, and the catch below turns that
                        // into a load failure tip.
                        cannum=(Integer.parseInt((String) actionResult.getMapList().get("Sum"))-Integer.parseInt((String) actionResult.getMapList().get("ExistNum")))+"";
                        // The region's amount becomes money, which enables the apply button once
                        // the agreement box is checked.
                        money=(String) actionResult.getMapList().get("Amount");
                    }
                    return "success";
                }else{
                    return  actionResult.getMessage();
                }
            }catch (Exception e){
                // Any failure, including a parse error, ends as a load failure tip text.
                return "加载失败，请重新选择合伙人区域";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if (s=="success"){
                // Type "4" binds the loaded list; the other levels only refresh the two count
                // views.
                if (financeType.equals("CER-PF1")){
                    setadapter();
                    // Preselects the first row's amount and title so the user can apply without
                    // tapping a row. An empty list leaves nothing preselected.
                    if (!list.isEmpty()){
                        money=list.get(0).get("Amount");
                        region=list.get(0).get("Title");
                    }
                }else{
                    mTvchuangshirenNum.setText(num);
                    mTvchuangshirenCannum.setText(cannum);
                }
            }else{
                // A failed load clears money so the user cannot apply with an amount from an
                // earlier region.
                money="";
                showTip(s);
            }
        }
    }

    private void showpop() {
        // A new popup is anchored to the address text view. Type "2" hides the district column and
        // type "3" hides city and district, so the cascade ends at the level that matches the
        // type.
        popWindows=new Popwindows(1,this,mTvchuangshirenAddress);
        switch (getIntent().getStringExtra("type")){
            case "1"://县级
                break;
            case "2"://市级
                popWindows.dislistview.setVisibility(View.GONE);
                popWindows.disname.setVisibility(View.GONE);
                break;
            case "3"://省级
                popWindows.cityname.setVisibility(View.GONE);
                popWindows.citylistview.setVisibility(View.GONE);
                popWindows.dislistview.setVisibility(View.GONE);
                popWindows.disname.setVisibility(View.GONE);
                break;
        }
        // Province rows are bound last because the hidden columns must be set before the user can
        // tap.
        setprodad();
    }

    private void setprodad() {
        proAddressAdapter=new ProAddressAdapter(context,prolist);
        popWindows.prolistview.setAdapter(proAddressAdapter);
        popWindows.prolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province is stored only as a tentative pick; types "1" and "2" go on to load
                // cities, while type "3" commits it here.
                PROID=prolist.get(position).get("ProvinceID");
                PRONAME=prolist.get(position).get("ProvinceName");
                switch (getIntent().getStringExtra("type")){
                    case "1"://县级
                        // For the district level, districts left from an earlier province are
                        // cleared and their adapter refreshed before the new cities arrive.
                        dislist.clear();
                        if (disAddressAdapter!=null){
                            disAddressAdapter.notifyDataSetChanged();
                        }
                        new LoadCityTask().execute();
                        break;
                    case "2"://市级
                        Log.e("DZZZZZZZ","onItemClick: city" );
                        new LoadCityTask().execute();
                        break;
                    case "3"://省级
                        // Province level is final, so the pick is committed, shown, the popup
                        // closed and the details fetched for this province.
                        proid=PROID;//省级在这显示出来
                        proname=PRONAME;
                        mTvchuangshirenAddress.setText(prolist.get(position).get("ProvinceName"));
                        popWindows.dismiss();
                        showWaitDialog("加载中");
                        new GetFinanceDetail().execute();//省级地址加载完成
                        break;
                }
            }
        });
    }

    /**
     * Binds the city list. A city tap stores CITYID and CITYNAME; the district level then loads
     * districts, while the city level commits both city and province.
     */
    private void setcitydad() {
        cityAddressAdapter=new CityAddressAdapter(context,citylist);
        popWindows.citylistview.setAdapter(cityAddressAdapter);
        popWindows.citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CITYID=citylist.get(position).get("CityID");
                CITYNAME=citylist.get(position).get("CityName");
                switch (getIntent().getStringExtra("type")){
                    case "1"://县级
                        new LoadDisTask().execute();
                        break;
                    case "2"://市级
                        // The address shows the province name followed by the city name with no
                        // separator.
                        cityid=citylist.get(position).get("CityID");//市级在这显示出来
                        cityname=citylist.get(position).get("CityName");
                        proid=PROID;
                        proname=PRONAME;
                        mTvchuangshirenAddress.setText(proname+cityname);
                        popWindows.dismiss();
                        showWaitDialog("加载中");
                        new GetFinanceDetail().execute();//市级地址加载完成
                        break;
                }
            }
        });
    }

    /**
     * Binds the district list; only the district level reaches this, since other types hide the
     * column and never start LoadDisTask.
     */
    private void setdisdad() {
        disAddressAdapter=new DisAddressAdapter(context,dislist);
        popWindows.dislistview.setAdapter(disAddressAdapter);
        popWindows.dislistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DISID=dislist.get(position).get("DistrictID");
                DISNAME=dislist.get(position).get("DistrictName");
                switch (getIntent().getStringExtra("type")){
                    case "1"://县级
                        // All three tentative picks are committed together, so the ids sent to
                        // GetFinanceDetail and the contract screen match the address shown.
                        disid=dislist.get(position).get("DistrictID");//县级在这显示出来
                        disname=dislist.get(position).get("DistrictName");
                        cityid=CITYID;
                        cityname=CITYNAME;
                        proid=PROID;
                        proname=PRONAME;
                        // The names are joined with no separator, e.g. "A", "B" and "C" show as
                        // "ABC".
                        mTvchuangshirenAddress.setText(proname+cityname+disname);
                        popWindows.dismiss();
                        showWaitDialog("加载中...");
                        new GetFinanceDetail().execute();//县级地址加载完成并获取数据
                        break;
                }
            }
        });
    }

    @OnClick({R.id.mLnchuangshiren_address, R.id.mLnchuangshiren_hetong, R.id.mTvchuangshiren_shenqing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mLnchuangshiren_address:
                // The popup opens only after the provinces have loaded; a failed load just hides
                // the wait dialog.
                showWaitDialog("正在加载，请稍后...");
                new LoadProvinceTask().execute();
                break;
            case R.id.mLnchuangshiren_hetong:
                Intent intent=new Intent(context, HetongWebActivity.class);
                intent.putExtra("title","合伙经营协议条款");
                intent.putExtra("url", SysConstant.SERVER_URL+"CERS_Home/Agreement");
                startActivity(intent);
                break;
            case R.id.mTvchuangshiren_shenqing:
                // Applying needs a loaded or tapped amount and the agreement box checked, in that
                // order of checks.
                if (money.equals("")){
                    showTip("请重新选择合伙人区域");
                }else if (!mCkchuangshirenBox.isChecked()){
                    showTip("请同意合伙经营协议条款");
                }else{
                    intent=new Intent(context, HeTongActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("money",money);
                    intent.putExtra("type",financeType);
                    intent.putExtra("chuangshiren",region);
                    intent.putExtra("proid",proid);
                    intent.putExtra("cityid",cityid);
                    intent.putExtra("phoneid",phoneid);
                    intent.putExtra("disid",disid);
                    // For type "4" the selected row title is sent as the address; other levels
                    // send the region text shown on screen.
                    if (financeType.equals("CER-PF1")){
                        intent.putExtra("address",region);
                    }else{
                        intent.putExtra("address",mTvchuangshirenAddress.getText().toString());
                    }
                    startActivity(intent);
                    // Closing this screen means pressing back from the contract screen does not
                    // return to this form.
                    finish();
                }
                break;
        }
    }

    /**
     * 加载省份列表
     */
    class LoadProvinceTask extends com.alrirex.thread.task.AsyncTask {

        /**
         * Fetches all provinces with no parameters; any exception is printed and null is returned,
         * so onPostExecute shows no popup.
         */
        @Override
        public String doInBackground(String... paramArrayOfParams) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                String result = HttpUtil.doPost(context,
                        "Area/GetProvinceList", params);
                prolist.clear();
                // The parsed list replaces prolist, and setprodad later binds a new adapter to
                // this new object.
                prolist=ToolUtil.jsonToList(result);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result == "success") {
                // City and district lists left from an earlier popup are cleared so the new
                // cascade starts empty.
                showpop();//显示弹出层
                citylist.clear();
                dislist.clear();
            }
        }
    }

    /**
     * Loads the districts of the city in CITYID. The result waits in taskList until the UI thread
     * swaps it into dislist and rebuilds the district adapter; a failure leaves the previous list
     * in place.
     */
    class LoadDisTask extends com.alrirex.thread.task.AsyncTask {
        List<Map<String, String>> taskList;

        @Override
        public String doInBackground(String... paramArrayOfParams) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cityId", CITYID);
                String result = HttpUtil.doPost(context, "Area/GetDis", params);
                taskList=ToolUtil.jsonToList(result);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                if (result.equals("success")) {
                        dislist.clear();
                        dislist=taskList;
                        setdisdad();//适配器
                }
            }
        }
    }

    /**
     * Loads the cities of the province in PROID. The result waits in taskList until the UI thread
     * swaps it into citylist and rebuilds the city adapter; no wait dialog is used, so none is
     * hidden.
     */
    class LoadCityTask extends com.alrirex.thread.task.AsyncTask {
        List<Map<String, String>> taskList;

        @Override
        public String doInBackground(String... paramArrayOfParams) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("provinceid", PROID);
                String result = HttpUtil.doPost(context, "Area/GetCities", params);
                taskList=ToolUtil.jsonToList(result);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                if (result.equals("success")) {
                        citylist.clear();
                        citylist=taskList;
                        setcitydad();//适配器
                }
            }
        }
    }

}
