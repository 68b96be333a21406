/*
 * Shows the experience shop home screen: a flipping image banner, a badge counting BusManager's
 * list, a two-column grid of goods from "ExpBar/GetGoodsList" and a horizontal strip of
 * recommended goods from "ExpBar/GetRedGoodsList". Loading is chained: DataTask runs on create and
 * on pull-down refresh, and its onPostExecute starts DataTuijianTask. Scanned codes come back
 * through onActivityResult and are decoded on the server by SaoMiaoCodeTask; codes starting with
 * "P" then open the payment screen. Taps on any goods item go through toDetail, which passes every
 * field of that item's map to the detail screen as an extra.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.xiaofei.BillManagerActivity;
import com.alrirex.activity.xiaofei.ScoreMallActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustScrollView;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.MyLayoutManager;
import com.alrirex.view.MyScrollLayoutTip;
import com.alrirex.view.ScrollerImageView;
import com.zxing.ZXingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ExpDefaultActivity extends BaseActivity implements XRefreshView.XRefreshViewListener{
	/**
	 * Broadcast action that makes the receiver recount BusManager's list. The receiver is
	 * registered for it in onCreate.
	 */
	public static final String ACTION_BUS_CHANGE = "action.bus.change";
	MyScrollLayoutTip tip = null;
	/**
	 * Set from the "type" extra and left as "" when that extra is absent. In that case
	 * onBackPressed shows the exit dialog instead of finishing.
	 */
	private String type = "";
	int height = 0;
	ScrollerImageView scrollLayout;
	CustScrollView scrollView;
	ScrollView custScrollView;
	BusManager busManager;
	/**
	 * Repeats the badge logic from onCreate: the size of busManager.getList() is written to
	 * txtCircle2, and the badge is hidden when the size is zero. It reads busManager, so onCreate
	 * must create busManager before registering this receiver, and it does.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int size = busManager.getList().size();
			setTextView(R.id.txtCircle2,size+"");
			if(size>0){
				findViewById(R.id.txtCircle2).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.txtCircle2).setVisibility(View.GONE);
			}
		}
	};
	/*** 推荐商品列表*/
	private List<Map<String, String>> tuijianlist;
	private RecyclerView recyclerView;
	private ExpDefaultAdapter adapter;
	private XRefreshView mRefreshView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_default);
		// This same list object is later handed to ExpDefaultAdapter in setAdapter.
		// DataTuijianTask refills it in place.
		tuijianlist = new ArrayList<>();
		recyclerView = (RecyclerView)findViewById(R.id.mRvtiyan_recy);
		mRefreshView = (XRefreshView)findViewById(R.id.make_money_refresh);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setXRefreshViewListener(this);
		mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
		try{
			// getStringExtra returns null for a missing extra, so this check keeps type at "".
			if(getIntent().getStringExtra("type")!=null){
				type = getIntent().getStringExtra("type");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		busManager = new BusManager(this);
		int size = busManager.getList().size();
		setTextView(R.id.txtCircle2,size+"");
		if(size>0){
			findViewById(R.id.txtCircle2).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.txtCircle2).setVisibility(View.GONE);
		}
		IntentFilter itFilter = new IntentFilter(ACTION_BUS_CHANGE);
		registerReceiver(receiver,itFilter);
		height = ToolUtil.getScreentHeight(this);
		scrollView = (CustScrollView)findViewById(R.id.scrollView);
		scrollLayout = (ScrollerImageView)findViewById(R.id.ScrollLayout);
		tip = (MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip);
		tip.bind(scrollLayout);
		scrollLayout.setFlipFlag(true);
		scrollLayout.startFlipping();

		// Starts the load chain, in which DataTask is followed by DataTuijianTask. The wait dialog
		// shown next is closed by hideWait in each task's onPostExecute.
		new DataTask().execute();
		this.showWaitDialog("正在加载...");
	}
	
	public void toTop(View v){
		scrollView.scrollTo(0, 0);
	}
	
	public void toSaoyiSao(View v){
		Intent intent = new Intent(this, ZXingActivity.class);
		// Request code 100 is also used by toUserPay, so results from both the scanner and the pay
		// screen arrive in onActivityResult.
		startActivityForResult(intent, 100);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10000000 carries the scanned text in the "result" extra. The text goes to
		// the server to be decoded before anything else happens, and 100033 closes this screen when
		// it runs on its own (as a tab, finishing it would close the main screen).
		if(resultCode==10000000){
			String code = data.getExtras().getString("result");
			SaoMiaoCodeTask task = new SaoMiaoCodeTask(code);
			this.showWaitTranslateNew("正在获取二维码信息...", task);
			task.execute();
		}else if(resultCode==100033 && getParent()==null){
			finish();
		}
	}
	
	public void toBus(View v){
		Intent it = new Intent(this,ExpBusActivity.class);
		startActivity(it);
	}
	
	public void toMyOrder(View v){
		Intent it = new Intent(this,BillManagerActivity.class);
		startActivity(it);
	}
	
	public void toFav(View v){
		Intent it = new Intent(this,ExpMoreActivity.class);
		startActivity(it);
	}
	
	/*** 搜索商品 */
	public void toGoodsSearch(View v){
		startActivity(new Intent(this, GoodsSearchActivity.class));
	}
	
	public void toGoodsTypeList(View v){
		Intent it = new Intent(this,GoodsListActivity.class);
		// The clicked view must have a non-null tag and must be a ViewGroup whose child at index 1
		// is a TextView. The tag is sent as "ExperClass" and that child's text as "title".
		String tag = v.getTag().toString();
		it.putExtra("ExperClass", tag);
		TextView txt = (TextView)((ViewGroup)v).getChildAt(1);
		it.putExtra("title",txt.getText().toString());
		startActivity(it);
	}
	
	AsynImageLoader imageLoader = new AsynImageLoader(false,null);
	/**
	 * Bitmap map passed to every showImageAsyn call made for the grid cells.
	 */
	Map<String,Bitmap> listViewBitmap = new HashMap<String,Bitmap>();
	/**
	 * Holds every goods item shown in the grid. The cell click listeners look up items here by
	 * their position in the latest result.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	@Override
	public void onRefresh(boolean isPullDown) {
		
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		
	}

	@Override
	public void onRelease(float direction) {
		
	}

	@Override
	public void onRefresh() {
		// Clearing first means the next addAll starts at index 0. That keeps dataList indices
		// equal to positions in the new result, which the grid click listeners depend on.
		dataList.clear();
		new DataTask().execute();
		this.showWaitDialog("正在加载...");
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
		// A percent above 1 means the header has been dragged past its full height. At that point
		// stopRefresh is called on the refresh view.
		if(headerMovePercent>1){
			mRefreshView.stopRefresh();
		}
	}

	class DataTask extends AsyncTask<String,Integer,List<Map<String,String>>>{

		@Override
		protected List<Map<String, String>> doInBackground(String... arg0) {
			try{
				Map<String,String> param = new HashMap<String,String>();
				// Posts an empty parameter map and parses the JSON reply into a list of string
				// maps. Any exception gives null, and onPostExecute treats null like an empty list
				// by showing public_no_result.
				String json=HttpUtil.doPost(ExpDefaultActivity.this,"ExpBar/GetGoodsList",param);
				// This local shadows the activity's dataList field. The field is filled only in
				// onPostExecute.
				List<Map<String,String>> dataList = ToolUtil.jsonToList(json);
				return dataList;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}
		
		protected void onPostExecute(List<Map<String,String>> result) {
			// The recommended list is requested after every grid load, whether that load succeeded
			// or not.
			new DataTuijianTask().execute();
			hideWait();
			LinearLayout content = (LinearLayout)findViewById(R.id.contentProduct);
			// Old rows are removed so that a refresh replaces the grid instead of adding to it.
			content.removeAllViews();
			if(result!=null && result.size()>0){
				dataList.addAll(result);
				// two goods per row
				for(int i=0;i<result.size();i+=2){
					// Example: with 5 items, rows start at i = 0, 2 and 4. In the last row,
					// result.get(5) throws, the empty catch leaves dict2 null, and the right-hand
					// cell is emptied below.
					final int index1 = i;
					final int index2 = i+1;
					Map<String,String> dict1 = result.get(i);
					Map<String,String> dict2 = null;
					try{
						dict2 = result.get(i+1);
					}catch(Exception ex){
					}
					View view = getLayoutInflater().inflate(R.layout.exp_product_list_render2,null);
					String imageUrl = dict1.get("MiddleListPic");
					ImageView img = (ImageView)view.findViewById(R.id.imgGoods1);
					img.setTag(imageUrl);
					imageLoader.showImageAsyn(listViewBitmap, img, imageUrl, R.drawable.default_image_01);
					TextView txtName = (TextView)view.findViewById(R.id.txtName1);
					txtName.setText(dict1.get("GoodsName"));
					TextView txtCuVipPrice = (TextView)view.findViewById(R.id.txtCuVipPrice1);
					txtCuVipPrice.setText("¥"+dict1.get("CuVipPrice"));
					
					View content1 = view.findViewById(R.id.content1);
					content1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toDetail(dataList.get(index1));
						}
					});
					
					if(dict2!=null){
						imageUrl = dict2.get("MiddleListPic");
						img = (ImageView)view.findViewById(R.id.imgGoods2);
						img.setTag(imageUrl);
						imageLoader.showImageAsyn(listViewBitmap, img, imageUrl, R.drawable.default_image_01);
						txtName = (TextView)view.findViewById(R.id.txtName2);
						txtName.setText(dict2.get("GoodsName"));
						txtCuVipPrice = (TextView)view.findViewById(R.id.txtCuVipPrice2);
						txtCuVipPrice.setText("￥"+dict2.get("CuVipPrice"));
						View content2 = view.findViewById(R.id.content2);
						content2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								toDetail(dataList.get(index2));
							}
						});
					}else{
						// For an odd item count, the last row's right-hand cell is made not
						// clickable and its children are removed, so the row shows a single item.
						View content2 = view.findViewById(R.id.content2);
						content2.setClickable(false);
						LinearLayout layout = (LinearLayout)view.findViewById(R.id.content2);
						layout.removeAllViews();
					}
					
					content.addView(view);
				}
			}else{
				View view = getLayoutInflater().inflate(R.layout.public_no_result, null);
				content.addView(view);
			}
		};
	}
	
	/**
	 * Copies every key and value of the item as string extras. The detail screen therefore
	 * receives the fields under the same key names the server returned.
	 */
	private void toDetail(Map<String,String> data){
		Intent it = new Intent(this,ExpGoodsInfoActivity.class);
		for(String key:data.keySet()){
			it.putExtra(key, data.get(key));
		}
		startActivity(it);
	}
	
	class SaoMiaoCodeTask extends com.alrirex.thread.task.AsyncTask{
		String code = "";
		Map<String,String> data = new HashMap<String,String>();
		public SaoMiaoCodeTask(String code){
			this.code = code;
		}
		
		@Override
		public String doInBackground(String[] params) {
			try{
				Map<String,String> param = new HashMap<String,String>();
				param.put("Str",code);
				String json=HttpUtil.doPost(ExpDefaultActivity.this,"Global/GetDecryptCode",param);
				ActionResult result = ToolUtil.parseResult(json);
				if(result.isSuccess()){
					data.clear();
					data.putAll(result.getMapList());
					return "success";
				}else{
					return result.getMessage();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return "加载详情失败";
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				// A successful decode of a code that doesn't start with "P" leads to no action.
				if(code.startsWith("P")){
					toUserPay(data,code);
				}
			}else{
				showTip(result);
			}
		}
	}
	
	/**
	 * Passes the decoded fields as extras, plus the raw scanned text under "code". It starts the
	 * pay screen with request code 100, so that screen's result codes, such as 100033, come back
	 * to onActivityResult.
	 */
	public void toUserPay(Map<String,String> data,String code){
		Intent it = new Intent(this,UserPayActivity.class);
		for(String key:data.keySet()){
			it.putExtra(key, data.get(key));
		}
		it.putExtra("code", code);
		startActivityForResult(it, 100);
	}

	@Override
	public void onBackPressed() {
		if(type.equals("activity")){
				finish();
		}else{
				showDialog("确定退出系统？", "确定退出系统？", new onDialogClick() {
					
					@Override
					public void onClick() {
						// After the user confirms, this ends the whole process, not just this
						// activity.
						System.exit(0);
					}
				});
		}
	}
	
	public void toIcon(View v){
		// A tag of "1" shows a tip instead of opening a screen. Any other tag opens
		// ScoreMallActivity. The tag must be non-null, since equals is called on it.
		if(v.getTag().equals("1")){
			showTip("暂未开放");
		}else{
			Intent it = new Intent(this,ScoreMallActivity.class);
			startActivity(it);
		}
	}

	/**
	 * Each call creates a new adapter and a new horizontal layout manager. Click positions index
	 * into tuijianlist, the list the adapter displays.
	 */
	private void setAdapter() {
		adapter = new ExpDefaultAdapter(tuijianlist,this);
		MyLayoutManager layoutManager = new MyLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setOnitemclick(new ExpDefaultAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				toDetail(tuijianlist.get(position));
			}
		});
	}

	/**
	 * 推荐商品列表
	 */
	class DataTuijianTask extends AsyncTask<String,Integer,List<Map<String,String>>>{

		@Override
		protected List<Map<String, String>> doInBackground(String... arg0) {
			try{
				Map<String,String> param = new HashMap<String,String>();
				// Works like DataTask.doInBackground but uses the recommended-goods endpoint. It
				// returns null on any exception.
				String json=HttpUtil.doPost(ExpDefaultActivity.this,"ExpBar/GetRedGoodsList",param);
				List<Map<String,String>> dataList = ToolUtil.jsonToList(json);
				return dataList;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(List<Map<String,String>> result) {
			hideWait();
			// An empty or failed result leaves the previous recommended list and adapter
			// unchanged.
			if(result!=null && result.size()>0){
				tuijianlist.clear();
				tuijianlist.addAll(result);
				setAdapter();
			}
		};
	}
}
