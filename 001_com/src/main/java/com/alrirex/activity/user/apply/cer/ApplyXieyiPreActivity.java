/*
 * Lets the user pick a region (province, city, district, street) from a bottom dialog and a
 * detailed address with coordinates from a child screen. It shows the point, and an area polygon
 * when one is supplied, on a Baidu map, then returns everything to the caller as an activity
 * result. onCreate seeds the shared region fields and lat/lng from intent extras and starts a
 * background search keyed by the member ID. onAddressSelected and onActivityResult then update
 * those fields, and confirm validates them and packs them into the result. The MapView follows the
 * activity through onResume, onPause and onDestroy.
 */
package com.alrirex.activity.user.apply.cer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.DrawSignActivity;
import com.alrirex.activity.user.delivery.SelectAddressActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.AddressHelper;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.ApplyStatusBar;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyXieyiPreActivity extends BaseActivity implements
		OnAddressSelectedListener {
	/**
	 * Current user's fields from getCurrentUser; DataTask reads MemberID from this map on a
	 * background thread.
	 */
	Map<String, String> user = null;
	TextView txtAddress;

	Province province;
	City city;
	District district;
	Street street;
	/**
	 * ID strings as received from intent extras or the search response; confirm reads the ids of
	 * the Province/City/District/Street objects, not these strings.
	 */
	String ProvinceID;
	String CityID;
	String DistrictID;
	String StreetID;

	/**
	 * Coordinates are kept as strings, and a value of "0" counts as no coordinate when onCreate
	 * decides whether to show the map.
	 */
	String lat;
	String lng;
	TextView regionStreetSelectView = null;

	/* -----百度地图相关----- */
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	BottomDialog dialog;

	/**
	 * Result code confirm sets on success, so the caller can tell a completed selection from a
	 * plain back.
	 */
	public static final int SELECT_OK = 118;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		user = this.getCurrentUser();
		setContentView(R.layout.apply_cer_xieyi_pre);

		txtAddress = (TextView) this.findViewById(R.id.txtAddress);
		regionStreetSelectView = (TextView) this
				.findViewById(R.id.regionStreetSelectView);
		dialog = new BottomDialog(this);

		// Region fields are seeded only when a non-empty ProvinceID extra exists; each ID extra is
		// parsed as an int and looked up through AddressHelper.
		if (this.getIntent().getStringExtra("ProvinceID") != null
				&& !this.getIntent().getStringExtra("ProvinceID")
						.equalsIgnoreCase("")) {
			ProvinceID = this.getIntent().getStringExtra("ProvinceID");
			CityID = this.getIntent().getStringExtra("CityID");
			DistrictID = this.getIntent().getStringExtra("DistrictID");
			StreetID = this.getIntent().getStringExtra("StreetID");
			lat = this.getIntent().getStringExtra("lat");
			lng = this.getIntent().getStringExtra("lng");
			province = AddressHelper.queryProvinceById(Integer
					.parseInt(ProvinceID));
			city = AddressHelper.queryCityById(Integer.parseInt(CityID));
			district = AddressHelper
					.queryDistrictById(Integer.parseInt(DistrictID));
			street = AddressHelper.queryStreetById(Integer.parseInt(StreetID));
		}

		// Builds the label from all four levels. When a lower level is null the concatenation
		// throws, and the catch shows the longest known prefix: with district null the label is
		// "Province-City".
		if (province != null) {
			try {
				regionStreetSelectView.setText(province.name + "-" + city.name
						+ "-" + district.name + "-" + street.name);
			} catch (Exception e) {
				if (city == null) {
					regionStreetSelectView.setText(province.name);
				} else if (district == null) {
					regionStreetSelectView.setText(province.name + "-"
							+ city.name);
				} else if (street == null) {
					regionStreetSelectView.setText(province.name + "-"
							+ city.name + "-" + district.name);
				}

			}
		}
		// mBaidumap is kept so onDestroy can switch off the location layer.
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();

		txtAddress.setText(this.getIntent().getStringExtra("Address"));

		// The status bar is inserted as the first child of contentPage and shows the ApplyStatus
		// extra.
		ApplyStatusBar bar = new ApplyStatusBar(this);
		bar.init();
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.contentPage);
		mainLayout.addView(bar.getView(), 0);

		bar.setStatus(this.getIntent().getStringExtra("ApplyStatus"));

		// The dialog reports the chosen region back through onAddressSelected, which this activity
		// implements.
		regionStreetSelectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.setOnAddressSelectedListener(ApplyXieyiPreActivity.this);
				dialog.show();
			}
		});

		// A stored point is shown only when both coordinates are non-empty and neither is "0". The
		// placeholder is then hidden and the map is centred at zoom 15 with a marker.
		if (StringUtil.stringNotNull(lat) && StringUtil.stringNotNull(lng)
				&& !lat.equals("0") && !lng.equals("0")) {
			this.findViewById(R.id.txtScreen).setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			LatLng mpLatLng = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lng));
			MapStatusUpdate us = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(mpLatLng)
							.zoom(15).build());
			mMapView.getMap().setMapStatus(us);
			mMapView.showZoomControls(false);
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_geo);
			MarkerOptions ooA = new MarkerOptions().position(mpLatLng)
					.icon(bdA).zIndex(5);
			mMapView.getMap().addOverlay(ooA);
		}

		// The wait indicator is tied to the task and is hidden again in its onPostExecute.
		DataTask task = new DataTask();
		this.showWaitTranslate("正在加载数据...", task);
		task.execute();
	}

	/**
	 * Opens the signature screen with request code 100, the same code the address pickers use;
	 * onActivityResult tells results apart only by result code.
	 */
	public void toSign(View view) {
		Intent intent = new Intent(this, DrawSignActivity.class);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 117 with data is handled: desc, lat and lng replace the current address
		// text and point.
		if (resultCode == 117 && data != null) {
			txtAddress.setText(data.getStringExtra("desc"));
			lat = data.getStringExtra("lat");
			lng = data.getStringExtra("lng");
			this.findViewById(R.id.txtScreen).setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			LatLng mpLatLng = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lng));
			MapStatusUpdate us = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(mpLatLng)
							.zoom(15).build());
			mMapView.getMap().setMapStatus(us);
			mMapView.showZoomControls(false);
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_geo);
			MarkerOptions ooA = new MarkerOptions().position(mpLatLng)
					.icon(bdA).zIndex(5);
			// Clearing first removes the previous marker and any polygon, so only the newest
			// selection is drawn.
			mMapView.getMap().clear();
			mMapView.getMap().addOverlay(ooA);

			// The polygon is drawn only when all four X values are non-empty and not "0"; the Y
			// values are parsed without that check. X is used as longitude and Y as latitude.
			if (StringUtil.stringNotNull(data.getStringExtra("Map1_X"))
					&& StringUtil.stringNotNull(data.getStringExtra("Map2_X"))
					&& StringUtil.stringNotNull(data.getStringExtra("Map3_X"))
					&& StringUtil.stringNotNull(data.getStringExtra("Map4_X"))
					&& !data.getStringExtra("Map1_X").equals("0")
					&& !data.getStringExtra("Map2_X").equals("0")
					&& !data.getStringExtra("Map3_X").equals("0")
					&& !data.getStringExtra("Map4_X").equals("0")) {
				LatLng map1 = new LatLng(Double.parseDouble(data
						.getStringExtra("Map1_Y")),
						Double.parseDouble(data.getStringExtra("Map1_X")));
				LatLng map2 = new LatLng(Double.parseDouble(data
						.getStringExtra("Map2_Y")),
						Double.parseDouble(data.getStringExtra("Map2_X")));
				LatLng map3 = new LatLng(Double.parseDouble(data
						.getStringExtra("Map3_Y")),
						Double.parseDouble(data.getStringExtra("Map3_X")));
				LatLng map4 = new LatLng(Double.parseDouble(data
						.getStringExtra("Map4_Y")),
						Double.parseDouble(data.getStringExtra("Map4_X")));
				// Corners are added in the order 3, 4, 2, 1, which sets the vertex order of the
				// outline.
				List<LatLng> pts = new ArrayList<LatLng>();
				pts.add(map3);
				pts.add(map4);
				pts.add(map2);
				pts.add(map1);
				PolygonOptions ooPolygon = new PolygonOptions().points(pts)
						.stroke(new Stroke(5, 0xAA00FF00))
						.fillColor(0xAAFFFF00);
				mMapView.getMap().addOverlay(ooPolygon);
			} else {
				// Shows a tip when the point came back but the area corners did not.
				this.showTip("坐标点可用，请等待后台为您分配区域");
			}
		}
	}

	/**
	 * Requires a region to be chosen already, because the city and province names are read; otherwise
	 * a tip is shown.
	 */
	public void selectAddress(View v) {
		if (province == null || city == null) {
			this.showTip("请选择地区");
			return;
		}
		Intent intent = new Intent(ApplyXieyiPreActivity.this,
				SelectAddressActivity.class);
		intent.putExtra("city", city.name);
		intent.putExtra("province", province.name);
		this.startActivityForResult(intent, 100);
	}

	/**
	 * Does the same as selectAddress: it needs a province and city, then launches the address
	 * picker with their names under request code 100.
	 */
	public void selectMap(View v) {
		if (province == null || city == null) {
			this.showTip("请选择地区");
			return;
		}
		Intent intent = new Intent(ApplyXieyiPreActivity.this,
				SelectAddressActivity.class);
		intent.putExtra("city", city.name);
		intent.putExtra("province", province.name);
		this.startActivityForResult(intent, 100);
	}

	/**
	 * Checks all four region levels, then the address text and both coordinates. On success it
	 * returns the IDs (as strings), names, coordinates and address text with SELECT_OK and closes
	 * the screen.
	 */
	public void confirm(View v) {
		if (province == null || city == null || district == null
				|| street == null) {
			this.showTip("请选择地区");
			return;
		}

		if (!StringUtil.stringNotNull(txtAddress.getText().toString())
				|| !StringUtil.stringNotNull(lat)
				|| !StringUtil.stringNotNull(lng)) {
			this.showTip("请选择详细地址");
			return;
		}

		// The intent targets XieYiActivity but serves only as result data for setResult; it is
		// never started.
		Intent intent = new Intent(this, XieYiActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("provinceId", String.valueOf(province.id));
		intent.putExtra("cityId", String.valueOf(city.id));
		intent.putExtra("disId", String.valueOf(district.id));
		intent.putExtra("streetId", String.valueOf(street.id));

		intent.putExtra("provinceName", province.name);
		intent.putExtra("cityName", city.name);
		intent.putExtra("disName", district.name);
		intent.putExtra("streetName", street.name);

		intent.putExtra("desc", txtAddress.getText().toString());
		this.setResult(SELECT_OK, intent);
		this.finish();
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle calls mirror the activity's, so the Baidu map pauses and resumes
		// with the screen.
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
		mBaidumap.setMyLocationEnabled(false);
		// The map view is destroyed before the activity, and the field is cleared afterwards.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Posts MemberID to tApplyagent_CER/Search. A successful response message is parsed from JSON
	 * into a map; a failure or an exception yields null.
	 */
	@SuppressLint("NewApi")
	class DataTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				Map<String, String> p = new HashMap<String, String>();
				p.put("MemberID", user.get("MemberID"));
				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(
						ApplyXieyiPreActivity.this, "tApplyagent_CER/Search", p));
				if (r.isSuccess()) {
					return ToolUtil.jsonToMap(r.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			ApplyXieyiPreActivity.this.hideWait();
			// Only the ProvinceID and CityID strings are replaced; the Province and City objects
			// and the label stay as they were. A null or empty map shows a load-failure tip.
			if (result != null && result.size() > 0) {
				ProvinceID = result.get("ProvinceID");
				CityID = result.get("CityID");
			}else{
				showTip("加载数据失败！");
			}
		}
	}

	/**
	 * The fields are assigned before the label is built. If any level is null, the concatenation
	 * throws after the fields already hold the new values, and the catch only dismisses the
	 * dialog, so the old label stays.
	 */
	@Override
	public void onAddressSelected(Province province, City city,
			District district, Street street) {
		try {
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			regionStreetSelectView.setText(province.name + "-" + city.name
					+ "-" + this.district.name + "-" + street.name);
			dialog.dismiss();
		} catch (Exception e) {
			dialog.dismiss();
		}
	}
}
