/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. A LocationClient feeds
 * the device position, and the map centers on the first fix. Tapping the map records the
 * coordinates, starts a reverse geocode and shows a "select location" info window. Tapping that
 * window starts a task that polls the volatile isGetAddring flag until the geocode callback clears
 * it. It then returns province, city, district, street, the description text and the coordinates
 * with result code 100. A PoiSearch listener that drops markers on found points is also
 * registered.
 */
package com.alrirex.activity.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;

public class MapTestActivity  extends BaseActivity implements BaiduMap.OnMapClickListener{

	
	TextView txtDesc,txtLat,txtLng;
	
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	
	/**
	 * Cleared on the first location callback, so the map pans to the user only once. Later fixes
	 * just update the location marker.
	 */
	boolean isFirstLoc = true;
	
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	
	GeoCoder mSearch = null;
	
	String province,city,dis,street;

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so this check drops any callback that arrives
            // after that.
            if (location == null || mMapView == null){
                return;
            }
            
            MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_map_test);
		txtDesc = getTextView(R.id.txtDesc);
		txtLat = getTextView(R.id.txtLat);
		txtLng = getTextView(R.id.txtLng);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaidumap = mMapView.getMap();
		
		mBaidumap.setOnMapClickListener(this);
		
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mBaidumap.setMyLocationEnabled(true);
		
        mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		
		option.setOpenGps(true); 
		// bd09ll requests Baidu's own coordinate system, which matches the LatLng values the map
		// uses. A scan span of 1000 ms asks for a fix about every second.
		option.setCoorType("bd09ll"); 
		option.setScanSpan(1000); 
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		mSearch = GeoCoder.newInstance();
		
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				
				// A null result or missing address detail still clears isGetAddring; without that,
				// GetLocationDataTask would keep polling. In that case the fields keep their
				// earlier values, which are null before the first successful lookup.
				ReverseGeoCodeResult.AddressComponent address = result == null ? null : result.getAddressDetail();
				if (address == null) {
					isGetAddring = false;
					return;
				}
				// Plain concatenation with no separators. This text is also returned as the "desc"
				// extra.
				txtDesc.setText(address.province + address.city + address.district + address.street);
				
				province = address.province;
				city = address.city;
				dis = address.district;
				street = address.street;
				
				isGetAddring = false;
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}
		};
		
		mSearch.setOnGetGeoCodeResultListener(listener);
		
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		
		
	}


	@Override
	public void onMapClick(LatLng point) {
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
 
		button.setText("选择位置");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(getResources().getColor(R.color.black_text));
		final LatLng oldll = point;
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick() {
				LatLng latLng =new LatLng(oldll.latitude + 0.005, oldll.longitude + 0.005);
				
				mBaidumap.hideInfoWindow();
				
				// The task waits for the reverse geocode of the tapped point, so the address
				// fields it returns belong to that point.
				GetLocationDataTask task = new GetLocationDataTask();
				showWaitTranslateNew("正在获取地址信息...", task);
				task.execute();
				
			}
		};
		
		
		txtLat.setText("X:"+point.latitude);
		txtLng.setText("Y:"+point.longitude);
		
		// Kept as strings because they are returned as the "lat" and "lng" string extras.
		lat = point.latitude + "";
		lng = point.longitude + "";
		
		
		txtDesc.setText("正在获取地理位置信息...");
		// Set before reverseGeoCode is issued, so a task started from the info window waits for
		// this request's answer.
		isGetAddring = true;
		
		// -47 is passed as the window's y offset relative to the tapped point.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), point, -47, listener);
		mBaidumap.showInfoWindow(mInfoWindow);
		
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}
	
	
	String lat;
	String lng;
	
	class GetLocationDataTask extends AsyncTask{
		@Override
		public String doInBackground(String... params) {
			
			// wait until the reverse geocode result has arrived
			while(isGetAddring){
				try {
					// Polls every 500 ms. The flag is volatile, so the clear written by the
					// geocode callback is seen on this thread. There is no timeout: the loop ends
					// only once the callback clears the flag.
					Thread.sleep(500);	
				} catch (Exception e) {
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			
			Intent intent = new Intent();                  
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("street", street);
			intent.putExtra("dis", dis);
			intent.putExtra("desc", txtDesc.getText().toString());
			
			
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			
			// The caller identifies this result by code 100. Address fields that no geocode has
			// filled are sent as null.
			setResult(100, intent);  
			
			finish(); 
		}
	}

	
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}


	@Override
	protected void onPause() {
		// Map lifecycle calls are forwarded, so the map view pauses and resumes together with the
		// activity.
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
        // Location updates stop and both searches are released before the map is destroyed.
        // mMapView is nulled last, so any later location callback returns early.
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
        mSearch.destroy();
        mPoiSearch.destroy();
		
		mBaidumap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	
	
	private InfoWindow mInfoWindow;
	volatile boolean isGetAddring = false;
	PoiSearch mPoiSearch;
	
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		
		@Override
		public void onGetPoiResult(PoiResult result) {
			
			System.out.println(result.getAllPoi());
			
			// Earlier overlays are removed before this result's markers are drawn.
			mMapView.getMap().clear();
			
			if(result == null || result.getAllPoi() == null || result.getAllPoi().size() == 0){
				showTip("没有找到相关地址");
				return;
			}
			
			// Only the last point is kept. After all markers are added, the camera centers on it
			// at zoom 18.
			LatLng lastLatlng = null;
			
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
				
				PoiInfo poi = result.getAllPoi().get(i);
				
				LatLng point = new LatLng(poi.location.latitude, poi.location.longitude);
				MarkerOptions openOption = new MarkerOptions().position(point).icon(bitmap).zIndex(5);
				
				lastLatlng = point;
				
	            Marker marker = (Marker) mMapView.getMap().addOverlay(openOption);
	            
			}
			
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
			.target(lastLatlng).zoom(18).build());

			mMapView.getMap().setMapStatus(msu);
			
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			System.out.println(result.getAddress());
		}
	};
}
