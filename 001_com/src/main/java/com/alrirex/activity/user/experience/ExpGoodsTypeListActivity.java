/*
 * Lists the goods of the class whose id comes in the "ClassID" extra. DataTask posts that id to
 * "ExpBar/GetClassGoodsList", parses the list carried in the reply's message, appends it to
 * dataList and notifies the SimpleAdapter. Each row shows the name, VIP price, sale spec and
 * source area.
 */
package com.alrirex.activity.user.experience;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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

public class ExpGoodsTypeListActivity extends BaseActivity {
	ListView listView;
	/**
	 * This is the same list the SimpleAdapter displays, so appending to it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_type_list);
		listView = (ListView)findViewById(R.id.listView);
		// The keys map in order to the views: GoodsName to txtGoodsName, VipPrice to txtVipPrice,
		// SaleSpec to txtSaleSpec, and SourceArea to txtSourceArea.
		adapter = new SimpleAdapter(this,dataList,R.layout.exp_goods_list_render1,
				new String[]{"GoodsName","VipPrice","SaleSpec","SourceArea"},
				new int[]{R.id.txtGoodsName,R.id.txtVipPrice,R.id.txtSaleSpec,R.id.txtSourceArea}){
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;
			}
		};
		listView.setAdapter(adapter);
		DataTask task = new DataTask();
		showWaitTranslate("正在加载商品列表信息...",task);
		task.execute();
	}
	
	/**
	 * This initializer runs when the object is constructed, before onCreate. The adapter assigned
	 * in onCreate therefore isn't overwritten.
	 */
	SimpleAdapter adapter = null;
	class DataTask extends AsyncTask<String, Integer, String>{
		List<Map<String,String>> loaded;

		@Override
		protected String doInBackground(String... arg0) {
			try{
				Map<String,String> param = new HashMap<String,String>();
				// Sends the "ClassID" extra that this screen was started with.
				param.put("ClassID", getIntent().getStringExtra("ClassID"));
				String json = HttpUtil.doPost(ExpGoodsTypeListActivity.this,"ExpBar/GetClassGoodsList",param);
				System.out.println(""+json);
				ActionResult result = ToolUtil.parseResult(json);
				if(result.isSuccess()){
					// On success, the message field holds the goods list as JSON text. The parsed
					// list is stored in the result and read back into loaded for onPostExecute.
					List<Map<String,String>> dataList2 = ToolUtil.jsonToList(result.getMessage());
					result.setResultList(dataList2);
					loaded = result.getResultList();
					return "success";
				}else{
					return result.getMessage();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// "error" marks an exception. onPostExecute shows a generic load-failure tip for it,
			// while any other non-success string is shown as it is.
			return "error";
		}
		
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				// New items are added after any rows already in the list, not in place of them.
				dataList.addAll(loaded);
				adapter.notifyDataSetChanged();
			}else if(result.equals("error")){
				showTip("加载商品列表信息失败！");
			}else{
				showTip(result);
			}
		};
	}
	AsynImageLoader imageLoader = new AsynImageLoader(false,null);
	Map<String,Bitmap> listViewBitmap = new HashMap<String,Bitmap>();
}
