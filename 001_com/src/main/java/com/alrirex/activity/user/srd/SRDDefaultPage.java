/*
 * Member home page. It requires a logged-in user, shows the member's name and avatar, and uses the
 * application's location client to find the current province and city. When a location arrives,
 * setAddress shows the city, stores the province as the city view's tag and starts LoadYoujiaTask,
 * which posts the province to GetOilPriceInfo and fills in the 93 and 97 fuel prices. onCreate
 * registers the callback and starts the client, and onDestroy stops the client and unregisters the
 * callback. The other public View methods open the share menu or other screens.
 */
package com.alrirex.activity.user.srd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alrirex.activity.ALRIREXApplication;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.experience.ExpDefaultActivity;
import com.alrirex.activity.user.experience.ExpGoodsInfoActivity;
import com.alrirex.activity.user.srd.insurance.InsuranceDefaultActivity;
import com.alrirex.activity.util.NoDataActivity;
import com.alrirex.app.R;
import com.alrirex.model.LocationInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class SRDDefaultPage extends BaseActivity{

	/**
	 * Current user map, read in onCreate. onDestroy treats a non-null value as proof that location
	 * tracking was started.
	 */
	Map<String,String> user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srd_default_page);

		user = getCurrentUser();
		// Without a user the page shows a tip, finishes and returns early, so neither the avatar
		// load nor the location setup runs.
		if(user==null){
			showTip("请先登录");
			finish();
			return;
		}
		
		if(user!=null){
			setTextView(R.id.txtMemberName, user.get("MemberName"));
		}
		
		LoadMemberPicTask loadPicTask = new LoadMemberPicTask(this, (ImageView)findViewById(R.id.imgMemberPic), true, R.drawable.user_head_normal);
		// The avatar URL is the upload folder path followed by the MemberPic file name.
		loadPicTask.execute("http://mall.shop.example/Uploads/UserInfo/" + user.get("MemberPic"));
		
		//获取当前位置（城市）
		ALRIREXApplication mApplication = (ALRIREXApplication) getApplication();
		// The callback is registered before the client starts, so the first location result
		// reaches setAddress with its province and city.
		mApplication.setLocationCallBack(new ALRIREXApplication.LocationCallBack() {		
			@Override
			public void onComplete(LocationInfo locationInfo) {
				Map<String,String> cityInfo = new HashMap<String,String>();
				cityInfo.put("province", locationInfo.getProvince());
				cityInfo.put("city", locationInfo.getCity());
			    List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
			    dataList.add(cityInfo);		    	
		    	new JSONArray(dataList);
			    
		    	setAddress(locationInfo.getProvince(), locationInfo.getCity());
			}
		});
		
		InitLocation(mApplication.mLocationClient);
		mApplication.mLocationClient.start();
	}
	@Override
	protected void onDestroy() {
		if(user!=null){
			ALRIREXApplication mApplication = (ALRIREXApplication) getApplication();
			mApplication.mLocationClient.stop();
			mApplication.setLocationCallBack(null);
		}
		super.onDestroy();
	}
	private void InitLocation(LocationClient client){
		LocationClientOption option = new LocationClientOption();
		//低功耗定位，返回百度经纬度坐标，并需要地址信息
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		
		client.setLocOption(option);
	}
	
    //分享
	public void doShareProject(View v){
		// Re-reads the current user. MemberID forms the invitation link used for the title, page
		// and site URLs, and MemberName goes into the share text.
		Map<String,String> user = getCurrentUser();
		OnekeyShare mShareMenuDialog = new OnekeyShare();
		mShareMenuDialog.disableSSOWhenAuthorize();
		mShareMenuDialog.setSite(getString(mlxy.utils.R.string.app_name));
		// A fresh random uid query value makes the image URL different on every share.
		mShareMenuDialog.setImageUrl("http://app.shop.example/images/agent/srd_02.png?uid="+UUID.randomUUID().toString());
		mShareMenuDialog.setTitleUrl("http://app.shop.example/YQS/SRD/"+user.get("MemberID")); // 标题的超链接

		String content = "我是飞驰爱车会会员("+user.get("MemberName")+"），在轻松、流畅操控爱车中享受省钱、省心及消费增值乐趣，真诚邀请你参与互动、共享欢乐！";

		mShareMenuDialog.setTitle("爱车手拉手，永远是朋友");
		mShareMenuDialog.setText(content);
		mShareMenuDialog.setUrl("http://app.shop.example/YQS/SRD/"+user.get("MemberID"));
		mShareMenuDialog.setSiteUrl("http://app.shop.example/YQS/SRD/"+user.get("MemberID"));
		// 显示分享菜单
		mShareMenuDialog.show(this);
	}
	
	
	
	//保险
	public void toInsurance(View v){
		startActivity(new Intent(this,InsuranceDefaultActivity.class));
		
	}
	//附近车主
	public void toShopUserList(View v){
		startActivity(new Intent(this,CarUserList2Activity.class));
		
	}
	
	//同城服务
	//1.优惠券
	public void toYouhuiquan(View v){
		Intent intent2 = new Intent(this, NoDataActivity.class);
		intent2.putExtra("title", "优惠券");
		intent2.putExtra("desc", "暂无优惠券信息");
		startActivity(intent2);
	}
	//2.体验
	public void toTiyan(View v){
		Intent intent2 = new Intent(this, NoDataActivity.class);
		intent2.putExtra("title", "飞驰体验");
		intent2.putExtra("desc", "暂无体验信息");
		startActivity(intent2);
	}
	//3.车辆救援
	public void toJiuyuan(View v){
		Intent intent2 = new Intent(this, NoDataActivity.class);
		intent2.putExtra("title", "车辆救援");
		intent2.putExtra("desc", "附近暂无救援信息");
		startActivity(intent2);
	}
		
	private void setAddress(String province, String city){
	   	setTextView(R.id.txtCity,city);
	   	// The province is kept on the city view's tag because LoadYoujiaTask reads it from there,
	   	// not from a field.
	   	getTextView(R.id.txtCity).setTag(province);
	   	LoadYoujiaTask task = new LoadYoujiaTask();
	   	task.execute();
	}
	
	public void toTest(View v){
		showTip("暂未开放");
	}
	
	public void toExpDefault(View v){
		// Tag "1" opens goods 911 and tag "2" opens goods 825, both in store 44; any other tag
		// opens the experience list.
		if(v.getTag().toString().equals("1")){
			Intent intent = new Intent(this,ExpGoodsInfoActivity.class);
			intent.putExtra("GoodsID","911");
			intent.putExtra("StoreID","44");
			intent.putExtra("StoreName","星河体验馆专卖");
			startActivity(intent);	
		}
		else if(v.getTag().toString().equals("2")){
			Intent intent = new Intent(this,ExpGoodsInfoActivity.class);
			intent.putExtra("GoodsID","825");
			intent.putExtra("StoreID","44");
			intent.putExtra("StoreName","星河体验馆专卖");
			startActivity(intent);	
		}
		else{
			startActivity(new Intent(this,ExpDefaultActivity.class));
		}
	}

	public void toInfo(View v){
		startActivity(new Intent(this,SRDManagerInfoActivity.class));
	}
	
	public void toOrderService(View v){
		Intent intent = new Intent(this,SRDOrderServiceActivity.class);
		// Passes whatever city text is shown; before a location arrives, that is the layout's
		// initial text.
		intent.putExtra("CityName",getTextView(R.id.txtCity).getText().toString());
		startActivity(intent);		
	}
	
	public void toOrderList(View v){
		startActivity(new Intent(this,SRDOrderListActivity.class));
	}
	
	class LoadYoujiaTask extends AsyncTask{

		/**
		 * Prices start empty, and onPostExecute shows a price only when it is non-empty.
		 */
		String youjia93 = "";
		String youjia97 = "";
		
		@Override
		public String doInBackground(String... params) {
			try{
				
				Map<String,String> postData = new HashMap<String,String>();
				// Every "省" is removed from the province; for example, "浙江省" becomes "浙江".
				postData.put("ProvinceName", getTextView(R.id.txtCity).getTag().toString().replaceAll("省", ""));
				
				String result = HttpUtil.doPost(SRDDefaultPage.this, "Global/GetOilPriceInfo", postData);
				
				// The response's result field is itself a JSON string, so it is parsed a second
				// time. A missing field or bad JSON ends in the catch and its failure message.
				Map<String,String> info = ToolUtil.jsonToMap((String) ToolUtil.jsonToMap(result).get("result"));
				youjia93 = info.get("oil93");
				youjia97 = info.get("oil97");
				return "success";

			}catch(Exception e){
				e.printStackTrace();
				return "获取油价失败";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("success")){
				if(StringUtil.stringNotNull(youjia93)){
					// Shown with a yuan-per-litre suffix; an empty price leaves the view's
					// previous text.
					setTextView(R.id.txtYoujia93, youjia93 + "元/升");
				}
				if(StringUtil.stringNotNull(youjia97)){
					setTextView(R.id.txtYoujia97, youjia97 + "元/升");
				}
			}
			else{
				showTip(result);
			}
		}
	}
	
}
