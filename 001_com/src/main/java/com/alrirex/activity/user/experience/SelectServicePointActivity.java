/*
 * Lists the nearest service points for a product and returns the tapped one to the caller. Goods,
 * address and region IDs and the Map_X/Map_Y coordinates come from the starting intent and are
 * posted to the server by DataTask. The task adds display fields to each row, and a SimpleAdapter
 * renders the rows, with getView filling in contact, address, distance and stars. Separately, the
 * application's shared location client writes the current address into the header through a
 * callback. onDestroy stops that client and clears the callback.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alrirex.activity.ALRIREXApplication;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LocationInfo;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SelectServicePointActivity extends BaseActivity {

	/**
	 * These "" defaults are overwritten in onCreate by intent extras, which are null when the
	 * caller did not supply them.
	 */
	String GoodsID = "";
	String defaultAddressId = "";
	String ProvinceID = "";
	String CityID = "";
	String DistrictID = "";
	String StreetID = "";
	
	SimpleAdapter adapter = null;
	ListView listView = null;
	
	/**
	 * The adapter's backing list. DataTask replaces its contents in place so the adapter's
	 * reference stays valid.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_select_service_pointer);
		
		setTextView(R.id.txt_address, "正在定位中...");
		
		GoodsID = getIntent().getStringExtra("GoodsID");
		defaultAddressId = getIntent().getStringExtra("defaultAddressId");
		ProvinceID = getIntent().getStringExtra("ProvinceID");
		CityID = getIntent().getStringExtra("CityID");
		DistrictID = getIntent().getStringExtra("DistrictID");
		StreetID = getIntent().getStringExtra("StreetID");
		
		listView = (ListView)findViewById(R.id.listView);
		// Only "StoreName" is mapped automatically; every other field in the row is set by hand in
		// getView.
		adapter = new SimpleAdapter(SelectServicePointActivity.this, dataList, R.layout.exp_select_service_pointer_render, new String[] { "StoreName" }, new int[] { R.id.txtAgentNo }) {
			@Override
			@SuppressLint("UseValueOf")
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				
				// nf, with up to two decimals, formats kilometres; nf1, with no decimals, formats
				// metres.
				NumberFormat nf = NumberFormat.getNumberInstance();
				NumberFormat nf1 = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(2);
				nf1.setMaximumFractionDigits(0); 
				
				setTextView(R.id.txtContact, "联系方式:  " + dataList.get(position).get("Contract"), view);
				setTextView(R.id.txtAddress, "网点地址:  " + dataList.get(position).get("address"), view);
				// 不足1000米按米显示，否则按公里显示
				if(Double.parseDouble(dataList.get(position).get("Distance"))<1000){
					setTextView(R.id.txt_juli, nf1.format(Double.parseDouble(dataList.get(position).get("Distance"))) + "m", view);
				}else{
					setTextView(R.id.txt_juli, nf.format(Double.parseDouble(dataList.get(position).get("Distance"))/1000) + "km", view);
				}
				
				// Every star is reset to the outline icon first, because row views are reused, and
				// then the first s stars are filled. An Average of 3.7 gives s = 3. Any exception
				// here is ignored and the row is still shown.
				try{
					Double dou = new Double(dataList.get(position).get("Average"));
					int s = dou.intValue();
					LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.contentStar);
					for(int i=0;i<linearLayout.getChildCount();i++){
						((ImageView)linearLayout.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
					}
					for(int i=0;i<s;i++){
						((ImageView)linearLayout.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_xing_orange));
					}
				}catch(Exception ex){}
				
		       view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Every key of the row, including the added Contract, address and Num, is
						// copied into the result as a string extra.
						Intent intent = new Intent();
						Map<String, String> map = dataList.get(position);
						for (String key : map.keySet()) {
							intent.putExtra(key, map.get(key));
						}
						setResult(SELECT_SUCCESS, intent);
						finish();
					}
				});
				
				return view;
			}
		};
		listView.setAdapter(adapter);
		
		DataTask task=new DataTask();
		showWaitTranslate("正在加载附近的服务网点信息...",task);
		task.execute();
		
		
		ALRIREXApplication application = (ALRIREXApplication)getApplication(); 
        // The callback sets location, lat and lng and updates the header. The address parts are
        // joined with no separator.
        application.setLocationCallBack(new ALRIREXApplication.LocationCallBack() {
			@Override
			public void onComplete(LocationInfo locationInfo) {
				location = locationInfo.getProvince() + locationInfo.getCity() + locationInfo.getDis() + locationInfo.getStreet();
				lat = locationInfo.getLat();
				lng = locationInfo.getLng();
				setTextView(R.id.txt_address, "当前位置:  " + location);
			}
		});
        // The options are applied before start so the first fix already includes the address.
        InitLocation(application.mLocationClient);
        application.mLocationClient.start();
	}
	
	@Override
	protected void onDestroy() {
		ALRIREXApplication application = (ALRIREXApplication)getApplication();
		// The callback refers to this activity, so it is removed here to stop location updates
		// from touching views after destroy.
		application.mLocationClient.stop();
		application.setLocationCallBack(null);
		super.onDestroy();
	}
	
	private void InitLocation(LocationClient client) {
	
		LocationClientOption option = new LocationClientOption();
	
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		//设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		//设置需要地址信息
		option.setIsNeedAddress(true);
		client.setLocOption(option);
	
	}
	
	
	String location ; // 当前位置
	String lat; // 纬度
	String lng; // 经度
	public static final int SELECT_SUCCESS = 10002;
	/**
	 * 刷新位置信息
	 * @param view
	 */
	public void toRefresh(View view){
		// The previous location text stays visible while waiting. Re-registering the callback and
		// restarting the client repeats the onCreate sequence.
		setTextView(R.id.txt_address, "正在刷新位置信息..."+ location);
		ALRIREXApplication application = (ALRIREXApplication)getApplication(); 
		application.setLocationCallBack(new ALRIREXApplication.LocationCallBack() {
			@Override
			public void onComplete(LocationInfo locationInfo) {
				location = locationInfo.getProvince() + locationInfo.getCity() + locationInfo.getDis() + locationInfo.getStreet();
				lat = locationInfo.getLat();
				lng = locationInfo.getLng();
				setTextView(R.id.txt_address, "当前位置:  " + location);
			}
		});
		InitLocation(application.mLocationClient);
		application.mLocationClient.start();
	}
	
	class DataTask extends AsyncTask<String, Integer, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("GoodsID", GoodsID);
				map.put("DeliveryAddrID", defaultAddressId);
				map.put("ProvinceID", ProvinceID);
				map.put("CityID", CityID);
				map.put("DistrictID", DistrictID);
				map.put("StreetID", StreetID);
				map.put("Top", "10");
				// The search centre is taken from the caller's intent, not from the lat/lng
				// reported by the location client.
				map.put("Map_X", getIntent().getStringExtra("Map_X"));
				map.put("Map_Y", getIntent().getStringExtra("Map_Y"));
				String result = HttpUtil.doPost(SelectServicePointActivity.this,"OnlineOrder/GetTheNearestModel", map);
				ActionResult actionResult = ToolUtil.parseResultForPage(result);
				if (actionResult.isSuccess()) {
					List<Map<String, String>> list = actionResult.getResultList();
					for(Map<String,String> map1:list){
						// Contract falls back to "" when Phone is empty. address joins the region
						// names with the street address, and Num gets a unit suffix.
						map1.put("Contract", StringUtil.stringNotNull(map1.get("Phone"))?map1.get("Phone"):"");
						map1.put("address", map1.get("ProvinceName")+map1.get("CityName")+map1.get("DistrictName")+map1.get("StreetName")+map1.get("BusinessAddress"));
						map1.put("Num", map1.get("Num")+"件");
						
					}
					
					// The returned list is the same list whose maps were just changed above.
					return actionResult.getResultList();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Null covers both a failed request and an exception. onPostExecute then shows the
			// "not found" tip and keeps any rows already listed.
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			if (result != null && result.size() > 0) {
				dataList.clear();
				dataList.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				showTip("没有找到附近的服务网点信息");
			}
		}
	}
}
