/*
 * Shows the user's favorited goods as a paged pull-to-load list and lets them open or unfavorite
 * each one. onCreate wires one SimpleAdapter and a PullLoadMoreView around the same dataList, so
 * rows appended to that list show up through the adapter, while getData fetches and formats one
 * page from the server. Unfavoriting goes through a confirm dialog into CancelFavoriteTask, whose
 * success path calls loadMoreView.reload so the list is fetched again.
 */
package com.alrirex.activity.user.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpMoreActivity extends BaseActivity{
	/**
	 * Shared list instance: both the adapter and loadMoreView are handed this same object, so it
	 * must not be reassigned.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();	
	SimpleAdapter adapter = null;
	PullLoadMoreView loadMoreView = null;
	CustListView listView;
	AsyncLoader loader;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_more);
		
		listView = (CustListView)findViewById(R.id.content_view);
		
		loader = new AsyncLoader(this,R.drawable.default_image);
		
		// Binds GoodsName and the two derived keys that getData adds, CuVipPriceStr and
		// CollectDateStr, to the row's text views; the raw CuVipPrice and CollectDate values are
		// not shown directly.
		adapter = new SimpleAdapter(this, this.dataList,R.layout.exp_favorites_list_render, 
				new String[]{"GoodsName","CuVipPriceStr","CollectDateStr"}, 
				new int[]{R.id.txtGoodsName,R.id.txtVipPrice,R.id.txtCollectDate}){
			public View getView(final int index, View convertView, ViewGroup parent) {
				View view = super.getView(index, convertView, parent);
				
				// 设置图片
				ImageView imgHead = (ImageView)view.findViewById(R.id.imgHead);
				// The ListPic value is a relative path, so the fixed server prefix is prepended
				// before the loader gets it.
				String headUrl = "http://admin.shop.example/"+dataList.get(index).get("ListPic");	
				loader.displayImage(headUrl, imgHead);
				
				// 取消收藏事件
				View v = view.findViewById(R.id.btnCancel);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog("提示", "确定取消收藏？", new onDialogClick() {
							@Override
							public void onClick() {
								CancelFavoriteTask task = new CancelFavoriteTask();
								showWaitTranslateNew("正在取消收藏，请稍后...", task);
								// dataList.get(index) is read when the dialog is confirmed, not
								// when the row was built, so it sends the GoodsID of whatever row
								// sits at that position then.
								task.execute(dataList.get(index).get("GoodsID"));											
							}
						});
					}
				});
				
				// 商品详情事件	
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ExpMoreActivity.this, ExpGoodsInfoActivity.class);
						// Only GoodsID and StoreID are passed; the detail screen gets no other row
						// fields.
						intent.putExtra("GoodsID", dataList.get(index).get("GoodsID"));
						intent.putExtra("StoreID", dataList.get(index).get("StoreID"));
						startActivity(intent);
					}
				});
				
				return view;
			}
		};
		
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
	}

	@Override
	public List<Map<String, String>> getData(int page) {
		try{			
			Map<String,String> params = new HashMap<String,String>();
			params.put("page", ""+page);
			params.put("rows", "10");
			String content = HttpUtil.doPost(this,"ExpBar/FavoriteList",params);
			ActionResult result = ToolUtil.parseResultForPage(content);
			if(result.isSuccess()){
				if(page==1){
					loadMoreView.setDataCount(result.getTotal());
				}				
				List<Map<String,String>> list = result.getResultList();				
				if(list!=null && list.size()>0){					
					for(Map<String,String> map : list){
						map.put("CuVipPriceStr", "￥"+map.get("CuVipPrice"));
						// Reformats the collect time from the server's full timestamp pattern to a
						// shorter month-day-hour-minute form and puts a label in front of it.
						String date = ToolUtil.convertTime(map.get("CollectDate"), "yyyy-MM-dd HH:mm:ss", "M月d日 H时m分");
						map.put("CollectDateStr", "收藏于"+date);
					}
				}
				return result.getResultList();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes the GoodsID as its only argument and reports back one of three strings: "success", the
	 * server's message, or "error" when an exception was caught.
	 */
	class CancelFavoriteTask extends AsyncTask{
		@Override
		public String doInBackground(String... arg0) {
			try{
				Map<String, String> params = new HashMap<String,String>();
				params.put("GoodsID", arg0[0]);
				String jsonStr = HttpUtil.doPost(ExpMoreActivity.this,"ExpBar/FavoriteDelete",params);
				ActionResult result2 = ToolUtil.parseResult(jsonStr);
				if(result2.isSuccess()){
					return "success";
				}else{
					return result2.getMessage();
				}
			}catch(Exception e){
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// hideWait runs before the branch, so the waiting overlay is cleared on every outcome.
			if(result.equals("success")){
				showTip("取消收藏成功");
				loadMoreView.reload();
			}else if(result.equals("error")){
				showTip("对不起，取消收藏失败");				
			}else{
				showTip(result);
			}
		}		
	}
}
