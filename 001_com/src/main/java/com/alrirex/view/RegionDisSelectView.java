/*
 * Shows three tappable labels for province, city and district, and lets the user pick each one
 * from a dialog filled by a background request. init stores the preset IDs and starts the province
 * load. When a preset ID matches a row in a load's result, that load fills its label and starts
 * the next level's load, so presets resolve in province, city, district order. Picking a level by
 * hand clears the lower labels, ids and lists, then loads the next level for the chosen id. The
 * lists are shared with the adapters returned by showSelectDialog, which are notified whenever a
 * list changes.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class RegionDisSelectView extends LinearLayout {
	
	/**
	 * Host activity used for tips and selection dialogs. It is set only by init, so init must run
	 * before any tap reaches a click handler.
	 */
	private BaseActivity baseActivity = null;
	TextView txtVProvince,txtVCity,txtVDis;
	
	/**
	 * Ids of the current choices: null until first set, and reset to an empty string when a higher
	 * level changes.
	 */
	public String selectProvinceId,selectCityId,selectDistrictId; 
	/**
	 * When false, taps on the labels do nothing, which leaves the shown region read-only.
	 */
	boolean isEditer = true;
	public void setEditer(boolean bln){
		isEditer = bln;
	}
	
	public TextView getTxtVProvince(){
		return txtVProvince;
	}
	
	public TextView getTxtVCity(){
		return txtVCity;
	}
	
	public TextView getTxtVDis(){
		return txtVDis;
	}
	
	/**
	 * Preset IDs may be null or empty; each one is applied only when its level's load returns a
	 * row containing it.
	 */
	public void init(BaseActivity baseActivity,String ProvinceID,String CityID,String DistrictID){
		this.baseActivity = baseActivity;
		this.ProvinceID = ProvinceID;
		this.CityID = CityID;
		this.DistrictID = DistrictID;
		new LoadProvinceTask().execute();
		
	}
	
	/**
	 * Preset IDs from init, read each time a level's load completes.
	 */
	String ProvinceID,CityID,DistrictID;
	
	public void initView(Context context){
		// Inflated with no parent; it is added as this view's first child at the end of the
		// method.
		LinearLayout llt = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.public_region_dis_select, null);
		txtVProvince = (TextView)llt.findViewById(R.id.txtVProvince);
		txtVCity = (TextView)llt.findViewById(R.id.txtVCity);
		txtVDis = (TextView)llt.findViewById(R.id.txtVDis);
		// The touch listeners only change the text colour and return false, so the click listeners
		// below still fire.
		txtVProvince.setOnTouchListener(new OnTextTouchListener());
		txtVCity.setOnTouchListener(new OnTextTouchListener());
		txtVDis.setOnTouchListener(new OnTextTouchListener());
		
		txtVProvince.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isEditer){
					selectProvince(arg0);
				}
			}
		});
		
		txtVCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isEditer){
					// A city can be chosen only once the province label holds text that
					// StringUtil.stringNotNull accepts; otherwise a tip is shown.
					if(!StringUtil.stringNotNull(txtVProvince.getText().toString())){
						baseActivity.showTip("请先选择省");
						return;
					}
					selectCity(arg0);
				}
			}
		});
		
		txtVDis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isEditer){
					// Same guard one level down: the district dialog needs a city label first.
					if(!StringUtil.stringNotNull(txtVCity.getText().toString())){
						baseActivity.showTip("请先选择市");
						return;
					}
					selectDis(arg0);
				}
			}
		});
		this.addView(llt,0);
	}
	
	public RegionDisSelectView(Context context) {
		super(context);
		initView(context);
	}
	
	public RegionDisSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public RegionDisSelectView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * Each row is a map from the server with keys such as ProvinceID and ProvinceName. These same
	 * list objects go to the dialogs, so they are cleared and refilled in place rather than
	 * replaced.
	 */
	List<Map<String, String>> provinceList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> cityList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> disList = new ArrayList<Map<String, String>>();
	/**
	 * Adapters returned by showSelectDialog; each stays null until its dialog is opened for the
	 * first time.
	 */
	SimpleAdapter provinceAdapter = null,cityAdapter = null, disAdapter = null;
	public void selectProvince(View arg0) {
		// id is the row index in provinceList. Example: picking index 2 shows that row's
		// ProvinceName, clears the city and district labels and ids, then loads the cities for
		// that row's ProvinceID.
		provinceAdapter = baseActivity.showSelectDialog("请选择省", "ProvinceName", provinceList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int id, String name) {
				
				txtVProvince.setText(provinceList.get(id).get("ProvinceName"));
				selectProvinceId = provinceList.get(id).get("ProvinceID");
				txtVCity.setText("");
				txtVDis.setText("");
				selectCityId = "";
				selectDistrictId = "";
				
				// The try absorbs the NullPointerException raised when the city dialog was never
				// opened; the list is already cleared before the throw.
				try{
					cityList.clear();
					cityAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				try{
					disList.clear();
					disAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				new LoadCityTask().execute(provinceList.get(id).get("ProvinceID"));
			}

			public void itemCheckedClick(List<Map<String, String>> until) {
			}
		} );
	}
	
	public void selectCity(View arg0) {
		cityAdapter = baseActivity.showSelectDialog("请选择市", "CityName", cityList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int id, String name) {
				
				txtVCity.setText(cityList.get(id).get("CityName"));
				selectCityId = cityList.get(id).get("CityID");
				
				txtVDis.setText("");
				selectDistrictId = "";
				try{
					disList.clear();
					disAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
					new LoadDisTask().execute(selectCityId);
			}
		} );
	}
	
	public void selectDis(View arg0) {
		disAdapter = baseActivity.showSelectDialog("请选择区", "DistrictName", disList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int id, String name) {
				txtVDis.setText(disList.get(id).get("DistrictName"));
				selectDistrictId = disList.get(id).get("DistrictID");
			}
		} );
	}
	
	/**
	 * Each flag is set true when its level's load finishes, whether or not rows came back, and is
	 * never reset.
	 */
	public boolean cpProvince = false,cpCity = false,cpDis = false;
	
	/**
	 * Returns the first row whose value under key equals keyvalue, or null for a null, empty or
	 * non-matching list.
	 */
	private Map<String,String> getMapByKey(List<Map<String,String>> list,String key,String keyvalue){
		if(list!=null&&list.size()>0){
			for(int i = 0;i < list.size();i++){
				if(list.get(i).get(key).equals(keyvalue)){
					return list.get(i);
				}
			}
		}
		return null;
	}
	
	class LoadProvinceTask extends AsyncTask<String, Integer, List<Map<String, String>>>{
		@Override
		protected List<Map<String, String>> doInBackground(String... arg0) {
			List<Map<String, String>> list = null; 
			try {
				Map<String, String> map = new HashMap<String,String>();
				// Runs off the UI thread; any failure in the request or in parsing is printed and
				// yields null.
				String returnStr = HttpUtil.doPost(getContext(), "Area/GetProvinceList", map);
				list = ToolUtil.jsonToList(returnStr); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			cpProvince = true;
			// A null or empty result leaves the lists, labels and ids as they were.
			if(result != null && result.size() > 0){
				try{
					cityList.clear();
					cityAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				try{
					disList.clear();
					disAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				if(StringUtil.stringNotNull(ProvinceID)){
					try {
						// If no row matches ProvinceID, getMapByKey returns null and the chained
						// get throws. The empty catch then skips the label, the id and the city
						// load.
						txtVProvince.setText(getMapByKey(result, "ProvinceID", ProvinceID).get("ProvinceName"));
						selectProvinceId = ProvinceID;
						// The city load starts before provinceList is refilled; it runs
						// asynchronously and uses only its id argument.
						new LoadCityTask().execute(selectProvinceId);
					} catch (Exception e) {
					}
				}

				provinceList.clear();
				provinceList.addAll(result);
				if(provinceAdapter != null)
					provinceAdapter.notifyDataSetChanged();
			}
		}
	}
	
	class LoadCityTask extends AsyncTask<String, Integer, List<Map<String, String>>>{
		@Override
		protected List<Map<String, String>> doInBackground(String... arg0) {
			List<Map<String, String>> list = null; 
			try {
				String createId = arg0[0];
				Map<String, String> map = new HashMap<String,String>();
				// Sent under the key provinceid, whereas the district request uses cityId.
				map.put("provinceid",createId);
				String returnStr = HttpUtil.doPost(getContext(), "Area/GetCities", map);
				list = ToolUtil.jsonToList(returnStr); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			cpCity = true;
			if(result != null && result.size() > 0){

				try{
					disList.clear();
					disAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				// Same preset resolution as for provinces, here chaining into the district load.
				if(StringUtil.stringNotNull(CityID)){
				try {
					txtVCity.setText(getMapByKey(result, "CityID", CityID).get("CityName"));
					selectCityId = CityID;
					new LoadDisTask().execute(selectCityId);
				} catch (Exception e) {
				}
				}
				
				cityList.clear();
				cityList.addAll(result);
				if(cityAdapter != null)
					cityAdapter.notifyDataSetChanged();
			}
		}
	}
	
	class LoadDisTask extends AsyncTask<String, Integer, List<Map<String, String>>>{
		@Override
		protected List<Map<String, String>> doInBackground(String... arg0) {
			List<Map<String, String>> list = null; 
			try {
				String createId = arg0[0];
				Map<String, String> map = new HashMap<String,String>();
				map.put("cityId",createId);
				String returnStr = HttpUtil.doPost(getContext(), "Area/GetDis", map);
				list = ToolUtil.jsonToList(returnStr); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			cpDis = true;
			if(result != null && result.size() > 0){
				// Last level: a matching DistrictID only sets the label and the id.
				if(StringUtil.stringNotNull(DistrictID)){
				try {
					txtVDis.setText(getMapByKey(result, "DistrictID", DistrictID).get("DistrictName"));
					selectDistrictId = DistrictID;
				} catch (Exception e) {
				}
				}
				
				disList.clear();
				disList.addAll(result);
				if(disAdapter != null)
					disAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Shows white text while the label is pressed or dragged, and gray on any other action,
	 * including up and cancel.
	 */
	class OnTextTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			TextView txtV = (TextView)arg0;
			if(arg1.getAction() == MotionEvent.ACTION_MOVE || arg1.getAction() == MotionEvent.ACTION_DOWN){
				txtV.setTextColor(Color.WHITE);
			}else{
				txtV.setTextColor(Color.GRAY);
			}
			return false;
		}
	}
}
