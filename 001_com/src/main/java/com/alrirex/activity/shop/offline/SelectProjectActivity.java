/*
 * Loads the agent's goods list from tAgentOrder/GetGoodsList and lets the user pick one item to
 * sell offline. DataTask adds display strings to each row. onPostExecute then goes straight to
 * SaleAddActivity when exactly one row comes back, fills the list when there are several, or shows
 * a tip when there are none. Tapping a row calls toAdd, which passes the row's fields to
 * SaleAddActivity as extras and closes this screen.
 */
package com.alrirex.activity.shop.offline;

import android.content.Intent;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下销售  -- 选择项目
 */
public class SelectProjectActivity extends BaseActivity {

	public static final int SELECT_PROJECT_SUCCESS = 100;

	ListView listView;
	SimpleAdapter adapter;
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	AsynImageLoader asynImageLoader = new AsynImageLoader(false,null);
	Map<String,Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_select_project);
		listView = (ListView) findViewById(R.id.listView);
		setTextView(R.id.txtTitle, "选择销售商品");
		
		adapter = new SimpleAdapter(this, dataList, R.layout.shop_select_project_render, 
				new String[] { 	"GoodsName", 		"SaleSpecStr", 		"CuVipPriceStr", 		"NumStr"}, new int[] { 
				R.id.txtGoodsName, R.id.txtSaleSpec, R.id.txtCuVipPrice, R.id.txtNum }
		){
			// Sets a click listener and the button label on every row view it returns, so recycled
			// views are rebound to their new position.
			public View getView(final int position, View convertView,  ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ImageView iconImageView = (ImageView) view.findViewById(R.id.imgGoodsIcon);
				//tagkey是区分不同imageView的关键，也可以是其它的，主要是为了防止图像错位
				String url = "http://admin.example/"+dataList.get(position).get("HomePic");
				iconImageView.setTag(url);
				asynImageLoader.showImageAsyn(listViewBitmap,iconImageView, url, R.drawable.default_image_01);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						toAdd(dataList.get(position));
					}
				});
				((TextView) view.findViewById(R.id.btnSale)).setText("确认销售");
				return view;
			};
		};
		listView.setAdapter(adapter);

		SelectProjectActivity.DataTask dataTask = new SelectProjectActivity.DataTask();
		showWaitTranslate("正在加载商品信息...", dataTask);
		dataTask.execute();//数据task
	}
	
	/**
	 * 前往添加销售页面
	 * @param map
	 */
	public void toAdd(Map<String, String> map){
		Intent intent = new Intent(SelectProjectActivity.this, SaleAddActivity.class);
		for(String item:map.keySet()){
			intent.putExtra(item, map.get(item));
		}
		startActivity(intent);
		// Finishing here means that going back from SaleAddActivity skips this list.
		finish();
	}
	
	/**
	 * 执行加载数据任务
	 */
	class DataTask extends AsyncTask<String, Integer, List<Map<String, String>>> {
		
		/**
		 * Set only when the server reports success, so onPostExecute can tell a failed load (null)
		 * from a successful one with no goods (empty list).
		 */
		boolean success = false;
		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				// 查询代理商品信息
				Map<String, String> map = new HashMap<String, String>();
				// Posts an empty parameter map, so the request sends no filter.
				ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(SelectProjectActivity.this, "tAgentOrder/GetGoodsList", map));
				if(result.isSuccess()){
					success = true;
					
					List<Map<String, String>> resultList = result.getResultList();
					for (Map<String, String> map2 : resultList) {
						map2.put("SaleSpecStr",  "规格："+map2.get("SaleSpec"));
						map2.put("CuVipPriceStr",  "￥"+map2.get("CuVipPrice"));
						// Example: Num 8 becomes NumStr 库存：8件.
						map2.put("NumStr",  "库存："+map2.get("Num")+"件");
					}
					return result.getResultList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> resultList) {
			hideWait();
			if(resultList != null && resultList.size()>0){
				// A single row skips the list: toAdd opens the sale screen and finishes this one.
				if(resultList.size() == 1){
					//如果只有一条记录，直接跳转到添加订单页面
					toAdd(resultList.get(0));
					return;
				}
				
				dataList.clear();
				dataList.addAll(resultList);
				adapter.notifyDataSetChanged();
			}else{//没有记录
				if(success){
					showTip("没有找到代理商品列表");
				}else{
					showTip("加载信息失败！");
				}
			}
		}
	}
}
