/*
 * Lets the user pick a province, city, district and street in cascade. Each level is a TextView
 * that opens a selection dialog through BaseActivity.showSelectDialog, and its list is filled by a
 * background POST to an Area endpoint. init stores optional preset ids and starts
 * LoadProvinceTask; each load task that finds its preset id in the returned list shows that name
 * and starts the next level's task, so presets are restored top-down. Picking an item in a dialog
 * clears every lower level's text, id and list, then loads the next level for the chosen id. init
 * must run before any tap, because the click handlers use baseActivity.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class RegionStreetSelectView  extends LinearLayout implements IResultCode{
	
	TextView txtVProvince,txtVCity,txtVDis,txtVStreet;
	private BaseActivity baseActivity = null;
	
	/**
	 * Current selection, read by callers. When a higher level changes, the lower ids are set to an
	 * empty string, while the lower names keep their previous values.
	 */
	public String selectProvinceId,selectProvinceName,selectCityId,selectCityName,
			selectDistrictId,selectDisName,selectStreetId,selectStreetName;
	
	/**
	 * Preset ids from init. Each load task restores its level only when its preset passes
	 * StringUtil.stringNotNull.
	 */
	String ProvinceID,CityID,DistrictID,StreetID;
	
	/**
	 * When false, taps on the four fields do nothing; set through setEditer.
	 */
	boolean isEditer=true;
	
	/**
	 * Backing lists handed to showSelectDialog. They are cleared and refilled in place, so an
	 * adapter created earlier sees the new rows after notifyDataSetChanged.
	 */
	List<Map<String, String>> provinceList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> cityList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> disList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> streetList = new ArrayList<Map<String, String>>();
	
	/**
	 * Each adapter is null until its select method has opened a dialog once. The clear-and-notify
	 * blocks below rely on their catch for that null case, and the list is cleared before the
	 * notify that may throw.
	 */
	SimpleAdapter provinceAdapter = null;
	SimpleAdapter cityAdapter = null;
	SimpleAdapter disAdapter = null;
	SimpleAdapter streetAdapter = null;
	
	/**
	 * Set true when the matching load task finishes, whether or not the request succeeded.
	 */
	public boolean cpProvince=false;
	public boolean cpCity=false;
	public boolean cpDis=false;
	public boolean cpStreet=false;
	
	public RegionStreetSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RegionStreetSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RegionStreetSelectView(Context context) {
		super(context);
		initView(context);
	}
	
	public void setEditer(boolean isEditer){
		this.isEditer=isEditer;
	}
	
	public TextView getTxtVProvince() {
		return txtVProvince;
	}

	public TextView getTxtVCity() {
		return txtVCity;
	}

	public TextView getTxtVDis() {
		return txtVDis;
	}

	public TextView getTxtVStreet() {
		return txtVStreet;
	}

	/**
	 * Stores the activity and preset ids, then starts the province load. When all four ids are set
	 * and found in the server lists, the four tasks run one after another and fill all four
	 * fields.
	 */
	public void init(BaseActivity baseActivity,String ProvinceID,String CityID, 
			String DistrictID,String StreetID){
		this.baseActivity = baseActivity;
		this.ProvinceID=ProvinceID;
		this.CityID=CityID;
		this.DistrictID=DistrictID;
		this.StreetID=StreetID;
		
		new LoadProvinceTask().execute();
	}
	/**
	 * A false argument greys out that field and makes it unclickable. A true argument leaves the
	 * field unchanged, so this method cannot re-enable a field.
	 */
	public void enabled(boolean _ProvinceID,boolean _CityID,
			boolean _DistrictID,boolean _StreetID) {
		if (!_ProvinceID) {
			txtVProvince.setBackground(getResources().getDrawable(R.drawable.bg_select_gray_normal));
			txtVProvince.setClickable(false);
		}
		if (!_CityID) {
			txtVCity.setBackground(getResources().getDrawable(R.drawable.bg_select_gray_normal));
			txtVCity.setClickable(false);
		}
		if (!_DistrictID) {
			txtVDis.setBackground(getResources().getDrawable(R.drawable.bg_select_gray_normal));
			txtVDis.setClickable(false);
		}
		if (!_StreetID) {
			txtVStreet.setBackground(getResources().getDrawable(R.drawable.bg_select_gray_normal));
			txtVStreet.setClickable(false);
		}
	}

	/**
	 * Inflates the layout without a parent, adds it as child 0 and wires each field's click to its
	 * select method. Each lower field first checks that the field above has text and otherwise
	 * shows a tip, so the dialogs open in province-to-street order.
	 */
	public void initView(Context context) {
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.public_region_street_select, null);
		txtVProvince = (TextView) layout.findViewById(R.id.txtVProvince);
		txtVCity = (TextView)layout.findViewById(R.id.txtVCity);
		txtVDis = (TextView)layout.findViewById(R.id.txtVDis);
		txtVStreet = (TextView)layout.findViewById(R.id.txtVStreet);
		
		txtVProvince.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditer){
					selectProvince(v);
				}
			}
		});
		txtVCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditer){
					if(!StringUtil.stringNotNull(txtVProvince.getText().toString())){
						baseActivity.showTip("请先选择省");
						return;
					}
					selectCity(v);
				}
			}
		});
		txtVDis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditer){
					if(!StringUtil.stringNotNull(txtVCity.getText().toString())){
						baseActivity.showTip("请先选择市");
						return;
					}
					selectDis(v);
				}
			}
		});
		txtVStreet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditer){
					if(!StringUtil.stringNotNull(txtVDis.getText().toString())){
						baseActivity.showTip("请选择区");
						return;
					}
					selectStreet(v);
				}
			}
		});
		
		addView(layout, 0);
	}
	/**
	 * 选择省
	 * @param v
	 */
	public void selectProvince(View v){
		// The returned adapter is kept so later loads can notify it. itemClick resets the city,
		// district and street text, ids and lists before fetching cities for the chosen province,
		// so no lower value from the old province remains.
		provinceAdapter = baseActivity.showSelectDialog("请选择省", "ProvinceName", provinceList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int which, String dialogStr) {
				txtVProvince.setText(provinceList.get(which).get("ProvinceName"));
				selectProvinceId=provinceList.get(which).get("ProvinceID");
				selectProvinceName=provinceList.get(which).get("ProvinceName");
				
				txtVCity.setText("");
				txtVDis.setText("");
				txtVStreet.setText("");
				selectCityId="";
				selectDistrictId="";
				selectStreetId="";
				try {
					cityList.clear();
					cityAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {
					disList.clear();
					disAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				new LoadCityTask().execute(provinceList.get(which).get("ProvinceID"));
			}

			public void itemCheckedClick(List<Map<String, String>> selDataS) {
			}
		});
	}
	/**
	 * 选择市
	 * @param v
	 */
	public void selectCity(View v){
		// Same pattern one level down: choosing a city resets district and street, then loads
		// districts for the chosen city id.
		cityAdapter = baseActivity.showSelectDialog("请选择市", "CityName", cityList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int which, String dialogStr) {
				txtVCity.setText(cityList.get(which).get("CityName"));
				selectCityId=cityList.get(which).get("CityID");
				selectCityName=cityList.get(which).get("CityName");
				txtVDis.setText("");
				txtVStreet.setText("");
				selectDistrictId="";
				selectStreetId="";
				try {
					disList.clear();
					disAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				new LoadDisTask().execute(selectCityId);
			}
		});
	}
	/**
	 * 选择区
	 * @param v
	 */
	public void selectDis(View v){
		// Choosing a district resets the street text, id and list, then loads streets for the
		// chosen district id.
		disAdapter = baseActivity.showSelectDialog("请选择区", "DistrictName", disList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int which, String dialogStr) {
				txtVDis.setText(disList.get(which).get("DistrictName"));
				selectDistrictId=disList.get(which).get("DistrictID");
				selectDisName=disList.get(which).get("DistrictName");
				txtVStreet.setText("");
				selectStreetId="";
				try {
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				new LoadStreetTask().execute(selectDistrictId);
			}
		});
	}
	/**
	 * 选择街道
	 * @param v
	 */
	public void selectStreet(View v){
		// Last level: it only records the chosen street name and id and starts no further load.
		streetAdapter = baseActivity.showSelectDialog("请选择街道", "StreetName", streetList, "", true, new BaseActivity.OnSelectListener() {
			@Override
			public void itemClick(int which, String dialogStr) {
				txtVStreet.setText(streetList.get(which).get("StreetName"));
				selectStreetName=streetList.get(which).get("StreetName");
				selectStreetId=streetList.get(which).get("StreetID");
			}
		});
	}
	
	/**
	 * Turns the text white while a finger is down or moving on it, and grey on any other action.
	 * It returns false so the click listener still receives the events.
	 */
	class OnTextTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView tv=(TextView)v;
			if(event.getAction()==MotionEvent.ACTION_MOVE || event.getAction()==MotionEvent.ACTION_DOWN){
				tv.setTextColor(Color.WHITE);
			}else{
				tv.setTextColor(Color.GRAY);
			}
			return false;
		}
	}
	
	/**
	 * 加载省
	 */
	class LoadProvinceTask extends AsyncTask{
		List<Map<String, String>> taskList;
		
		@Override
		public String doInBackground(String... params) {
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				taskList = ToolUtil.jsonToList(HttpUtil
						.doPost(getContext(),"Area/GetProvinceList", map));
				
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			cpProvince=true;
			if (result != null && result.equals("success")){
				try {
					cityList.clear();
					cityAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {
					disList.clear();
					disAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				// If the preset id is not in the list, getMapByKey returns null and the following
				// get throws. The catch then skips the rest, so the field stays blank and no city
				// load starts.
				if(StringUtil.stringNotNull(ProvinceID)){
					try {
						txtVProvince.setText(getMapByKey(taskList, "ProvinceID", ProvinceID).get("ProvinceName"));
						selectProvinceName=getMapByKey(taskList, "ProvinceID", ProvinceID).get("ProvinceName");
						selectProvinceId=ProvinceID;
						new LoadCityTask().execute(selectProvinceId);
					} catch (Exception e) {
					}
				}
				// Replaces the contents rather than the list object, because the dialog adapter
				// holds this same list.
				provinceList.clear();
				provinceList.addAll(taskList);
				if(provinceAdapter!=null){
					provinceAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 加载城市
	 *
	 */
	class LoadCityTask extends AsyncTask{
		List<Map<String, String>> taskList;
		String provinceId;
		
		@Override
		public String doInBackground(String... params) {
			try {
				String areaId = params[0];
				// Remembered so onPostExecute can compare it with the province that is selected
				// when the response arrives.
				provinceId = areaId;
				Map<String, String> map = new HashMap<String, String>();
				map.put("provinceid", areaId);
				taskList = ToolUtil.jsonToList(HttpUtil
						.doPost(getContext(),"Area/GetCities", map));
				
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			cpCity=true;
			// Drops a result for a province that is no longer selected. For example, if the user
			// picks province A and then B, and A's cities arrive last, those cities are ignored.
			if (provinceId != null && !provinceId.equals(selectProvinceId)) {
				return;
			}
			if (result != null && result.equals("success")){
				try {
					disList.clear();
					disAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				// Same preset restore as for provinces: a missing CityID match leaves the city
				// blank and stops the chain there.
				if(StringUtil.stringNotNull(CityID)){
					try {
						txtVCity.setText(getMapByKey(taskList, "CityID", CityID).get("CityName"));
						selectCityName=getMapByKey(taskList, "CityID", CityID).get("CityName");
						selectCityId=CityID;
						new LoadDisTask().execute(selectCityId);
					} catch (Exception e) {
					}
				}
				cityList.clear();
				cityList.addAll(taskList);
				if(cityAdapter!=null){
					cityAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 加载地区
	 *
	 */
	class LoadDisTask extends AsyncTask{
		List<Map<String, String>> taskList;
		
		@Override
		public String doInBackground(String... params) {
			try {
				String areaId = params[0];
				Map<String, String> map = new HashMap<String, String>();
				map.put("cityId", areaId);
				taskList = ToolUtil.jsonToList(HttpUtil
						.doPost(getContext(),"Area/GetDis", map));
				
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			cpDis=true;
			if (result != null && result.equals("success")){
				try {
					streetList.clear();
					streetAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				// A matched DistrictID shows the district and continues to the street load; no
				// match stops the chain.
				if(StringUtil.stringNotNull(DistrictID)){
					try {
						txtVDis.setText(getMapByKey(taskList, "DistrictID", DistrictID).get("DistrictName"));
						selectDisName=getMapByKey(taskList, "DistrictID", DistrictID).get("DistrictName");
						selectDistrictId=DistrictID;
						new LoadStreetTask().execute(selectDistrictId);
					} catch (Exception e) {
					}
				}
				disList.clear();
				disList.addAll(taskList);
				if(disAdapter!=null){
					disAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 加载街道
	 *
	 */
	class LoadStreetTask extends AsyncTask{
		List<Map<String, String>> taskList;
		
		@Override
		public String doInBackground(String... params) {
			try {
				String areaId = params[0];
				Map<String, String> map = new HashMap<String, String>();
				map.put("districtid", areaId);
				taskList = ToolUtil.jsonToList(HttpUtil
						.doPost(getContext(),"Area/GetStreet", map));
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			cpStreet=true;
			if (result != null && result.equals("success")){
				// Final preset restore. There is no further task to start, so only the field and
				// the selection are set.
				if(StringUtil.stringNotNull(StreetID)){
					try {
						txtVStreet.setText(getMapByKey(taskList, "StreetID", StreetID).get("StreetName"));
						selectStreetName=getMapByKey(taskList, "StreetID", StreetID).get("StreetName");
						selectStreetId=StreetID;
					} catch (Exception e) {
					}
				}
				streetList.clear();
				streetList.addAll(taskList);
				if(streetAdapter!=null){
					streetAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Linear search that returns the first map whose value for key equals value. It returns null
	 * for a null or empty list or when nothing matches. Every map scanned must contain key,
	 * because equals is called on get(key).
	 */
	private Map<String, String> getMapByKey(List<Map<String, String>> list,String key,String value) {
		if(list!=null && list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).get(key).equals(value)){
					return list.get(i);
				}
			}
		}
		return null;
	}
	
	
}
