/*
 * Loads one reservation order and shows its detail and status history. onCreate starts LoadTask,
 * which posts the intent's RessrvSvcID to GetOrderDetail and fills the shared data map. Its
 * onPostExecute always chains DataTask, which fetches the status-history list into dataList, and
 * calls initView on success. DataTask's onPostExecute then calls initList to build the timeline
 * rows. Both tasks return "success" or a message, and onPostExecute either renders the result or
 * shows that message as a tip.
 */
package com.alrirex.activity.user.srd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity{

	/**
	 * Holds the order detail: the server's fields, values copied up from the nested SRD and
	 * Enterprise objects, and derived display strings. LoadTask fills it, and DataTask, initView
	 * and toTel read it.
	 */
	Map<String, String> data = new HashMap<String,String>();
	/**
	 * Status-history rows from DataTask, one map per row, which initList renders in order.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
	
	ImageView imgHead;
	
	TextView txtScore1;
	TextView txtScore2;
	TextView txtScore3;

	AsyncLoader loader;
	AsyncLoader loaderBanner;
	
	Map<String, String> ping = new HashMap<String,String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_info);

		imgHead = (ImageView) findViewById(R.id.imgHead);
		
		// Two loaders with different placeholder drawables: loader fills imgHead with the
		// enterprise picture, and loaderBanner fills the cover photo.
		loader= new AsyncLoader(this, R.drawable.user_head_normal, true);
		loaderBanner= new AsyncLoader(this, R.drawable.banner_01, false);
		
		// The wait dialog is bound to the task before it starts; DataTask is chained from this
		// task's onPostExecute, not started here.
		LoadTask task = new LoadTask();
		showWaitTranslateNew("正在加载订单状态列表...", task);
		task.execute();
	}
	
	class LoadTask extends AsyncTask{

		@Override
		public String doInBackground(String... params) {
			try{					
					Map<String,String> postData = new HashMap<String,String>();
					// The reservation ID comes from the launching intent; a missing extra puts
					// null into the post.
					postData.put("RessrvSvcID", getIntent().getStringExtra("RessrvSvcID"));
					String result = HttpUtil.doPost(OrderInfoActivity.this, "My_ReservationService/GetOrderDetail", postData);
					ActionResult aResult = ToolUtil.parseResult(result);
					if(aResult.isSuccess()){
						// Clearing first makes a reload replace the previous detail instead of
						// mixing old and new keys.
						data.clear();
						data.putAll(aResult.getMapList());
						
						//解析预约单和服务信息
						Map<String,String> srd = ToolUtil.jsonToMap(data.get("SRD"));
						if(srd!=null && srd.size()>0){
							data.put("PackageType", srd.get("PackageType"));
							data.put("LicensePlate", srd.get("LicensePlate"));
							data.put("BrandModel", srd.get("BrandModel"));
						}
						data.put("AppointedTimeStr", ToolUtil.convertTime(data.get("AppointedTime"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
						data.put("TransactorStr", data.get("Phone"));
						// For PackageType "B" this stores "套餐B"; an empty type stores null, and
						// initView then shows the fixed "套餐A" label.
						data.put("PackageTypeStr", StringUtil.stringNotNull(data.get("PackageType")) ? "套餐" + data.get("PackageType") : null);
						
						//解析商家信息
						Map<String,String> enterprise = ToolUtil.jsonToMap(data.get("Enterprise"));
						if(enterprise!=null && enterprise.size()>0){
							data.put("EnterpriseName", enterprise.get("EnterpriseName"));
							data.put("Img", enterprise.get("Img"));
						}
						
						return "success";
					}
					else{
						return aResult.getMessage();
					}
			}
			catch(Exception e){
				
				// Any exception, including a failed parse, becomes this generic message for
				// onPostExecute to show.
				return "获取订单详情失败";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// DataTask starts whatever LoadTask returned, and before initView runs. It reads
			// RessrvSvcID from data, so it depends on the map filled above.
			DataTask task = new DataTask();
			OrderInfoActivity.this.showWaitTranslateNew("正在加载订单状态列表...", task);
			task.execute();
			
			if(result.equals("success")){
				initView();
			}
			else{
				showTip(result);
			}
		}
	}
	
	class DataTask extends AsyncTask{

		@Override
		public String doInBackground(String... params) {
			try{					
					Map<String,String> postData = new HashMap<String,String>();
					// The ID is taken from the detail response held in data, not from the intent.
					postData.put("RessrvSvcID", data.get("RessrvSvcID"));
					
					String result = HttpUtil.doPost(OrderInfoActivity.this, "Cagle_ReservationService/GetReservationServiceDetailList", postData);
					
					// Uses the paged parser; its result list replaces dataList as a whole.
					ActionResult aResult = ToolUtil.parseResultForPage(result);
					if(aResult.isSuccess()){
						dataList.clear();
						dataList.addAll(aResult.getResultList());
						return "success";
					}
					else{
						return aResult.getMessage();
					}
			}
			catch(Exception e){
				e.printStackTrace();
				return "加载订单状态列表失败";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				initList();
			}
			else{
				showTip(result);
			}
		}
	}
	
	private void initView(){
		loaderBanner.displayImage(data.get("CoverPhoto"), (ImageView)findViewById(R.id.imgBanner));
		
		setTextView(R.id.txtLicensePlate, data.get("LicensePlate"));	
		setTextView(R.id.txtRessrvSvcItem, "" + data.get("RessrvSvcItemName"));	
		//设定套餐类型
		String packageType = data.get("PackageTypeStr");
		if(StringUtil.stringNotNull(packageType)){
			setTextView(R.id.txtPackageType, packageType);	
		}
		else{
			setTextView(R.id.txtPackageType,"套餐A");	
		}
		
		loader.displayImage(data.get("EnterprisePic"), imgHead);
		try{
			// Trims to the date and hour:minute parts: a "yyyy-MM-dd HH:mm:ss" value keeps its
			// first 10 characters, and "HH:mm:ss" keeps its first 5. A null or shorter value
			// throws, and the catch shows both raw values.
			setTextView(R.id.txtAppointedTime, "预约时间：" + data.get("AppointedTime").substring(0,10) + "  " + data.get("StartTime").substring(0,5));	
		}
		catch(Exception e){
			setTextView(R.id.txtAppointedTime, "预约时间：" + data.get("AppointedTime") + "  " + data.get("StartTime"));	
		}

		
		setTextView(R.id.txtStatus, getRessrvSvcStatus(data.get("RessrvSvcStatus")));	
		
		setTextView(R.id.txtMemberName, data.get("EnterpriseName"));
		setTextView(R.id.txtDesc, data.get("Description"));	
		setTextView(R.id.txtRemark, data.get("Remark"));	
		setTextView(R.id.txtBrandModel, data.get("BrandModel"));	
	}
	
	public void toTel(View v){
		toTelIntent(data.get("Tel"));
	}
	
	/**
	 * Maps the two-digit codes "01" to "07" to display text; for example, "06" gives the
	 * service-completed text. Any other code is returned unchanged.
	 */
	private String getRessrvSvcStatus(String status){

		if(status.equals("01")){
			return "等待商家确认服务";
		}
		else if(status.equals("02")){
			return "商家已就绪";
		}
		else if(status.equals("03")){
			return "用户已取消服务";
		}
		else if(status.equals("04")){
			return "失效";
		}
		else if(status.equals("05")){
			return "商家已取消服务";
		}
		else if(status.equals("06")){
			return "服务已完成";
		}
		else if(status.equals("07")){
			return "该服务正在进行中";
		}

		return status;
	}
	
	/**
	 * Rebuilds the history list from dataList, inflating one order_info_list_render row per item.
	 * removeAllViews keeps repeated calls from stacking rows. One AsyncLoader with the
	 * default_image placeholder serves every row's pictures.
	 */
	private void initList(){
		
		LinearLayout contentList = (LinearLayout)findViewById(R.id.contentList);
		contentList.removeAllViews();
		View cv = null;
		
		if(dataList!=null && dataList.size()>0){
        	AsyncLoader loader = new AsyncLoader(OrderInfoActivity.this, R.drawable.default_image, false);
			Map<String,String> item = null;
			for(int i=0;i<dataList.size();i++){
				item = dataList.get(i);
				cv = getLayoutInflater().inflate(R.layout.order_info_list_render,null);
		        //设置描述文本
				setTextView(R.id.txtDesc, item.get("Remark"), cv);				
				setTextView(R.id.txtCreateDate, ToolUtil.timeToStr(item.get("ModiDate"), "yyyy-MM-dd HH:mm:ss"), cv);	
		        //设置显示图片
		        LinearLayout contentImage = (LinearLayout)cv.findViewById(R.id.contentImage);
		        ImageView imgPic1 = (ImageView)cv.findViewById(R.id.imgPic1);
		        ImageView imgPic2 = (ImageView)cv.findViewById(R.id.imgPic2);
		        ImageView imgPic3 = (ImageView)cv.findViewById(R.id.imgPic3);
		        // Each of Pic1 to Pic3 that is non-empty makes both its ImageView and the
		        // enclosing contentImage visible and loads the picture into it. A row with no
		        // pictures leaves them as the layout defines.
		        if(StringUtil.stringNotNull(item.get("Pic1"))){
		        	contentImage.setVisibility(View.VISIBLE);
		        	imgPic1.setVisibility(View.VISIBLE);
		        	loader.displayImage(item.get("Pic1"), imgPic1);
		        }	
		        if(StringUtil.stringNotNull(item.get("Pic2"))){
		        	contentImage.setVisibility(View.VISIBLE);
		        	imgPic2.setVisibility(View.VISIBLE);
		        	loader.displayImage(item.get("Pic2"), imgPic2);
		        }	
		        if(StringUtil.stringNotNull(item.get("Pic3"))){
		        	contentImage.setVisibility(View.VISIBLE);
		        	imgPic3.setVisibility(View.VISIBLE);
		        	loader.displayImage(item.get("Pic3"), imgPic3);
		        }
		        
		        //设置时间线样式：首项与末项不同

				cv.findViewById(R.id.lineAll).setVisibility(View.VISIBLE);
		        cv.findViewById(R.id.lineTopWhite).setVisibility(View.GONE);
		        cv.findViewById(R.id.lineTopBlue).setVisibility(View.GONE);

			        
			     // The first row also shows the white top cap.
			     if(i==0){
			    	 cv.findViewById(R.id.lineAll).setVisibility(View.VISIBLE);
			    	 cv.findViewById(R.id.lineTopWhite).setVisibility(View.VISIBLE);
			    	 cv.findViewById(R.id.lineTopBlue).setVisibility(View.GONE);
			     }
			     
			     // This check runs after the first-row check, so with a single row it wins:
			     // lineAll and the white cap end up hidden and only the blue cap shows.
			     if(i==dataList.size()-1){
			    	 cv.findViewById(R.id.lineAll).setVisibility(View.GONE);
			    	 cv.findViewById(R.id.lineTopWhite).setVisibility(View.GONE);
			    	 cv.findViewById(R.id.lineTopBlue).setVisibility(View.VISIBLE);
			     }	     
		        	
		        contentList.addView(cv);
			}
		}
	}
}
