/*
 * Shows two tappable labels for province and city, each picked from a dialog whose rows come from
 * a background request. init stores the preset IDs and starts the province load. A matching preset
 * province fills its label and starts the city load, which then applies a preset city. Choosing a
 * province by hand clears the city label, id and preset, then loads that province's cities. The
 * optional onSelectComplete listener is told when a city is picked by hand, and after the city
 * load whenever a preset CityID is set.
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
public class RegionSelectView extends LinearLayout {
	
	/**
	 * Set only by init, so init must run before any tap reaches a click handler.
	 */
	private BaseActivity baseActivity = null;
	TextView txtVProvince,txtVCity;
	
	/**
	 * null until first set; selectCityId becomes an empty string when the province changes.
	 */
	public String selectProvinceId,selectCityId; 
	/**
	 * When false, taps on the labels do nothing, which leaves the view read-only.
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
	
	/**
	 * Either ID may be null or empty; it is applied only when the matching load returns a row with
	 * it.
	 */
	public void init(BaseActivity baseActivity,String ProvinceID,String CityID){
		this.baseActivity = baseActivity;
		this.ProvinceID = ProvinceID;
		this.CityID = CityID;
		new LoadProvinceTask().execute();
	}
	
	String ProvinceID,CityID;
	
	public void initView(Context context){
		LinearLayout llt = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.public_region_select, null);
		// Copies this layout's orientation, already read from the XML attributes by the
		// LinearLayout constructor, onto the inflated child. The one-argument constructor leaves
		// the default, horizontal.
		llt.setOrientation(this.getOrientation());
		txtVProvince = (TextView)llt.findViewById(R.id.txtVProvince);
		txtVCity = (TextView)llt.findViewById(R.id.txtVCity);
		txtVProvince.setOnTouchListener(new OnTextTouchListener());
		txtVCity.setOnTouchListener(new OnTextTouchListener());
		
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
					// The city dialog opens only once the province label holds text; otherwise a
					// tip is shown.
					if(!StringUtil.stringNotNull(txtVProvince.getText().toString())){
						baseActivity.showTip("请先选择省");
						return;
					}
					selectCity(arg0);
				}
			}
		});
		this.addView(llt,0);
	}
	
	public RegionSelectView(Context context) {
		super(context);
		initView(context);
	}
	
	public RegionSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public RegionSelectView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * The same list objects are handed to the dialogs, so they are cleared and refilled in place.
	 */
	List<Map<String, String>> provinceList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> cityList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> disList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> streetList = new ArrayList<Map<String, String>>();
	SimpleAdapter provinceAdapter = null,cityAdapter = null, disAdapter = null,streetAdapter = null;
	public void selectProvince(View arg0) {
		// id is the row index in provinceList. Example: picking index 0 shows that row's
		// ProvinceName, clears the city, then loads cities for its ProvinceID.
		provinceAdapter = baseActivity.showSelectDialog("请选择省", "ProvinceName", provinceList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int id, String name) {
				
				txtVProvince.setText(provinceList.get(id).get("ProvinceName"));
				selectProvinceId = provinceList.get(id).get("ProvinceID");
				txtVCity.setText("");
				selectCityId = "";
				// Clearing the preset stops the coming city load from reapplying the city given to
				// init.
				CityID = "";
				
				// Each try absorbs the NullPointerException thrown while that adapter is still
				// null because its dialog was never opened.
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
				
				try{
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				new LoadCityTask().execute(provinceList.get(id).get("ProvinceID"));
			}

			public void itemCheckedClick(List<Map<String, String>> until) {
				
			}
		} );
	}
	
	/**
	 * Optional listener; when it is null, no notification is sent.
	 */
	public OnSelectComplete onSelectComplete;
	
	public void setOnSelectComplete(OnSelectComplete onSelectComplete){
		this.onSelectComplete = onSelectComplete;
	}
	
	public void selectCity(View arg0) {
		cityAdapter = baseActivity.showSelectDialog("请选择市", "CityName", cityList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int id, String name) {
				
				txtVCity.setText(cityList.get(id).get("CityName"));
				selectCityId = cityList.get(id).get("CityID");
				
				try{
					disList.clear();
					disAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				try{
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				// Fires after a manual city pick, once the label and selectCityId are already set.
				if(onSelectComplete != null)
					onSelectComplete.onCityComplete();
				
			}
		} );
	}
	
	/**
	 * Takes no arguments, so receivers read selectProvinceId and selectCityId from the view.
	 */
	public interface OnSelectComplete{
		public void onCityComplete();
	}
	
	/**
	 * Each flag is set true when its load finishes, whether or not rows came back, and is never
	 * reset.
	 */
	public boolean cpProvince = false,cpCity = false,cpDis = false,cpStreet = false;
	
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
				// Runs off the UI thread; any failure is printed and yields null.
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
			// A null or empty result leaves the lists, labels and ids unchanged.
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
				
				try{
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				if(StringUtil.stringNotNull(ProvinceID)){
					try {
						// If no row matches, getMapByKey returns null, the chained get throws, and
						// the empty catch skips the label, the id and the city load.
						txtVProvince.setText(getMapByKey(result, "ProvinceID", ProvinceID).get("ProvinceName"));
						selectProvinceId = ProvinceID;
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
				// The province id is sent under the key provinceid.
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
				try{
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				}catch (Exception e) {
				}
				
				// A preset city is looked up in the fresh result, not in cityList, which is
				// refilled only afterwards.
				if(StringUtil.stringNotNull(CityID)){
				try {
					txtVCity.setText(getMapByKey(result, "CityID", CityID).get("CityName"));
					selectCityId = CityID;
				} catch (Exception e) {
				}
				// Called whenever a preset CityID is set, even when the lookup above failed and
				// left the label unchanged.
				if(onSelectComplete != null)
					onSelectComplete.onCityComplete();
				}
				
				cityList.clear();
				cityList.addAll(result);
				if(cityAdapter != null)
					cityAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * White text while pressed or dragged, gray otherwise. It returns false so the click listeners
	 * still receive the tap.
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
