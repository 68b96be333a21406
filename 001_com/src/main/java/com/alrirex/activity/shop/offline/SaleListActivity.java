/*
 * Lists the agent's offline sales between a start date and an end date. onCreate binds dataList to
 * a SimpleAdapter and loads once, and each date picked in selectStartDate or selectEndDate updates
 * its Calendar and label and then reloads. DataTask posts the two label texts to
 * tAgentSetInventory/GetList and adds display fields to each returned row in the background.
 * onPostExecute then swaps those rows into dataList. The Calendars only seed the pickers; the
 * query reads the labels.
 */
package com.alrirex.activity.shop.offline;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下销售  -- 我的销售
 */
public class SaleListActivity extends BaseActivity {

	/**
	 * Both Calendars start at the current time; onCreate moves startDate to the first of the
	 * current month, which only sets where the start picker opens.
	 */
	Calendar startDate = Calendar.getInstance();
	Calendar endDate = Calendar.getInstance();
	
	ListView listView;
	SimpleAdapter adapter;
	/**
	 * The adapter keeps this list reference, so reloads must change its contents in place rather
	 * than assign a new list.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	AsynImageLoader asynImageLoader = new AsynImageLoader(false,null);
	Map<String,Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	
	TextView txtStartDate;
	TextView txtEndDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_sale_list);
		
		txtStartDate = (TextView) findViewById(R.id.txtStartDate);
		txtEndDate = (TextView) findViewById(R.id.txtEndDate);
		
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SimpleAdapter(this, dataList, R.layout.offline_sale_list_render, 
				new String[] { 	"GoodsName", 		"PayDateStr", 		"NumStr", 		"TotalStr", 		"Remark"}, new int[] { 
				R.id.txtGoodsName, R.id.txtPayDate, R.id.txtNum, R.id.txtTotal, R.id.txtDesc }
		){
			// Runs for each visible row and, besides the text fields bound through the key arrays,
			// points the row's icon at its HomePic under the fixed image host.
			public View getView(final int position, View convertView,  ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ImageView iconImageView = (ImageView) view.findViewById(R.id.imgGoodsIcon);
				//tagkey是区分不同imageView的关键，也可以是其它的，主要是为了防止图像错位
				String url = "http://admin.example/"+dataList.get(position).get("HomePic");
				iconImageView.setTag(url);
				asynImageLoader.showImageAsyn(listViewBitmap,iconImageView, url, R.drawable.default_image_01);
				return view;
			};
		};
		listView.setAdapter(adapter);

		SaleListActivity.DataTask dataTask = new SaleListActivity.DataTask();
		showWaitTranslate("正在加载销售订单信息...", dataTask);
		dataTask.execute();//数据task
	}

	public void selectStartDate(View view){
		showDatePickerDialog(startDate.get(Calendar.YEAR),startDate.get(Calendar.MONTH),startDate.get(Calendar.DAY_OF_MONTH), new OnDateSelected() {
			@Override
			public void onSelect(int year, int monthOfYear, int dayOfMonth, String date) {
				startDate.set(Calendar.YEAR, year);
				// Stored less one because Calendar.MONTH counts from zero; the picker is opened
				// with that zero-based month.
				startDate.set(Calendar.MONTH, monthOfYear-1);  
				startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				txtStartDate.setText(date);
				
				SaleListActivity.DataTask dataTask = new SaleListActivity.DataTask();
				showWaitTranslate("正在加载销售订单信息...", dataTask);
				dataTask.execute();//数据task
			}
		});
	}
	public void selectEndDate(View view){
		showDatePickerDialog(endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),endDate.get(Calendar.DAY_OF_MONTH), new OnDateSelected() {
			@Override
			public void onSelect(int year, int monthOfYear, int dayOfMonth, String date) {
				endDate.set(Calendar.YEAR, year);
				endDate.set(Calendar.MONTH, monthOfYear-1);
				endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				txtEndDate.setText(date);
				
				SaleListActivity.DataTask dataTask = new SaleListActivity.DataTask();
				showWaitTranslate("正在加载销售订单信息...", dataTask);
				dataTask.execute();//数据task
			}
		});
	}
	
	/**
	 * 执行加载数据任务
	 */
	class DataTask extends AsyncTask<String, Integer, String> {
		List<Map<String, String>> loadedList;

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Sends the label texts, not the Calendars, so the date format is whatever the
				// picker's date string or the layout's initial text holds.
				map.put("StartDate", txtStartDate.getText().toString());
				map.put("EndDate", txtEndDate.getText().toString());
				
				ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(SaleListActivity.this, "tAgentSetInventory/GetList", map));
				if(result.isSuccess()){
					List<Map<String, String>> resultList = result.getResultList();
					for (Map<String, String> map2 : resultList) {
						// Each row map gains NumStr, TotalStr and PayDateStr, the display keys the
						// adapter binds, while the raw fields stay in place.
						map2.put("NumStr",  "数量   ×"+map2.get("Num"));
						try{
							// Example: Price 2.5 and Num 4 give TotalStr 总价：10.0; if either value
							// fails to parse, that row simply gets no TotalStr.
							double total = Double.parseDouble(map2.get("Price"))*Double.parseDouble(map2.get("Num"));
							map2.put("TotalStr",  "总价："+total);
						}catch(Exception e){
						}
						// Reformats PayDate so that the seconds are dropped.
						map2.put("PayDateStr",  ToolUtil.convertTime(map2.get("PayDate"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
					}
					// Held in a field so the copy into dataList happens in onPostExecute on the UI
					// thread.
					loadedList = resultList;
					return "success";
				}else{
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				dataList.clear();
				dataList.addAll(loadedList);
				// An empty success still clears the old rows and shows a tip, so a range with no
				// sales empties the list.
				if(dataList.size() == 0){
					showTip("没有找到销售订单记录");
				}
				adapter.notifyDataSetChanged();
			} else if (result.equals("error")) {
				showTip("加载订单信息失败！");
			} else {
				showTip(result);
			}
		}
	}
}
