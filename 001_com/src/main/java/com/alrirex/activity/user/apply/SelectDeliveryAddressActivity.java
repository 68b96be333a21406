/*
 * Lists the user's delivery addresses and returns the one the user taps. DataTask loads the
 * addresses and adds a combined "desc" field to each one. The adapter shows each row and marks the
 * default address. Tapping a row copies all of its fields into the result Intent. Adding a new
 * address reloads the list when the add screen returns RESULT_OK.
 */
package com.alrirex.activity.user.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.delivery.DeliveryAddressAddActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SelectDeliveryAddressActivity extends BaseActivity {
	
	ListView listView = null;
	SimpleAdapter adapter = null;

	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.delivery_address_list);
		
		// The optional "red" extra swaps the blue title bar for the red one.
		boolean red = getIntent().getBooleanExtra("red", false);
		if(red) {
			this.findViewById(R.id.contentTitleBlue).setVisibility(View.GONE);
			this.findViewById(R.id.contentTitleRed).setVisibility(View.VISIBLE);
		}
		
		listView = (ListView)findViewById(R.id.listView);
		adapter = new SimpleAdapter(this, dataList, R.layout.delivery_address_list_render,
				new String[]{"DeliveryName","Contact","desc"  }, 
				new int [] { R.id.txtDeliveryName,R.id.txtContact,R.id.txtDesc   }){
			@SuppressLint("NewApi")
			@Override
			public View getView(final int index, View convertView, ViewGroup parent)
			{
				View view =  super.getView(index, convertView, parent);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clicked) {
						doSelectDelivery(index);
					}
				});
				// The default marker is made non-clickable and has its background removed, so it
				// works only as a label and taps reach the row.
				view.findViewById(R.id.contentDefault).setClickable(false);
				view.findViewById(R.id.contentDefault).setBackground(null);
				Map<String,String> subMap = dataList.get(index);
				// The marker is shown only when IsDefault is exactly "1"; it is set in both
				// branches because row views are reused.
				if(subMap.get("IsDefault").equals("1")) {
					view.findViewById(R.id.contentDefault).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.contentDefault).setVisibility(View.GONE);
				}
				return view;
			}
		};
		listView.setAdapter(adapter);
		DataTask task = new DataTask();
		this.showWaitTranslate("正在加载收货地址...", task);
		task.execute();
	}
	
	private void doSelectDelivery(int index){
		// Every field of the chosen address becomes a string extra under its own key.
		Map<String,String> map = dataList.get(index);
		Intent data = new Intent();
		for(String key : map.keySet()) {
			data.putExtra(key, map.get(key));
		}
        //设置返回数据
        this.setResult(RESULT_OK, data);
        //关闭Activity
        this.finish();

	}
	
	public void toDeliveryAdd(View view) {
		Intent intent = new Intent(this, DeliveryAddressAddActivity.class);
		intent.putExtra("option", "add");
		intent.putExtra("mNewOrOldAddress", "0");
		// Request code 100 is not checked in onActivityResult, which reloads after any RESULT_OK.
		startActivityForResult(intent, 100);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	     if(resultCode == RESULT_OK){  
	    	 DataTask task = new DataTask();
			 this.showWaitTranslate("正在更新收货地址...", task);
			 task.execute();
	     }
	}



	class DataTask extends AsyncTask<String, Integer, List<Map<String,String>>> {

		@Override
		protected List<Map<String,String>> doInBackground(String... params) {
			try {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				// The request sends no parameters.
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(SelectDeliveryAddressActivity.this, "My_Security/Search", paramMap));
				if (result.isSuccess()) {
					List<Map<String, String>> mapList = ToolUtil.jsonToList(result.getMessage());
					for(Map<String,String> map : mapList) {
						// Builds the display text; for example ProvinceName "A", CityName "B",
						// DistrictName "C", AddrConent "Road 1" and AddrPostCode "100000" give
						// "ABC     Road 1    邮编：100000".
						map.put("desc", map.get("ProvinceName") + map.get("CityName") + map.get("DistrictName") + "     " + map.get("AddrConent") + "    邮编：" + map.get("AddrPostCode"));
					}
					return mapList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null means the request failed or threw an exception.
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String,String>> list) {
			SelectDeliveryAddressActivity.this.hideWait();
			// A null or empty result keeps the rows already shown, so after a reload that returns
			// nothing the old list stays on screen.
			if(list != null && list.size() > 0) {
				dataList.clear();
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
