/*
 * Lets the user pick a point on a Baidu map and returns that point's coordinates and address to
 * the caller. If usable lat and lng extras arrive, the map opens on them with a marker. Otherwise
 * device location starts and the first fix centers the map. A map tap records the coordinates,
 * shows a confirm popup and starts a reverse geocode, whose listener fills the address fields and
 * clears isGetAddring. Confirming runs GetLocationDataTask, which waits in the background for that
 * flag and then returns every field with result code 100.
 */
package com.alrirex.activity.user.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.StringUtil;

public class SetLocationActivity extends BaseActivity implements BaiduMap.OnMapClickListener {

	// 定位相关
	LocationClient mLocClient;
	/**
	 * It only receives fixes when the locating branch in onCreate registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;


	/**
	 * Fixes arrive every second, and only the first one moves the camera, so the map does not snap
	 * back while the user browses.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	// UI相关
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	BitmapDescriptor mCurrentMarker;
	
	private InfoWindow mInfoWindow;
	
	TextView txtDesc;
	TextView txtLat;
	TextView txtLng;
	
	GeoCoder mSearch = null;
	PoiSearch mPoiSearch;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_delivery_set_location);

		findViewById(R.id.contentBottom).setVisibility(View.GONE);
		
		lat=getIntent().getStringExtra("lat");
		lng=getIntent().getStringExtra("lng");
		
		city=getIntent().getStringExtra("city");
		province=getIntent().getStringExtra("province");
		
		txtDesc=getTextView(R.id.txtDesc);
		txtLat=getTextView(R.id.txtLat);
		txtLng=getTextView(R.id.txtLng);
		
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		
		mBaidumap.setOnMapClickListener(this);
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		
		// Missing coordinates, or either value starting with "0", send the screen to device
		// location. For example, lat "0.0" takes this branch, while lat "34.2" with lng "117.1"
		// takes the marker branch.
		if(!StringUtil.stringNotNull(lat) || !StringUtil.stringNotNull(lng) 
				|| lat.startsWith("0") || lng.startsWith("0"))
		{
			mBaidumap.setMyLocationEnabled(true);
			// 定位初始化
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a fix every 1000 ms in bd09ll coordinates, the system the Baidu map draws
			// in.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}else{
			//是否已经存在经纬度
			try{
				// Opens at zoom 18 on the given point. If parsing fails, the map stays at its
				// default view with no marker.
				LatLng mPoint=new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
				
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mPoint).zoom(18).build());
				mMapView.getMap().setMapStatus(u);
				
				BitmapDescriptor bdGcoding = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
				
				// add marker overlay
				MarkerOptions ooGeocoder = new MarkerOptions().position(mPoint).icon(bdGcoding).zIndex(5);	
				mMapView.getMap().addOverlay(ooGeocoder);
			}catch(Exception e){}
		}
		
		
		//地址解析
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener(){

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult r) {
				com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent detail=r.getAddressDetail();
				// The wait flag is cleared even when there is no detail, so GetLocationDataTask
				// can finish. It then returns the fields set earlier and the loading text as the
				// description.
				if(detail==null){
					isGetAddring=false;
					return;
				}
				// The description is the four parts joined with no separator.
				txtDesc.setText(detail.province+detail.city+detail.district+detail.street);
				
				province=detail.province;
				city=detail.city;
				dis=detail.district;
				street=detail.street;
				
				isGetAddring=false;
			}
			
		});
		

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

	}

	/**查询
	 *@param v
	 */
	public void search(View v){
		try{
			// 所以按照城市搜索，先选择城市
			PoiCitySearchOption pc=new PoiCitySearchOption();
			// Uses a fixed city when none is known and asks only for the first page of 15. The
			// city may already have been replaced by the reverse geocode of an earlier tap.
			pc.city(city==null?"北京市":city);
			pc.keyword(getTextView(R.id.txtSearchText).getText().toString());
			pc.pageNum(0);
			pc.pageCapacity(15);
			mPoiSearch.searchInCity(pc);
			showTip("正在查询地点...");
		}catch(Exception e){
			e.printStackTrace();
			showTip("检索失败");
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	/**
	 * Decimal-string coordinates: they start as the launch extras, each map tap overwrites them,
	 * and they are what gets returned.
	 */
	String lat;
	String lng;
	
	/**
	 * Province and city start from the launch extras. Each reverse geocode overwrites all four
	 * fields, which are returned as they stand.
	 */
	String province;
	String city;
	String dis;
	String street;
	
	
	@Override
	public void onMapClick(final LatLng latLng) {
		//显示弹窗
		final Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setText("选择位置");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(getResources().getColor(R.color.black_text));
				
		final LatLng ll = latLng;
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				LatLng ll1 = new LatLng(ll.latitude+0.005,
						ll.longitude+0.005);

				// Confirming closes the popup. A wait dialog tied to the task stays up until the
				// reverse geocode for the tapped point has answered.
				mBaidumap.hideInfoWindow();
				
				SetLocationActivity.GetLocationDataTask task=new SetLocationActivity.GetLocationDataTask();
				showWaitTranslateNew("正在获取地址信息...", task);
				task.execute();
			}
		};
		
		//显示经纬度信息
		txtLat.setText("X:"+latLng.latitude);
		txtLng.setText("Y:"+latLng.longitude);
		
		// Kept as text, e.g. latitude 34.26 becomes "34.26".
		lat=""+latLng.latitude;
		lng=""+latLng.longitude;
		
		txtDesc.setText("正在获取地理位置信息...");
		// Set before the geocode starts, so a confirm that comes before the answer still waits for
		// the address.
		isGetAddring=true;
		
		//显示信息窗
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button),latLng,-47,listener);
		mBaidumap.showInfoWindow(mInfoWindow);
		
		//反向地理编码
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * volatile because GetLocationDataTask's background loop reads it while the geocode listener
	 * clears it, so each read sees the latest value.
	 */
	volatile boolean isGetAddring=false;
	
	class GetLocationDataTask extends AsyncTask
	{

		@Override
		public String doInBackground(String[] params) {
			// Polls every 500 ms and keeps waiting for as long as the flag stays set.
			while(isGetAddring){
				try{
					Thread.sleep(500);
				}catch(Exception e){
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			
			Intent intent=new Intent();
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("street", street);
			intent.putExtra("dis", dis);
			intent.putExtra("desc",txtDesc.getText().toString());
			intent.putExtra("lat",lat);
			intent.putExtra("lng",lng);
			// Returns result code 100 with all picked fields, then closes this screen.
			setResult(100,intent);
			
			finish();
		}
	}
	
	
	OnGetPoiSearchResultListener poiListener=new OnGetPoiSearchResultListener(){

		@Override
		public void onGetPoiResult(PoiResult res) {
			System.out.println(res.getAllPoi());
			// Removes every overlay first, including the launch marker and any earlier search
			// markers.
			mMapView.getMap().clear();
			if(res==null || res.getAllPoi()==null || res.getAllPoi().size()==0){
				showTip("没有找到相关地址");
				return;
			}
			
			PoiInfo info=null;
			LatLng ll=null;
			MarkerOptions ooA=null;
			Marker mMarkerA=null;
			
			BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
			
			for(int i=0;i<res.getAllPoi().size();i++){
				info=res.getAllPoi().get(i);
				ll=new LatLng(info.location.latitude,info.location.longitude);
				 ooA = new MarkerOptions().position(ll).icon(bdA).zIndex(5);
				 mMarkerA = (Marker) mMapView.getMap().addOverlay(ooA);
			}
			
			// The camera moves to the last place in the list, at zoom 18.
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18).build());
			mMapView.getMap().setMapStatus(u);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult res) {
			System.out.println(res.getAddress());
		}	
	};

	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy is the fix radius, and the direction is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaidumap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭定位图层
		mBaidumap.setMyLocationEnabled(false);
		// mLocClient only exists in the locating branch, hence the null check above.
		mSearch.destroy();
		mPoiSearch.destroy();
		mMapView.onDestroy();
		// Set to null so that a late location callback returns early in onReceiveLocation.
		mMapView = null;
		super.onDestroy();
	}
}
