/*
 * Runs the screen for booking a service appointment with one enterprise. It shows the enterprise's
 * details, a map and its reviews, and collects a service item, a service type, a date, a start
 * time or time slot, and contact details. When the screen opens, DataTask fetches the enterprise
 * record into busi. CheckSubmitTask asks the server whether the chosen item already has a
 * reservation and locks or resets the form to match. The reviews tab loads scores and reviews
 * once, through LoadPingTask. submit checks the fields in order and posts them through SubmitTask.
 * All tasks talk to the UI only through the shared fields and their onPostExecute callbacks.
 */
package com.alrirex.activity.user.srd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务预约
 */
public class SRDOrderServiceAddActivity extends BaseActivity {
	
	//页面控件
	ImageView imgBanner;
	/**
	 * Form fields. CheckSubmitTask refills, locks or clears them depending on the status of an
	 * existing reservation.
	 */
	EditText txtMemberName;
	EditText txtPhone;
	EditText txtDesc;
	EditText txtRemark;
	
	//基本变量
	Map<String, String> user = null;
	/**
	 * Holds the server's answer from the item check; its StartTime and EndTime are cut to HH:mm.
	 */
	Map<String, String> data = new HashMap<String, String>();
	/**
	 * Enterprise record from Enterprise/GetModel, which initBusi renders; toTel2 also dials its
	 * C_Phone.
	 */
	Map<String, String> meter = new HashMap<String, String>();
	Map<String, String> busi = new HashMap<String, String>();
	
	/**
	 * Header values taken from the launching Intent and shown before the server record arrives;
	 * toTel1 dials tel.
	 */
	String tel = "";
	String EnterpriseName = "";
	String DistrictName = "";
	String EnterprisePic = "";
	/**
	 * Duration that comes back with the chosen item; above 0 the user picks a slot (start and
	 * end), otherwise only a start time.
	 */
	int ServiceTime = 0;
	
	//页面变量
	String AppointedTime;
	/**
	 * Server code of the chosen item, which the time-slot view, the check and the submit all need.
	 */
	String RessrvSvcItem;
	/**
	 * Starts as "00", so the type check in submit passes even if the user never opens the type
	 * picker.
	 */
	String RessrvSvcType = "00";
	String StartTime;
	String EndTime;
	
	//服务时间段选择弹窗
	Dialog dialog;
	
	//图片加载器
	AsyncLoader loader;
    /**
     * Second loader with its own placeholder drawable, used for the banner.
     */
    AsyncLoader loaderBanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the image loader's memory and disk caches so the images on this screen are
		// fetched again instead of shown from earlier copies.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearDiscCache();
		setContentView(R.layout.srd_order_service_add);
		imgBanner = (ImageView)findViewById(R.id.imgBanner);
		txtMemberName = (EditText)findViewById(R.id.txtMemberName);
		txtPhone = (EditText)findViewById(R.id.txtPhone);
		txtDesc = (EditText)findViewById(R.id.txtDesc);
		txtRemark = (EditText)findViewById(R.id.txtRemark);
		loader = new AsyncLoader(this, R.drawable.user_head_normal, false);
		loaderBanner = new AsyncLoader(this, R.drawable.banner_01, false);
		// Reads the Intent extras first; the screen closes right away when no user is logged in,
		// before any view is filled or any request is made.
		user = getCurrentUser();
		tel = getIntent().getStringExtra("Tel");
		EnterpriseName = getIntent().getStringExtra("EnterpriseName");
		DistrictName = getIntent().getStringExtra("DistrictName");
		EnterprisePic = getIntent().getStringExtra("EnterprisePic");
		if (user == null){
			showTip("请先登录");
			finish();
			return;
		}
		loaderBanner.displayImage(getIntent().getStringExtra("CoverPhoto"), imgBanner);
		setTextView(R.id.txtEnterpriseName, EnterpriseName);
		setTextView(R.id.txtDistrictName, DistrictName);
		setTextView(R.id.txtTel, tel);
		setTextView(R.id.txtDistance, getIntent().getStringExtra("DistanceStr"));
		setTextView(R.id.txtBusinessAddress, getIntent().getStringExtra("BusinessAddress"));
		try{
			// Resets every star to the empty icon, then fills the first starNumber; for example,
			// "3.6" gives 3 filled stars. A grade that is missing or not a number throws, and the
			// catch leaves the layout's default stars.
			int starNumber = new Double(getIntent().getStringExtra("ServiceGrade")).intValue();
			LinearLayout starLayout = (LinearLayout)findViewById(R.id.contentStar);
			for (int i=0;i<starLayout.getChildCount();i++){
				((ImageView)starLayout.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
			}
			for (int i=0;i<starNumber;i++){
				((ImageView)starLayout.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_xing_orange));
			}
		}catch (Exception e) { }
		setTextView(R.id.txtMemberName,user.get("MemberName"));
		setTextView(R.id.txtPhone,user.get("Phone"));
		loader.displayImage(EnterprisePic, (ImageView)findViewById(R.id.imgHead));
		// Runs in the background; its callback fills the enterprise section and may start the item
		// check.
		new DataTask().execute();
	}
	
	/**
	 * Tab buttons carry the tags "1" to "3". Each tab's indicator is child 1 of its
	 * RelativeLayout. The method hides every indicator and panel, then shows only the tapped one,
	 * so a tag outside these three leaves everything hidden.
	 */
	public void setTab(View v) {
    	RelativeLayout contentTab1 = (RelativeLayout)findViewById(R.id.contentTab1);
    	RelativeLayout contentTab2 = (RelativeLayout)findViewById(R.id.contentTab2);
    	RelativeLayout contentTab3 = (RelativeLayout)findViewById(R.id.contentTab3);
    	contentTab1.getChildAt(1).setVisibility(View.GONE);
    	contentTab2.getChildAt(1).setVisibility(View.GONE);
    	contentTab3.getChildAt(1).setVisibility(View.GONE);
    	findViewById(R.id.content1).setVisibility(View.GONE);
    	findViewById(R.id.content2).setVisibility(View.GONE);
    	findViewById(R.id.content3).setVisibility(View.GONE);
    	String tag = v.getTag().toString();
    	if (tag.equals("1")){
    		contentTab1.getChildAt(1).setVisibility(View.VISIBLE);
    		findViewById(R.id.content1).setVisibility(View.VISIBLE);
    	}else if(tag.equals("2")){
    		contentTab2.getChildAt(1).setVisibility(View.VISIBLE);
    		findViewById(R.id.content2).setVisibility(View.VISIBLE);
    		// Reviews load only on the first visit to tab 2. The flag stays set even when the load
    		// fails, so the screen never retries.
    		if(!isLoadPing){
    			isLoadPing = true;
    			new LoadPingTask().execute();
    		}
    	}else if(tag.equals("3")){
    		contentTab3.getChildAt(1).setVisibility(View.VISIBLE);
    		findViewById(R.id.content3).setVisibility(View.VISIBLE);
    	}
    }
	
	//跳转到选择预约服务项目页面
	public void selectRessrvSvcItem(View v){
		Intent intent = new Intent(this, SelectRessrvSvcItemActivity.class);
		intent.putExtra("EnterpriseID", getIntent().getStringExtra("EnterpriseID"));
		// The type picker uses the same request code, 100.
		startActivityForResult(intent, 100);
	}
	
	//跳转到选择预约服务类型页面
	public void selectRessrvSvcType(View v){
		Intent intent = new Intent(this, SelectRessrvSvcTypeActivity.class);
		startActivityForResult(intent, 100);
	}
	
	//选择预约服务日期
	public void selectAppointedTime(View v){
		selectAppointedTime();
	}
	
	//选择预约服务日期
	private void selectAppointedTime(){
		// Opens a date picker that starts on today. Dates before today show a tip and reopen the
		// picker; today itself is accepted, because both sides are compared as yyyy-MM-dd.
		showDatePickerDialog(ToolUtil.getCurrentTime("yyyy-MM-dd"), new BaseActivity.OnDateSelected (){
			@Override
			public void onSelect(int year, int month, int day,String date) {
				try{
					SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					if(bartDateFormat.parse(date).before(bartDateFormat.parse(ToolUtil.getCurrentTime("yyyy-MM-dd")))){
						showTip("必须是今天以后的时间");
						selectAppointedTime();
					}else{
						AppointedTime = date;
						setTextView(R.id.txtAppointedTime, date);
						// Any chosen slot belongs to the old date, so it is cleared and the user
						// must pick a slot again.
						EndTime = "";
						setTextView(R.id.txtServiceTime, "");
					}
				}catch(Exception e){ }
			}
		});
	}
	
	//选择预约开始时间
	public void selectStartTime(View v){
		// Starts the picker at the current time in "H-m" form; the picker returns the chosen time
		// as text, which is stored as given.
		showTimePickerDialog(ToolUtil.getCurrentTime("H-m"), new BaseActivity.OnTimeSelected(){
			@Override
			public void onSelect(int hour, int minute, String time) {
				StartTime = time;
				setTextView(R.id.txtStartTime, time);
			}
		});
	}
	
	//选择预约服务时间
	public void selectServiceTime(View v){
		// The slot view needs both the item and the date to look up free slots, so it will not
		// open without them.
		if (!StringUtil.stringNotNull(RessrvSvcItem)){
			showTip("请先选择预约服务项目");
			return;
		}
		if (!StringUtil.stringNotNull(AppointedTime)){
			showTip("请先选择预约服务日期");
			return;
		}
		SRDSelectServiceTimeView view = new SRDSelectServiceTimeView(this, new SRDSelectServiceTimeView.OnSelectListener() {
			@Override
			public void onSelect(Map<String, String> data) {
				// The dialog is dismissed and its field cleared before the chosen slot is stored.
				if (dialog!=null && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}
				StartTime = data.get("StartTime");
				EndTime = data.get("EndTime");
				setTextView(R.id.txtServiceTime, data.get("StartTime")+"~"+data.get("EndTime"));
			}
		});
		view.init(getIntent().getStringExtra("EnterpriseID"), RessrvSvcItem, AppointedTime);
		dialog = showDialog(view.getView());
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// Both pickers are started with request code 100, so the result code tells them apart.
		if (arg1 == 100060){
			// An item was picked. Its duration decides whether the slot row or the start-time row
			// is visible, and then the item is checked against any existing reservation.
			RessrvSvcItem = data.getStringExtra("RessrvSvcItem");
			setTextView(R.id.txtRessrvSvcItem, data.getStringExtra("RessrvSvcItemDesc"));
			try{
				// A missing or bad ServiceTime leaves the previous value in place.
				ServiceTime = Integer.parseInt(data.getStringExtra("ServiceTime"));
			}catch (Exception e) {}
			if (ServiceTime>0){
				findViewById(R.id.contentServiceTime).setVisibility(View.VISIBLE);
				findViewById(R.id.contentStartTime).setVisibility(View.GONE);
			}else{
				findViewById(R.id.contentServiceTime).setVisibility(View.GONE);
				findViewById(R.id.contentStartTime).setVisibility(View.VISIBLE);
			}
			CheckSubmitTask task = new CheckSubmitTask();
			showWaitTranslateNew("正在验证项目信息...", task);
			task.execute();
		}else if (arg1 == 100061){
			// The type code comes from BusinDictCd, and the shown text from RessrvSvcType.
			RessrvSvcType = data.getStringExtra("BusinDictCd");
			setTextView(R.id.txtRessrvSvcType, data.getStringExtra("RessrvSvcType"));
		}
	}
	
	//提交预约
	public void submit(View v){
		if (!StringUtil.stringNotNull(RessrvSvcItem)){
			showTip("请选择预约服务项目");
			return;
		}
		if (!StringUtil.stringNotNull(RessrvSvcType)){
			showTip("请选择预约服务类型");
			return;
		}
		// The date is read back from its label and not from the field, because CheckSubmitTask and
		// setFalse write or clear that label directly.
		AppointedTime = getTextView(R.id.txtAppointedTime).getText().toString();
		if (!StringUtil.stringNotNull(AppointedTime)){
			showTip("请选择预约日期");
			return;
		}
		// Which time is required depends on ServiceTime. Without a duration the start time is read
		// from its label; with one, EndTime must have been set by the slot picker.
		if (ServiceTime <=0){
			StartTime = getTextView(R.id.txtStartTime).getText().toString();
			if (!StringUtil.stringNotNull(StartTime)){
				showTip("请选择预约开始时间");
				return;
			}
		}
		if (ServiceTime >0){
			if (!StringUtil.stringNotNull(EndTime)){
				showTip("请选择预约服务时间段");
				return;
			}
		}
		if (!StringUtil.stringNotNull(txtMemberName.getText().toString())){
			showTip("请输入联系人姓名");
			return;
		}
		if (!StringUtil.stringNotNull(txtPhone.getText().toString())){
			showTip("请输入联系人电话");
			return;
		}
		// The remark is the only optional field.
		if (!StringUtil.stringNotNull(txtDesc.getText().toString())){
			showTip("请输入状况描述");
			return;
		}
		SubmitTask task = new SubmitTask();
		showWaitTranslateNew("正在提交预约申请...", task);
		task.execute();
	}
	
	/**
	 * Overwrites the header values taken from the Intent with the server record, then fills the
	 * details panel and the map.
	 */
	private void initBusi(){
		setTextView(R.id.txtEnterpriseName,busi.get("EnterpriseName"));
		setTextView(R.id.txtBusiRemark,busi.get("Remark"));
		setTextView(R.id.txtBusinessAddress,busi.get("BusinessAddress"));
		loader.displayImage(busi.get("Img"), (ImageView)findViewById(R.id.imgHead));
		try{
			int starNumber = new Double(busi.get("ServiceGrade")).intValue();
			LinearLayout starLayout = (LinearLayout)findViewById(R.id.contentStar);
			for (int i=0;i<starLayout.getChildCount();i++){
				((ImageView)starLayout.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
			}
			for (int i=0;i<starNumber;i++){
				((ImageView)starLayout.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_xing_orange));
			}
		}catch (Exception e) {}
		setTextView(R.id.txtWorkStartTime,busi.get("WorkStartTime"));
		setTextView(R.id.txtWorkEndTime,busi.get("WorkEndTime"));
		setTextView(R.id.txtC_Phone,busi.get("C_Phone"));
		setTextView(R.id.txtContact,busi.get("Contact"));
		setTextView(R.id.txtAddress,busi.get("ProvinceName")+busi.get("CityName")+busi.get("DistrictName")+busi.get("BusinessAddress"));
		//设置地图
		mMapView = (MapView)findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		// Map_Y is passed as latitude and Map_X as longitude. Coordinates that are missing or not
		// numbers skip the marker and the centering, and the map stays at its default view.
		lat = busi.get("Map_Y");
		lng = busi.get("Map_X");
		try{
			latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
			MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
			mMapView.getMap().addOverlay(option);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16).build());
			mMapView.getMap().setMapStatus(mapStatusUpdate);
		}catch (Exception e) {}
	}
	
	public void toTel1(View v){
		toTelIntent(tel);
	}
	
	/**
	 * toTel1 dials the number from the Intent; this one dials the phone number from the fetched
	 * enterprise record.
	 */
	public void toTel2(View v){
		toTelIntent(busi.get("C_Phone"));
	}
	
	/**
	 * Shows the average score with the unit "分". It then fills three five-star rows for
	 * efficiency, attitude and overall. Each row sits in its own try, so one bad score leaves the
	 * other rows unchanged.
	 */
	private void initPing(){
		setTextView(R.id.txtScore, ping.get("Average")+"分");
		LinearLayout star1 = (LinearLayout)findViewById(R.id.contentStar1);
		LinearLayout star2 = (LinearLayout)findViewById(R.id.contentStar2);
		LinearLayout star3 = (LinearLayout)findViewById(R.id.contentStar3);
		if (ping!=null && ping.size()>0){
			try{
				setStar(star1, new Double(ping.get("EfficiencyScore")).intValue());
			}catch (Exception e) {}
			try{
				setStar(star2, new Double(ping.get("AttitudeScore")).intValue());
			}catch (Exception e) {}
			try{
				setStar(star3, new Double(ping.get("OverallScore")).intValue());
			}catch (Exception e) {}
		};
		LinearLayout pingContent = (LinearLayout)findViewById(R.id.contentPingList);
		// One inflated row per review is appended. Times are cut from seconds to minutes, so
		// "2020-01-02 10:20:30" is shown as "2020-01-02 10:20". An empty list shows the shared
		// no-data view instead.
		if (pingList!=null && pingList.size()>0){
			AsyncLoader loader = new AsyncLoader(this, R.drawable.user_head_normal, true);
			for (int i=0;i<pingList.size();i++){
				Map<String, String> m = pingList.get(i);
				View v = getLayoutInflater().inflate(R.layout.srd_order_service_add_ping_render, null);
				ImageView imgMember = (ImageView)v.findViewById(R.id.imgHead);
				loader.displayImage(m.get("MemberPic"), imgMember);
				setTextView(R.id.txtDesc, m.get("Description"), v);
				setTextView(R.id.txtCreateDate, ToolUtil.convertTime(m.get("ModiDate"), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"), v);
				pingContent.addView(v);
			}
		}else{
			View v = getLayoutInflater().inflate(R.layout.public_no_data, null);
			pingContent.addView(v);
		}
	}
	
	/**
	 * Expects at least five ImageView children. Whole points fill from the left: 4.8 gives 4
	 * filled stars and 1 empty one. A value above 5 makes getChildAt return null and throws, and
	 * the caller's catch handles it.
	 */
	private void setStar(LinearLayout star, int starNumber){
		((ImageView)star.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
		((ImageView)star.getChildAt(1)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
		((ImageView)star.getChildAt(2)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
		((ImageView)star.getChildAt(3)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
		((ImageView)star.getChildAt(4)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
		for (int i=0;i<starNumber;i++){
			((ImageView)star.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_xing_orange));
		}
	}
	
	//百度地图相关
	MapView mMapView;
	BaiduMap mBaidumap;
	String lat;
	String lng;
	LatLng latLng;
	
	/**
	 * Set by setTab before the task starts, which stops a second load.
	 */
	boolean isLoadPing = false;
	Map<String, String> ping = new HashMap<String, String>();
	List<Map<String, String>> pingList = new ArrayList<Map<String, String>>();
	
	/**
	 * Makes two requests in a row. The store-score result fills ping only on success, and its
	 * failure is silent. EnterpriseID is then added to the same map, so the review-list request
	 * carries both ids. Only the second request decides whether the task returns "success".
	 */
	class LoadPingTask extends AsyncTask{
		@Override
		public String doInBackground(String[] params) {
			try{
				isLoadPing = true;
				Map<String, String> m = new HashMap<String, String>();
				m.put("StoreID", getIntent().getStringExtra("StoreID"));
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(SRDOrderServiceAddActivity.this, "Enterprise/GetStoreScore", m));
				if (result.isSuccess()){
					ping.clear();
					ping.putAll(result.getMapList());
				}
				m.put("EnterpriseID", getIntent().getStringExtra("EnterpriseID"));
				result = ToolUtil.parseResultForPage(HttpUtil.doPost(SRDOrderServiceAddActivity.this, "My_ReservationService/GetEnterpriseEvaluateList", m));
				if (result.isSuccess()){
					pingList.clear();
					pingList.addAll(result.getResultList());
					return "success";
				}else {
					return result.getMessage();
				}
			}catch (Exception e) {
				e.printStackTrace();
				return "加载评论信息失败";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("success")){
				initPing();
			}else{
				showTip(result);
			}
		}
	}
	
	/**
	 * Fetches the enterprise record by the EnterpriseID extra. The callback handles success and
	 * failure, then continues in the same way in both cases.
	 */
	class DataTask extends AsyncTask{
		@Override
		public String doInBackground(String[] params) {
			try{
				Map<String, String> m = new HashMap<String, String>();
				m.put("EnterpriseID", getIntent().getStringExtra("EnterpriseID"));
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(SRDOrderServiceAddActivity.this, "Enterprise/GetModel", m));
				if (result.isSuccess()){
					busi.clear();
					busi.putAll(result.getMapList());
					return "success";
				}else {
					return result.getMessage();
				}
			}catch (Exception e) {
				e.printStackTrace();
				return "获取商家信息失败";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("success")){
				initBusi();
			}else{
				showTip(result);
			}
			
			// When the Intent already names an item, that item is selected and checked
			// automatically, no matter whether the enterprise fetch succeeded.
			String EnterpriseID = getIntent().getStringExtra("EnterpriseID");
			RessrvSvcItem = getIntent().getStringExtra("RessrvSvcItem");
			if (StringUtil.stringNotNull(EnterpriseID) && StringUtil.stringNotNull(RessrvSvcItem)){
				setTextView(R.id.txtRessrvSvcItem, getIntent().getStringExtra("RessrvSvcItemName"));
				CheckSubmitTask task = new CheckSubmitTask();
				showWaitTranslateNew("正在验证项目信息...", task);
				task.execute();
			}
		}
	}
	
	/**
	 * Sends the form values that submit has just checked, along with the CityName extra. On
	 * success the screen opens the order list and closes itself.
	 */
	class SubmitTask extends AsyncTask{
		@Override
		public String doInBackground(String[] params) {
			try{
				Map<String, String> m = new HashMap<String, String>();
				m.put("EnterpriseID", getIntent().getStringExtra("EnterpriseID"));
				m.put("CityName", getIntent().getStringExtra("CityName"));
				m.put("AppointedTime", AppointedTime);
				m.put("RessrvSvcItem", RessrvSvcItem);
				m.put("RessrvSvcType", RessrvSvcType);
				m.put("StartTime", StartTime);
				m.put("EndTime", EndTime);
				m.put("Transactor", txtMemberName.getText().toString());
				m.put("Phone", txtPhone.getText().toString());
				m.put("Description", txtDesc.getText().toString());
				m.put("Remark", txtRemark.getText().toString());
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(SRDOrderServiceAddActivity.this, "My_ReservationService/Add", m));
				if (result.isSuccess()){
					return "success";
				}else {
					return result.getMessage();
				}
			}catch (Exception e) {
				e.printStackTrace();
				return "预定失败";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				showTip("预约成功");
				Intent intent = new Intent (SRDOrderServiceAddActivity.this, SRDOrderListActivity.class);
				startActivity(intent);
				finish();
			}else{
				showTip(result);
			}
		}
	}
	
	/**
	 * Asks the server whether this user already has a reservation for the chosen item. On success,
	 * meter holds that reservation, including its RessrvSvcStatus.
	 */
	class CheckSubmitTask extends AsyncTask{
		@Override
		public String doInBackground(String[] params) {
			try{
				meter.clear();
				Map<String, String> m = new HashMap<String, String>();
				m.put("RessrvSvcItem", RessrvSvcItem);
				m.put("EnterpriseID", getIntent().getStringExtra("EnterpriseID"));
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(SRDOrderServiceAddActivity.this, "My_ReservationService/Check", m));
				if (result.isSuccess()){
					meter.putAll(result.getMapList());
					// Times are cut to HH:mm, so "09:30:00" becomes "09:30". A missing or shorter
					// value throws, the catch ignores it, and the raw value is kept.
					try{meter.put("StartTime", meter.get("StartTime").substring(0, 5));}catch (Exception e) {}
					try{meter.put("EndTime", meter.get("EndTime").substring(0, 5));}catch (Exception e) {}
					return "success";
				}else {
					return result.getMessage();
				}
			}catch (Exception e) {
				e.printStackTrace();
				return "检查项目失败";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
			TextView txtErrorMessage = (TextView)findViewById(R.id.txtErrorMessage);
			if(result.equals("success")){
				// The form is first filled from the existing reservation. Statuses 01, 02, 06 and
				// 07 then lock the contact fields and grey out the button with a status message.
				// Any other status, or none, resets the form through setFalse.
				txtErrorMessage.setVisibility(View.VISIBLE);
				setTextView(R.id.txtAppointedTime,ToolUtil.convertTime(meter.get("AppointedTime"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				setTextView(R.id.txtMemberName,meter.get("Transactor"));
				setTextView(R.id.txtPhone,meter.get("Phone"));
				setTextView(R.id.txtDesc,meter.get("Description"));
				setTextView(R.id.txtRemark,meter.get("Remark"));
				setTextView(R.id.txtRessrvSvcItem,meter.get("RessrvSvcItem"));
				setTextView(R.id.txtStartTime,meter.get("StartTime"));
				setTextView(R.id.txtServiceTime,meter.get("StartTime")+"~"+meter.get("EndTime"));
				setTextView(R.id.txtDesc,meter.get("Description"));
				if (meter.get("RessrvSvcStatus")!=null && (meter.get("RessrvSvcStatus").equals("01") || meter.get("RessrvSvcStatus").equals("02") || meter.get("RessrvSvcStatus").equals("06") || meter.get("RessrvSvcStatus").equals("07"))){
					findViewById(R.id.txtMemberName).setEnabled(false);
					findViewById(R.id.txtMemberName).setClickable(false);
					findViewById(R.id.txtPhone).setEnabled(false);
					findViewById(R.id.txtPhone).setClickable(false);
					findViewById(R.id.txtDesc).setEnabled(false);
					findViewById(R.id.txtDesc).setClickable(false);
					findViewById(R.id.txtRemark).setEnabled(false);
					findViewById(R.id.txtRemark).setClickable(false);
					if(meter.get("RessrvSvcStatus").equals("01")){
						txtErrorMessage.setText("您已预约此项目");
						btnSubmit.setText("您已预约此项目");
					}else if(meter.get("RessrvSvcStatus").equals("02")){
						txtErrorMessage.setText("商家已接收您的订单");
						btnSubmit.setText("商家已接收您的订单");
					}else if(meter.get("RessrvSvcStatus").equals("06")){
						txtErrorMessage.setText("订单服务已完成");
						btnSubmit.setText("订单服务已完成");
					}else if(meter.get("RessrvSvcStatus").equals("07")){
						txtErrorMessage.setText("服务进行中");
						btnSubmit.setText("服务进行中");
					}
					btnSubmit.setClickable(false);
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
				}else{
					setFalse();
					if(meter.get("RessrvSvcStatus")!=null){
						if(meter.get("RessrvSvcStatus").equals("03")){
							txtErrorMessage.setText("您已取消此订单");
							btnSubmit.setText("您已取消此订单");
						}else if(meter.get("RessrvSvcStatus").equals("04")){
							txtErrorMessage.setText("订单已失效");
							btnSubmit.setText("订单已失效");
						}else if(meter.get("RessrvSvcStatus").equals("05")){
							txtErrorMessage.setText("商家拒绝您的订单");
							btnSubmit.setText("商家拒绝您的订单");
						}
					}
				}
				// Statuses 03 to 06 end with an editable, emptied form and an active "再次预约"
				// button. For 06 this undoes the lock set above, while the status text stays in
				// txtErrorMessage.
				if (meter.get("RessrvSvcStatus")!=null && (meter.get("RessrvSvcStatus").equals("03") || meter.get("RessrvSvcStatus").equals("04") || meter.get("RessrvSvcStatus").equals("05") || meter.get("RessrvSvcStatus").equals("06"))){
					setFalse();
					btnSubmit.setClickable(true);
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange));
					btnSubmit.setText("再次预约");
				}
			}else{
				// When the check fails, the message is hidden and the form is reset, so a new
				// booking can still be made.
				txtErrorMessage.setVisibility(View.GONE);
				setFalse();
			}
		}
		
		/**
		 * Makes the form editable again and clears the date, time, description and remark labels.
		 * It puts back the user's own name and phone and restores the submit button. The stored
		 * time fields are left unchanged.
		 */
		private void setFalse(){
			Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
			findViewById(R.id.txtMemberName).setEnabled(true);
			findViewById(R.id.txtMemberName).setClickable(true);
			findViewById(R.id.txtPhone).setEnabled(true);
			findViewById(R.id.txtPhone).setClickable(true);
			findViewById(R.id.txtDesc).setEnabled(true);
			findViewById(R.id.txtDesc).setClickable(true);
			findViewById(R.id.txtRemark).setEnabled(true);
			findViewById(R.id.txtRemark).setClickable(true);
			setTextView(R.id.txtStartTime,"");
			setTextView(R.id.txtAppointedTime,"");
			setTextView(R.id.txtMemberName,user.get("MemberName"));
			setTextView(R.id.txtPhone,user.get("Phone"));
			setTextView(R.id.txtDesc,"");
			setTextView(R.id.txtRemark,"");
			setTextView(R.id.txtServiceTime,"");
			btnSubmit.setClickable(true);
			btnSubmit.setText("提交预约");
			btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange));
		}
	}
}
