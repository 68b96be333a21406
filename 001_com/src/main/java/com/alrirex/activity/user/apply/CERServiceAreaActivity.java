/*
 * Shows the current member's authorised service area on a Baidu map. onCreate starts DataTask
 * behind a wait dialog and binds the map view. DataTask makes two chained server requests and
 * merges both replies into one map. onPostExecute then fills the authorisation number and address,
 * and shows the map only when all four corner points are usable. The activity forwards its pause,
 * resume and destroy calls to the MapView.
 */
package com.alrirex.activity.user.apply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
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

public class CERServiceAreaActivity extends BaseActivity implements BaiduMap.OnMapClickListener{
	
	/**
	 * Centre coordinates as strings, taken from the Map_Y and Map_X fields when the area is drawn.
	 */
	String lat;
	String lng;
	
	MapView mMapView = null;  
	BaiduMap mBaidumap = null;
	
	/**
	 * Current user fields; MemberName is shown and MemberID is sent by DataTask.
	 */
	Map<String,String> user = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		user = this.getCurrentUser();
		setContentView(R.layout.user_apply_service_area_cer);

		DataTask task = new DataTask();
		this.showWaitTranslateNew("正在加载服务区域信息...", task);
		task.execute();
		
		// When there is no logged-in user, the name label is left unset.
		if(user != null) {
			this.setTextView(R.id.txtMemberName, user.get("MemberName"));
		}
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		// The activity registers itself for map clicks, but both callbacks below do nothing.
		mBaidumap.setOnMapClickListener(this);
		
	}

	@Override    
	protected void onPause() {    
		// The MapView is paused with the activity so the map is not rendered while it is off
		// screen.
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
		// 关闭定位图层    
		mBaidumap.setMyLocationEnabled(false); 
		// The map layer is turned off and the view destroyed before the field is cleared, so no
		// call reaches a destroyed map.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();    
	}
	
	
	@SuppressLint("NewApi")
	class DataTask extends AsyncTask {
		/**
		 * Holds the first reply's fields plus the merged second reply; it is read by onPostExecute
		 * on success.
		 */
		Map<String,String> data = null;
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				// Both requests carry MemberID; the second also adds the centre coordinates
				// returned by the first.
				paramMap.put("MemberID", user.get("MemberID"));
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(CERServiceAreaActivity.this, "tApplyagent_CER/Search", paramMap));
				if (result.isSuccess()) {
					data = ToolUtil.jsonToMap(result.getMessage());
					paramMap.put("Map_X", data.get("Map_X"));
					paramMap.put("Map_Y", data.get("Map_Y"));
					result = ToolUtil.parseResult(HttpUtil.doPost(CERServiceAreaActivity.this, "tApplyagent_CER/GetAgentMap", paramMap));
					if(result.isSuccess()) {
						Map<String, String> map = result.getMapList();
						// Fields from GetAgentMap overwrite any keys of the same name from Search.
						data.putAll(map);
					} else {
						// A failed request returns the server message, which onPostExecute shows
						// as a tip.
						return result.getMessage();
					}
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception; onPostExecute turns it into a generic failure tip.
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			CERServiceAreaActivity.this.hideWait();
			// The map starts hidden, so it appears only after the corner check below passes.
			mMapView.setVisibility(View.GONE);
			
			if(result.equals("success")) {
				CERServiceAreaActivity.this.setTextView(R.id.txtAuthorizeNo, data.get("AuthorizeNo"));
				// Province, city, district, street and detail address are joined with no
				// separators.
				String businessAddr = data.get("ProvinceName") + data.get("CityName") + data.get("DistrictName") + data.get("StreetName") + data.get("BusinessAddress");
				CERServiceAreaActivity.this.setTextView(R.id.txtBusinessAddress, businessAddr);

				// Each of the four corner X values must be non-empty and not "0"; for example, if
				// Map3_X is "0", the map stays hidden and txtTip is shown.
				if(StringUtil.stringNotNull(data.get("Map1_X")) && StringUtil.stringNotNull(data.get("Map2_X"))
						&& StringUtil.stringNotNull(data.get("Map3_X")) && StringUtil.stringNotNull(data.get("Map4_X"))
						&& !data.get("Map1_X").equals("0") && !data.get("Map2_X").equals("0")
						&& !data.get("Map3_X").equals("0") && !data.get("Map4_X").equals("0")) { //可以划出服务区域
					mMapView.setVisibility(View.VISIBLE);
					
					lng = data.get("Map_X");
					lat = data.get("Map_Y");
					
					// LatLng takes latitude first, so Map_Y is used before Map_X.
					LatLng p = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
					// Centres the view on the service point at zoom level 15.
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(p).zoom(15).build());  
					mBaidumap.animateMapStatus(mapStatusUpdate);
					
					BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
					//定义Maker坐标点  
					LatLng point = p;  
					//构建MarkerOption，用于在地图上添加Marker  
					OverlayOptions option = new MarkerOptions().position(point).icon(bd).zIndex(5);
					// The marker's zIndex of 5 sets how it stacks against other overlays.
					mMapView.getMap().addOverlay(option);
					
					LatLng point1 = new LatLng(Double.parseDouble(data.get("Map1_Y")), Double.parseDouble(data.get("Map1_X")));
					LatLng point2 = new LatLng(Double.parseDouble(data.get("Map2_Y")), Double.parseDouble(data.get("Map2_X")));
					LatLng point3 = new LatLng(Double.parseDouble(data.get("Map3_Y")), Double.parseDouble(data.get("Map3_X")));
					LatLng point4 = new LatLng(Double.parseDouble(data.get("Map4_Y")), Double.parseDouble(data.get("Map4_X")));

					// The corners are joined in the order 3, 4, 2, 1 and then closed back to 3;
					// changing this order changes which edges are drawn.
					List<LatLng> pts = new ArrayList<LatLng>();      
					pts.add(point3); 
					pts.add(point4);
					pts.add(point2);
					pts.add(point1);      
					//构建用户绘制多边形的Option对象  
					OverlayOptions polygonOption = new PolygonOptions()      
							.points(pts)      
							.stroke(new Stroke(5, 0xAA00FF00))      
							.fillColor(0xAAFFFF00);      
					//在地图上添加多边形Option，用于显示  
					mMapView.getMap().addOverlay(polygonOption);
					
				} else {
					findViewById(R.id.txtTip).setVisibility(View.VISIBLE);
				}
			} else if(result.equals("error")){
				CERServiceAreaActivity.this.showTip("加载数据失败");
			}else {
				CERServiceAreaActivity.this.showTip(result);
			}
		}
	}


	@Override
	public void onMapClick(LatLng latLng) {
		
	}


	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
	
}
