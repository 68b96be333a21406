/*
 * Lets the user pick a point on a Baidu map and returns it to the caller only when the server
 * reports a four-corner region for that point. The map centre is the selection: every status
 * change redraws a marker there, and when movement ends a reverse geocode fills the address while
 * GetAgentMapTask fetches and draws the region. Both background steps set volatile busy flags that
 * GetLocationDataTask polls before it packs province, city, district, street, description,
 * coordinates and region fields into the result intent. When the caller passes no usable
 * coordinates, the first LocationClient fix centres the map instead.
 */
package com.alrirex.activity.user.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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

@SuppressLint("NewApi")
public class SetLocationActivity extends BaseActivity {

	/**
	 * Receives device fixes only when the location client is started in onCreate's fallback
	 * branch.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	Button												btnSubmit;
	LocationClient										mLocClient;
	BitmapDescriptor									mCurrentMarker;
	private MyLocationConfiguration.LocationMode		mCurrentMode;
	/**
	 * Cleared by the first fix, so later fixes, requested every 1000 ms, move the location dot
	 * without recentring the map.
	 */
	boolean												isFirstLoc		= true;
	MapView												mMapView		= null;
	BaiduMap											mBaidumap		= null;
	EditText											txtDesc;
	TextView											txtLng, txtLat;
	String												lng;
	String												lat;
	/**
	 * The selected point, kept equal to the map centre; both background tasks and the reverse
	 * geocodes read it, so it must be set before any GetAgentMapTask runs.
	 */
	LatLng												latLng;

	String												province, city, dis, street;
	GeoCoder											mSearch			= null;
	/**
	 * True from the geocode issued in GetAgentMapTask.onPostExecute until its callback runs;
	 * GetLocationDataTask waits on it.
	 */
	volatile boolean									isGetAddring	= false;
	Map<String, String>									user			= null;
	/**
	 * Set by each GetAgentMapTask constructor and cleared only by the newest task's onPostExecute,
	 * so a superseded task cannot release a waiting submit.
	 */
	volatile boolean									isGetAgentMapTask		= false;
	volatile boolean									isGetAgentMapSuccess	= false;
	/**
	 * Marks the newest region request; older tasks still run their request but neither store data
	 * nor touch the UI.
	 */
	private volatile GetAgentMapTask					latestAgentMapTask		= null;
	/**
	 * Region fields from the newest successful lookup; they are copied key by key into the result
	 * intent.
	 */
	Map<String, String>									data			= null;
	String												path;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = getCurrentUser();
		setContentView(R.layout.public_delivery_set_location);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		city = getIntent().getStringExtra("city");
		province = getIntent().getStringExtra("province");

		txtDesc = (EditText) findViewById(R.id.txtDesc);
		txtLat = getTextView(R.id.txtLat);
		txtLng = getTextView(R.id.txtLng);

		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		mBaidumap.setOnMapStatusChangeListener(listener);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// Caller coordinates are used only when both are non-empty and neither starts with "0";
		// for example lat "0.0" falls to device location. A parse failure is swallowed, leaving
		// the default map with no region request.
		if (StringUtil.stringNotNull(lat) && StringUtil.stringNotNull(lng) && (!lat.startsWith("0")) && (!lng.startsWith("0"))) {
			try {
				LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16).build());
				mMapView.getMap().setMapStatus(u);
				// refreshCenterPoint sets latLng from the map status target, which the region task
				// then sends.
				refreshCenterPoint();
				txtLat.setText("X:" + lat);
				txtLng.setText("Y:" + lng);
				new GetAgentMapTask().execute();
			} catch (Exception e) {
			}
		} else {
			// 定位初始化
			mBaidumap.setMyLocationEnabled(true);
			// Fallback path: the device is tracked in bd09ll coordinates with a fix requested
			// every 1000 ms.
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}

		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener mCoderResultListener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			// Clears the busy flag even when no address arrives; only a non-null address
			// overwrites province, city, district and street, so a failed lookup keeps the values
			// from the intent or an earlier result.
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
				isGetAddring = false;
				if (address != null) {
					txtDesc.setText(address.province + address.city + address.district + address.street);
					province = address.province;
					city = address.city;
					dis = address.district;
					street = address.street;
				}
				if (result.getLocation() != null) {
					txtLat.setText("X:" + result.getLocation().latitude);
					txtLng.setText("Y:" + result.getLocation().longitude);
				}
			}
		};

		mSearch.setOnGetGeoCodeResultListener(mCoderResultListener);

	}

	/**
	 * Runs only after the user confirms; the wait dialog stays up until GetLocationDataTask
	 * finishes polling.
	 */
	public void submit(View view) {
		showDialog("确认选择该区域？", "确认选择该区域？", new onDialogClick() {
			@Override
			public void onClick() {
				GetLocationDataTask task = new GetLocationDataTask();
				showWaitTranslateNew("正在获取地址信息...", task);
				task.execute();
			}
		});
	}

	/**
	 * Clears every overlay, including any region polygon, then marks the current centre and
	 * records it in latLng.
	 */
	public void refreshCenterPoint() {
		mMapView.getMap().clear();
		latLng = mBaidumap.getMapStatus().target;
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_baidu);
		MarkerOptions mMarkerD = new MarkerOptions().position(latLng).icon(icon).zIndex(5);
		mMapView.getMap().addOverlay(mMarkerD);
	}

	@Override
	protected void onPause() {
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
		mSearch.destroy();
		mMapView.onDestroy();
		// Nulling the view is what the location listener and GetAgentMapTask.onPostExecute check
		// to ignore results that arrive after destruction.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Keeps latLng tied to the centre while the map moves and, once movement stops, starts a
	 * reverse geocode and a region request for the new centre.
	 */
	BaiduMap.OnMapStatusChangeListener	listener		= new BaiduMap.OnMapStatusChangeListener() {
															/**
															 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
															 * 
															 * @param status
															 *            地图状态改变开始时的地图状
															 */
															public void onMapStatusChangeStart(MapStatus status) {

															}

															/**
															 * 地图状态变化中
															 * 
															 * @param status
															 *            当前地图状态
															 */
															public void onMapStatusChange(MapStatus status) {
																refreshCenterPoint();
															}

															/**
															 * 地图状态改变结束
															 * 
															 * @param status
															 *            地图状态改变结束后的地图状
															 */
															public void onMapStatusChangeFinish(MapStatus status) {
																// This geocode does not set isGetAddring; only the
																// one issued after a region lookup does.
																ReverseGeoCodeOption option = new ReverseGeoCodeOption();
																option.location(latLng);
																mSearch.reverseGeoCode(option);
																new GetAgentMapTask().execute();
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
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);

			// Only the first fix recentres the map and starts a region lookup; later fixes just
			// update the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());
				mMapView.getMap().setMapStatus(u);

				mBaidumap.animateMapStatus(u);
				// The lookup uses latLng, set here to the first fix.
				latLng = ll;
				// latLng is set above so this request and its follow-up geocode use the first fix.
				new GetAgentMapTask().execute();
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Fetches the region for latLng; constructing a task, on the UI thread, at once marks it
	 * newest and busy and resets the success flag.
	 */
	class GetAgentMapTask extends AsyncTask {
		GetAgentMapTask() {
			isGetAgentMapTask = true;
			isGetAgentMapSuccess = false;
			latestAgentMapTask = this;
		}

		@Override
		public String doInBackground(String[] arg0) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// The server takes longitude as Map_X and latitude as Map_Y.
				params.put("Map_X", "" + latLng.longitude);
				params.put("Map_Y", "" + latLng.latitude);
				String json = HttpUtil.doPost(SetLocationActivity.this, "tApplyagent_CER/GetAgentMap", params);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					// A stale task still returns "success" but leaves data and the success flag to
					// the newest request.
					if (latestAgentMapTask == this) {
						isGetAgentMapSuccess = true;
						data = result.getMapList();
					}
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				// Network or parse failures end as "error".
				e.printStackTrace();
			}

			return "error";

		}

		@Override
		protected void onPostExecute(String result) {
			// Only the newest task releases the busy flag, so a waiting submit keeps polling until
			// the latest request finishes.
			if (latestAgentMapTask != this)
				return;
			isGetAgentMapTask = false;
			if (mMapView == null)
				return;
			findViewById(R.id.txtErrorMessage).setVisibility(View.GONE);
			// The button starts disabled here and is re-enabled only when a full region is drawn.
			btnSubmit.setClickable(false);
			btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));

			if (result.equals("success")) {
				mMapView.getMap().clear();

				// A region counts only when all four MapN_X values are present and none is exactly
				// "0"; for example Map3_X "0" shows the waiting message and clears the success
				// flag.
				if (StringUtil.stringNotNull(data.get("Map1_X")) && StringUtil.stringNotNull(data.get("Map2_X")) && StringUtil.stringNotNull(data.get("Map3_X"))
						&& StringUtil.stringNotNull(data.get("Map4_X")) && (!data.get("Map1_X").equals("0")) && (!data.get("Map2_X").equals("0"))
						&& (!data.get("Map3_X").equals("0")) && (!data.get("Map4_X").equals("0"))) {

					// Each corner takes latitude from MapN_Y and longitude from MapN_X, matching
					// the request's axis names.
					LatLng ll1 = new LatLng(Double.parseDouble(data.get("Map1_Y")), Double.parseDouble(data.get("Map1_X")));
					LatLng ll2 = new LatLng(Double.parseDouble(data.get("Map2_Y")), Double.parseDouble(data.get("Map2_X")));
					LatLng ll3 = new LatLng(Double.parseDouble(data.get("Map3_Y")), Double.parseDouble(data.get("Map3_X")));
					LatLng ll4 = new LatLng(Double.parseDouble(data.get("Map4_Y")), Double.parseDouble(data.get("Map4_X")));

					// Vertices are passed in the order corner 3, 4, 2, 1.
					List<LatLng> latLngs = new ArrayList<LatLng>();
					latLngs.add(ll3);
					latLngs.add(ll4);
					latLngs.add(ll2);
					latLngs.add(ll1);

					PolygonOptions polygonOption = new PolygonOptions().points(latLngs).stroke(new Stroke(5, 0xAA00FF00))
							.fillColor(0xAAFFFF00);

					mMapView.getMap().addOverlay(polygonOption);
                    btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                    btnSubmit.setText("选择地点");
					btnSubmit.setClickable(true);
				} else {
					// Without a full region the selection cannot be returned, since
					// GetLocationDataTask returns nothing unless this flag is true.
					isGetAgentMapSuccess = false;
					showTip("请等待后台为您分配区域");
					setTextView(R.id.txtErrorMessage, "请等待后台为您分配区域");
					findViewById(R.id.txtErrorMessage).setVisibility(View.VISIBLE);
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
                    btnSubmit.setText("不可选定");
					btnSubmit.setClickable(false);
				}

				// The address is cleared and requested again for the current point; setting
				// isGetAddring makes a pending submit wait for it.
				txtDesc.setHint("正在获取地理位置信息...");
				txtDesc.setText("");

				isGetAddring = true;

				// The marker is added again because the clear above removed the one drawn by
				// refreshCenterPoint.
				BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_baidu);
				MarkerOptions mMarkerD = new MarkerOptions().position(latLng).icon(icon).zIndex(5);
				mMapView.getMap().addOverlay(mMarkerD);

				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			} else if (result.equals("error")) {
				showTip("加载数据失败");
				btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
				btnSubmit.setText("不可选定");
				btnSubmit.setClickable(false);
			} else {
				// Any other string is the server's failure message, shown as a tip and inline.
				setTextView(R.id.txtErrorMessage, result);
				findViewById(R.id.txtErrorMessage).setVisibility(View.VISIBLE);
				showTip(result);
				btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
				btnSubmit.setText("不可选定");
				btnSubmit.setClickable(false);
			}
		}

	}

	/**
	 * Polls every 500 ms until the address and region requests are both done, then returns the
	 * selection only if the latest region lookup found a region.
	 */
	class GetLocationDataTask extends AsyncTask {
		@Override
		public String doInBackground(String[] arg0) {

			// Sleeps in 500 ms steps with no timeout, first while an address is pending, then
			// while the newest region request runs.
			while (isGetAddring) {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}
			while (isGetAgentMapTask) {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// If the latest region lookup failed, the wait dialog closes and the screen stays open
			// with no result.
			if (isGetAgentMapSuccess) {

				Intent intent = new Intent();

				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("street", street);
				intent.putExtra("dis", dis);
				intent.putExtra("desc", txtDesc.getText().toString());
				intent.putExtra("lat", "" + latLng.latitude);
				intent.putExtra("lng", "" + latLng.longitude);
				intent.putExtra("screenPath", path);

				// Region fields go in after the fixed extras, so a response key with the same
				// name, such as "lat", would replace that extra.
				for (String key : data.keySet()) {
					intent.putExtra(key, data.get(key));
				}

				SetLocationActivity.this.setResult(100, intent);
				SetLocationActivity.this.finish();
			}
		}
	}

}
