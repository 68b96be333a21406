/*
 * Lets the user find an address by keyword and hands the chosen place back to the caller. Every
 * edit of the search box clears the list and starts a city-scoped place search, poiListener
 * appends each reply to dataList, and tapping the footer asks for the next page of 15. Tapping a
 * row opens the apply package's SetLocationActivity with that place's coordinates and address.
 * Whatever that screen returns is passed on to this screen's caller under SELECT_OK, and this
 * screen then finishes.
 */
package com.alrirex.activity.user.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressActivity extends BaseActivity {
	
	/**
	 * Result code set in onActivityResult, whatever result code the opened screen used.
	 */
	public static final int SELECT_OK=0X75;

	/**
	 * One row per found place, keyed name, address, lat and lng, with the coordinates kept as
	 * decimal strings. The adapter shows name and address, and the row click reads lat, lng and
	 * address. It is cleared on each text change and appended to per page.
	 */
	List<Map<String,String>> dataList=new ArrayList<Map<String,String>>();

	SimpleAdapter adapter=null;
	LoadAndResultView loadAndResultView=null;
	ListView listView;
	View footView,headView;
	EditText txtSearchText;
	
	PoiSearch mPoiSearch;
	GeoCoder mSearch=null;
	/**
	 * Zero-based result page sent to the search. It is reset to 0 on each text change and
	 * incremented by each footer click.
	 */
	int pageIndex=0;
	
	/**
	 * Search city, taken from the launch extra. When it is empty, search() uses a fixed fallback
	 * city instead. The reverse-geocode listener can also overwrite it, together with province,
	 * dis and street.
	 */
	String city;
	String lat;
	String lng;
	
	String province;
	String dis;
	String street;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_delivery_select_address);
		
		city=getIntent().getStringExtra("city");
		province=getIntent().getStringExtra("province");
		
		listView=(ListView)findViewById(R.id.listView);
		
		// Header and footer reuse the same one-text layout. The footer serves as both a status
		// line and the load-more button, and the header is a plain caption that cannot be clicked.
		footView=getLayoutInflater().inflate(R.layout.public_text_base_render, null);
		headView=getLayoutInflater().inflate(R.layout.public_text_base_render, null);
		headView.setClickable(false);
		headView.setBackgroundColor(getResources().getColor(R.color.white));
		
		adapter=new SimpleAdapter(this,dataList,R.layout.user_delivery_select_address_list_render,
				new String[]{"name","address"}, new int[]{R.id.txtName,R.id.txtDesc})
		{

			@Override
			public View getView(final int position, View convertView,ViewGroup parent) {

				View retView=super.getView(position, convertView, parent);
				
				// The listener is set again on every getView call, so a recycled row gets a
				// listener bound to its current position. ListView passes adapter positions here,
				// so the header row is not counted.
				retView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Map<String,String> data=dataList.get(position);
						Intent intent=new Intent(SelectAddressActivity.this,com.alrirex.activity.user.apply.SetLocationActivity.class);
						intent.putExtra("lat", data.get("lat"));
						intent.putExtra("lng", data.get("lng"));
						intent.putExtra("desc", data.get("address"));
						// Whatever the opened screen returns arrives in onActivityResult below.
						startActivityForResult(intent,100);
					}
					
				});
				
				
				return retView;
			}
			
		};
		
		setFootText("请先输入搜索条件");
		setHeadText("搜索结果：");
		
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		
		loadAndResultView=(LoadAndResultView)findViewById(R.id.loadAndResultView);
		loadAndResultView.init(this, "正在查询...", listView);
		
		mSearch = GeoCoder.newInstance();
		
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener(){

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult r) {
				com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent detail=r.getAddressDetail();
				province=detail.province;
				city=detail.city;
				dis=detail.district;
				street=detail.street;
			}
			
		});
		//设置监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		
		txtSearchText=(EditText)findViewById(R.id.txtSearchText);

		txtSearchText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// A new keyword restarts from page 0 with an empty list. The PoiSearch is
				// destroyed and a fresh instance is bound to the same poiListener, so each keyword
				// runs on its own search object.
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageIndex=0;
				mPoiSearch.destroy();
				mPoiSearch = PoiSearch.newInstance();
				mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
				search();
				loadAndResultView.showAndStart();
				setFootText("正在加载...");
			}
			
		});
	
		footView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				pageIndex++;
				search();
				setFootText("正在加载...");
			}
			
		});
		
		// Load-more stays off until poiListener receives a page that has results.
		footView.setClickable(false);

	}
	
	
	/**
	 * 搜索
	 */
	public void search(){
		try{

            // 所以按照城市搜索，先选择城市
            PoiCitySearchOption pc=new PoiCitySearchOption();
            // For example, after two footer taps pageIndex is 2, so the search asks for the third
            // page, matches 31 to 45.
            pc.city(StringUtil.stringNotNull(city)?city:"徐州市");
            pc.keyword(txtSearchText.getText().toString());
            pc.pageNum(pageIndex);
            pc.pageCapacity(15);
            mPoiSearch.searchInCity(pc);
        }catch(Exception e){
            e.printStackTrace();
            showTip("检索失败");
            loadAndResultView.hideAndStop();
            loadAndResultView.showNoneResult("检索失败");
        }

	}

	
	OnGetPoiSearchResultListener poiListener=new OnGetPoiSearchResultListener(){

		@Override
		public void onGetPoiResult(PoiResult res) {

			// The loading indicator is hidden on every reply, whether it is empty or not.
			loadAndResultView.hideAndStop();

			// An empty page ends paging: the footer shows that loading is complete and can no
			// longer be clicked. The no-result message appears only when no earlier page filled
			// the list, so an empty page 3 leaves pages 0 to 2 on screen.
			if(res==null || res.getAllPoi()==null || res.getAllPoi().size()==0){
				//如果当前没有找到数据,则显示当前的无搜索结果画面
				if(dataList==null || dataList.size()==0){
					loadAndResultView.showNoneResult("没有找到地点");
				}
				setFootText("加载完成");
				footView.setClickable(false);
				return;
			}
			
			PoiInfo info=null;
			LatLng po=null;
			for(int i=0;i<res.getAllPoi().size();i++){
				info=res.getAllPoi().get(i);
				// Places without a location are skipped because the row click needs lat and lng. A
				// page can therefore add fewer than 15 rows.
				if(info.location==null)
					continue;
				po=new LatLng(info.location.latitude,info.location.longitude);
				Map<String,String> data=new HashMap<String,String>();
				data.put("address", info.address);
				data.put("name", info.name);
				data.put("lat",""+info.location.latitude);
				data.put("lng",""+info.location.longitude);
				dataList.add(data);
			}
			
			// Any page with results turns load-more back on, even one with fewer than 15 places.
			// The next page may then come back empty and end paging in the branch above.
			setFootText("加载更多");
			footView.setClickable(true);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult res) {
			System.out.println(res.getAddress());
		}	
	};

	/**选择地址成功
	 *@param requestCode
	 *@param resultCode
	 *@param data
	 *@see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned Intent is forwarded unchanged under SELECT_OK, whatever the request code or
		// result code.
		setResult(SELECT_OK, data);
		finish();
	}


	/**去地图选址
	 *@param v
	 */
	public void changeDitu(View v){
		// Opens map picking with only the province and city from this screen's own launch extras
		// and no coordinates. Its result comes back through onActivityResult, the same as a row
		// tap.
		Intent intent=new Intent(SelectAddressActivity.this,com.alrirex.activity.user.apply.SetLocationActivity.class);
		intent.putExtra("province",getIntent().getStringExtra("province"));
		intent.putExtra("city",getIntent().getStringExtra("city"));
		startActivityForResult(intent,100);
	}

	
	@Override
	protected void onDestroy() {
		// mPoiSearch here is the latest instance, the one created by the most recent text change.
		mPoiSearch.destroy();
		mSearch.destroy();
		super.onDestroy();
	}

	/**
	 * Left-aligns the caption and pads its parent by 10dp on each side.
	 */
	private void setHeadText(String text){
		setTextView(R.id.txtRender, text,headView);
		getTextView(R.id.txtRender, headView).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		int defPadding=ToolUtil.dip2px(this, 10);
		((View)getTextView(R.id.txtRender, headView).getParent()).setPadding(defPadding, 0, defPadding, 0);
	}
	
	private void setFootText(String text){
		setTextView(R.id.txtRender, text,footView);
	}
	
}
