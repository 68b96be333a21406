/*
 * Lets the user pick one goods item for a purchase order. It loads the goods list from the server
 * and shows each item's store, address, spec, price and an asynchronously loaded picture. On a row
 * tap it returns every field of that row as string extras with result code SELECT_PROJECT_SUCCESS,
 * then finishes.
 */
package com.alrirex.activity.shop.purchase;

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

public class SelectProjectActivity extends BaseActivity{
	/**
	 * Equal to the request code PurchaseUpdateActivity uses, but different from RESULT_OK (-1),
	 * which lets the caller tell a goods pick from an address pick.
	 */
	public static final int SELECT_PROJECT_SUCCESS = 100;
	ListView listView;
	/**
	 * The adapter keeps this list instance, so new data must be copied into it rather than
	 * replacing the field.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	SimpleAdapter adapter;
	AsynImageLoader imageLoader =new  AsynImageLoader(false,null);
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_select_project);
		
		listView = (ListView) findViewById(R.id.listView);
		
		adapter = new SimpleAdapter(this, dataList, R.layout.shop_select_project_purchase_render, new String[]{"StoreNameStr","PickupAddressStr","GoodsName","SaleSpecStr","CuVipPriceStr"}, new int[]{R.id.txtStoreName,R.id.txtPickupAddress,R.id.txtGoodsName,R.id.txtSaleSpec,R.id.txtCuVipPrice}){
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ImageView imageView = (ImageView) view.findViewById(R.id.imgGoodsIcon);
				// The row's picture path is appended to the image host. The view is tagged with
				// its URL before the asynchronous load, because ListView reuses row views.
				String url = "http://admin.shop.example/"+dataList.get(position).get("HomePic");
				imageView.setTag(url);
				imageLoader.showImageAsyn(listViewBitmap, imageView, url, R.drawable.default_image_01);
				// A new listener is set on each getView call, so a reused row returns the data of
				// its current position, not of the position it was first built for.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Map<String, String> map = dataList.get(position);
						for(String key:map.keySet()){
							intent.putExtra(key, map.get(key));
						}
						setResult(SELECT_PROJECT_SUCCESS, intent);
						SelectProjectActivity.this.finish();
					}
				});
				return view;
			}
		};
		listView.setAdapter(adapter);
		
		DataTask task = new DataTask();
		showWaitTranslate("正在加载商品信息...", task);
		task.execute();
	}
	
	class DataTask extends AsyncTask<String, Integer, List<Map<String,String>>> {
		/**
		 * Set only when the server reports success, so onPostExecute can tell an empty list from a
		 * failed load.
		 */
		boolean success = false;
		@Override
		protected List<Map<String,String>> doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(SelectProjectActivity.this, "tAgentOrder/GetGoodsList", map));
				if(result.isSuccess()){
					success = true;
					List<Map<String,String>> list = result.getResultList();
					// Adds display strings for the row views. For example, SaleSpec "500g" becomes
					// SaleSpecStr "规格：500g", and these keys also travel back to the caller as
					// extras.
					for (Map<String, String> map2 : list) {
						map2.put("SaleSpecStr", "规格："+map2.get("SaleSpec"));
						map2.put("CuVipPriceStr", "￥"+map2.get("CuVipPrice"));
						map2.put("StoreNameStr", "店铺："+map2.get("StoreName"));
						map2.put("PickupAddressStr", "联系地址："+map2.get("PickupAddress"));
					}
					return result.getResultList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			if (result!=null&&result.size()>0) {
				// The list is cleared and refilled in place, then notifyDataSetChanged redraws the
				// rows.
				dataList.clear();
				dataList.addAll(result);
				adapter.notifyDataSetChanged();
			} else if(success){
				showTip("没有找到代理商品列表");
			}else{
				showTip("加载信息失败！");
			}
		}
	}
}
