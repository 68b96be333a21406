/*
 * Lists goods for one category or search term and lets the user switch between a list and a grid,
 * pick a category from a popup and change the sort order. Both adapters read the same dataList,
 * and DataTask refills that list from the server using the current ExperClass, searchValue and
 * OrderBy fields, then notifies both adapters. showPop and setOrder change those fields first and
 * then start a new DataTask, so the fields hold the whole request state. Tapping any item opens
 * the detail screen with every field of that row.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.AnimationController;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class GoodsListActivity extends BaseActivity {
	/**
	 * Category code sent to the server; first taken from the intent, later replaced by the popup
	 * with a two-digit string.
	 */
	String ExperClass;
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter = null, gridAdapter;
	ListView listView;
	GridView gridView;
	AsyncLoader loader;

	LinearLayout content1, content2;
	/**
	 * Sort key sent as OrderBy; starts at "A" and is replaced by the tapped tab's tag in setOrder.
	 */
	String OrderBy = "A";
	String searchValue;

	private AnimationController animationController;
	/**
	 * Used both as the animation length and as the delay before the second container starts
	 * scaling in, so the two animations run back to back.
	 */
	long durationMillis = 500;
	long delayMillis = 0;
	
	// 筛选分类弹出框相关属性
	private PopupWindow popupwindow; 
	SimpleAdapter popAdapter;
	ListView popListView;
	/**
	 * Rows for the category popup; each map holds an icon drawable id and a desc label, rebuilt by
	 * getPopList each time the popup opens.
	 */
	List<Map<String, Object>> popDataList = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_list);

		loader = new AsyncLoader(this, R.drawable.default_image);

		searchValue = getIntent().getStringExtra("searchValue");
		ExperClass = getIntent().getStringExtra("ExperClass");

		content1 = (LinearLayout) findViewById(R.id.content1);
		content2 = (LinearLayout) findViewById(R.id.content2);
		listView = (ListView) findViewById(R.id.listView);
		gridView = (GridView) findViewById(R.id.gridView);

		// List-mode adapter; gridAdapter below uses the same keys, views and click handling with a
		// different row layout, so edits here usually need repeating there.
		adapter = new SimpleAdapter(this, this.dataList,
				R.layout.exp_goods_list_render1, new String[] { "GoodsName",
						"CuVipPrice", "SaleSpec", "SourceArea" }, new int[] {
						R.id.txtGoodsName, R.id.txtVipPrice, R.id.txtSaleSpec,
						R.id.txtSourceArea }) {
			public View getView(final int position, View convertView, ViewGroup parent) {
				Map<String, String> map = dataList.get(position);
				
				View view = super.getView(position, convertView, parent);

				// 设置图片
				ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
				String headUrl = map.get("SmallListPic");
				loader.displayImage(headUrl, imgHead);

				// 商品详情事件
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toDetail(dataList.get(position));
					}
				});

				return view;
			}
		};
		
		// Grid-mode counterpart of adapter, bound to the same dataList so both views show the same
		// rows.
		gridAdapter = new SimpleAdapter(this, this.dataList,
				R.layout.exp_goods_list_render2, new String[] { "GoodsName",
						"CuVipPrice", "SaleSpec", "SourceArea" }, new int[] {
						R.id.txtGoodsName, R.id.txtVipPrice, R.id.txtSaleSpec,
						R.id.txtSourceArea }) {
			public View getView(final int position, View convertView, ViewGroup parent) {
				Map<String, String> map = dataList.get(position);
				
				View view = super.getView(position, convertView, parent);

				// 设置图片
				ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
				String headUrl = map.get("SmallListPic");
				loader.displayImage(headUrl, imgHead);

				// 商品详情事件
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toDetail(dataList.get(position));
					}
				});

				return view;
			}
		};
		
		gridView.setAdapter(gridAdapter);
		listView.setAdapter(adapter);
		
		// The first load uses the ExperClass and searchValue from the intent with the default
		// sort.
		new DataTask().execute();

		animationController = new AnimationController();
		
		setTextView(R.id.txtTitle, getIntent().getStringExtra("title"));
	}
	
	private void toDetail(Map<String,String> data){
		Intent intent = new Intent(this, ExpGoodsInfoActivity.class);
		// Copies every key of the row map into extras, so the detail screen gets GoodsID along
		// with all other fields returned by the list call.
		for(String key : data.keySet()){
			intent.putExtra(key, data.get(key));
		}
		startActivity(intent);
	}
	
	@SuppressWarnings("static-access")
	public void toogleView(View v) {
		
		if (content1.getVisibility() == View.VISIBLE) {
			animationController.scaleOut(content1, durationMillis, delayMillis);
			new Handler() {
				public void handleMessage(Message msg) {
					animationController.scaleIn(content2, durationMillis,
							delayMillis);
				};
			}.sendEmptyMessageDelayed(0, durationMillis);
		} else {
			animationController.scaleOut(content2, durationMillis, delayMillis);
			new Handler() {
				public void handleMessage(Message msg) {
					animationController.scaleIn(content1, durationMillis,
							delayMillis);
				};
			}.sendEmptyMessageDelayed(0, durationMillis);
		}
	}
	
	/**
	 * 显示筛选分类
	 * @param v
	 */
	public void showPop(View v){
		// 切换弹出窗
		if (popupwindow != null && popupwindow.isShowing()) {
			// Nulling the field marks the popup as closed, so the next call takes the else branch
			// and builds a fresh one.
			popupwindow.dismiss();
			popupwindow = null;
		} else {
			
			popDataList = getPopList();

			View view = getLayoutInflater().inflate(
					R.layout.public_pop_slide_list, null);
			
			popListView = (ListView) view.findViewById(R.id.listView);
			popAdapter = new SimpleAdapter(this, popDataList,
					R.layout.public_pop_slide_list_render, new String[] {
							"icon", "desc" }, new int[] { R.id.imgHead,
							R.id.txtDesc }) {
				public View getView(final int index, View convertView,
						ViewGroup parent) {

					View view = super.getView(index, convertView, parent);

					// 恢复图标显示
					View v = view.findViewById(R.id.imgHead);
					v.setVisibility(View.VISIBLE);

					// 切换分类并重新加载
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Maps the row position to a two-digit category code: index 0 gives
							// "01", index 4 gives "05". The search term is cleared so the new
							// request filters by category only.
							ExperClass = "0"+(index+1);
							searchValue = "";
							setTextView(R.id.txtTitle, popDataList.get(index).get("desc").toString());
							popupwindow.dismiss();
							popupwindow = null;
							new DataTask().execute();
						}
					});
					
					return view;
				}
			};
			popListView.setAdapter(popAdapter);

			// 创建一个PopuWidow对象
			popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// A touch anywhere on the popup's root view closes it; returning false lets the touch
			// still reach the tapped row.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}

					return false;
				}
			});
			
			popupwindow.showAsDropDown(findViewById(R.id.contentBar));

		}
	}
	
	/**
	 * 商品排序
	 * @param v
	 */
	public void setOrder(View v) {
		// Resets all three sort tabs to gray before the tapped one is highlighted.
		setTextColor(R.id.txtContent1, R.color.gray_text);
		setTextColor(R.id.txtContent2, R.color.gray_text);
		setTextColor(R.id.txtContent3, R.color.gray_text);

		// Expects the tapped view to be a LinearLayout whose first child is the tab's TextView and
		// whose tag holds the sort key.
		LinearLayout layout = (LinearLayout) v;
		TextView textView = (TextView) layout.getChildAt(0);
		textView.setTextColor(this.getResources().getColor(R.color.red));
		OrderBy = v.getTag().toString();
		
		new DataTask().execute();
	}
	
	public void toGoodsSearch(View v){
		Intent intent = new Intent(this, GoodsSearchActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Five fixed categories in display order; their positions define the codes "01" to "05"
	 * assigned in showPop.
	 */
	private List<Map<String, Object>> getPopList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.exp_icon_yang);
		map.put("desc", "养生保健");

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.exp_icon_mei);
		map2.put("desc", "美容彩妆");

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.exp_icon_huan);
		map3.put("desc", "节能环保");

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("icon", R.drawable.exp_icon_shuo);
		map4.put("desc", "数码电子");

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("icon", R.drawable.exp_icon_min);
		map5.put("desc", "便民生活");

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(map);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		list.add(map5);

		return list;
	}

	/**
	 * Runs the list request off the main thread and swaps the result into dataList on the main
	 * thread.
	 */
	class DataTask extends AsyncTask<String,Integer,List<Map<String,String>>>{
		
		@Override
		public List<Map<String, String>> doInBackground(String... params) {
			try{
				Log.d("Wang===json==", "9999");
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("ExperClass", ExperClass);
				// searchValue goes out as GoodsName; it is empty after a popup pick and holds the
				// typed term when the screen is opened from the search screen.
				map.put("GoodsName", searchValue);
				map.put("OrderBy", OrderBy);				
				String jsonStr = HttpUtil.doPost(GoodsListActivity.this,"ExpBar/GetExperClassGoodsList",map);
				return  ToolUtil.jsonToList(jsonStr);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			// The old rows are cleared before the outcome is checked, so both a failure and an
			// empty result leave the screen empty.
			dataList.clear();
			// Three outcomes: a non-empty list is shown; null, which doInBackground returns after
			// an exception, shows a load-failed tip; an empty list shows a no-goods tip. Only
			// listView's visibility is switched here.
			if(result!=null && result.size()>0){
				listView.setVisibility(View.VISIBLE);
				dataList.addAll(result);
			}else if(result==null){
				listView.setVisibility(View.GONE);
				showTip("加载商品信息失败！");
			}else{
				listView.setVisibility(View.GONE);
				showTip("暂无商品信息");
			}
			adapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
		}		
	}
}
