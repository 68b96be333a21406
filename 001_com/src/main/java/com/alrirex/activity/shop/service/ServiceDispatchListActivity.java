/*
 * Lists the seller's online orders page by page, filtered by a status tab and a date range. Each
 * row can lead to dispatching, viewing details, or confirming receipt. getData(page) builds the
 * paged request and formats each returned row. The status tabs, the date pickers, a RESULT_OK from
 * the dispatch screen and a successful delete all call loadMoreView.reload. To confirm receipt, a
 * row's button opens a password dialog and stores the row position in selectDialogIndex and the
 * password in pwdStr. ComfirmOrder then posts both and patches that row to status 04 locally.
 */
package com.alrirex.activity.shop.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.xiaofei.BillInfoActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送订单管理
 * */
@SuppressLint("ResourceAsColor")
public class ServiceDispatchListActivity extends BaseActivity{
	/**
	 * The password dialog. payZhanghu does nothing until it has been built.
	 */
	Dialog dialog;
	TextView txtStartDate;
	TextView txtEndDate;
	CustListView listView;
	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
	SimpleAdapter adapter = null;
	
	AsynImageLoader imageLoader = new AsynImageLoader(false,null);			//异步加载图片
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();		//加载成功的图片  用于图片缓存
	
	PullLoadMoreView loadMoreView = null;
	/**
	 * Stays -1 until a receipt button is tapped. ComfirmOrder indexes dataList with it.
	 */
	int selectDialogIndex = -1;			//弹出对话框选择的数据
	/**
	 * The status filter sent by getData. It stays empty until loadAccount copies a tab's tag into
	 * it.
	 */
	String OlordStatus = "";
	/**
	 * These calendars only seed the date pickers. getData sends the text of txtStartDate and
	 * txtEndDate instead.
	 */
	Calendar startDate = Calendar.getInstance();
	Calendar endDate = Calendar.getInstance();
	
	String pwdStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.user_service_dispatch_list);
		
		txtStartDate = (TextView)findViewById(R.id.txtStartDate);
		txtEndDate = (TextView)findViewById(R.id.txtEndDate);
		
		// The start picker opens on the first day of the current month, and the end picker opens
		// on today.
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		
		listView = (CustListView) findViewById(R.id.listView1);
		
		// OrderNo and GoodsName come straight from the server. getData adds OlordStatusStr and
		// VipPriceTotalStr to each row.
		adapter = new SimpleAdapter(this, dataList, R.layout.user_service_dispatch_list_render, new String[]{"OrderNo","GoodsName","OlordStatusStr","VipPriceTotalStr"}, new int[]{R.id.txtOrderNo,R.id.txtGoodsName,R.id.txtOlordStatus,R.id.txtAmount}){
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final View v = super.getView(position, convertView, parent);
				
				// The rendered layout may lack btnShouhuo, so the receipt logic runs only when the
				// button exists.
				if (v.findViewById(R.id.btnShouhuo) != null) {
					
					// Only status 03 shows the receipt button. Rows are recycled, so the else
					// branch must hide the button and drop its listener, or an old row's handler
					// would survive.
					if (dataList.get(position).get("OlordStatus").equals("03")) {
						
						v.findViewById(R.id.btnShouhuo).setVisibility(View.VISIBLE);
						
						v.findViewById(R.id.btnShouhuo).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final PassView passView = new PassView(ServiceDispatchListActivity.this, 1);
								passView.setOnFinishInput(new OnPasswordInputFinish() {
									@Override
									public void inputFinish() {
										// The password goes into the field because ComfirmOrder
										// reads pwdStr, not the value passed to execute.
										pwdStr = passView.getStrPassword();
										payZhanghu(pwdStr);
									}
								});
								/****************去掉当前零钱账户***************/
								RelativeLayout txtCurrentCode = (RelativeLayout)passView.findViewById(R.id.txtCurrentCode); 	//当前零钱账户
								txtCurrentCode.setVisibility(View.GONE);
								
								LinearLayout zhanghuinfo = (LinearLayout)passView.findViewById(R.id.zhanghu_info); //订单金额、余额
								zhanghuinfo.setVisibility(View.GONE);
								
								dialog = initDialog(passView);
								dialog.show();
								// The row position is stored when the dialog opens. It must be set
								// before the user finishes typing, since inputFinish starts the
								// task that reads it.
								selectDialogIndex = position;
							}
						});
					}else {
						v.findViewById(R.id.btnShouhuo).setVisibility(View.GONE);
						v.findViewById(R.id.btnShouhuo).setOnClickListener(null);
					}
				}
				
				String OlordStatus = dataList.get(position).get("OlordStatus");		//订单状态
				((TextView)v.findViewById(R.id.txtOlordStatus)).setTextColor(getResources().getColor(R.color.gray_text));
				if (OlordStatus != null && (OlordStatus.equals("01") || OlordStatus.equals("03"))) {
					((TextView)v.findViewById(R.id.txtOlordStatus)).setTextColor(getResources().getColor(R.color.orange));
				}
				v.findViewById(R.id.txtPeisong).setVisibility(View.GONE);
				if (OlordStatus != null && OlordStatus.equals("02")) {
					((TextView)v.findViewById(R.id.txtOlordStatus)).setTextColor(getResources().getColor(R.color.red));
					
					v.findViewById(R.id.txtPeisong).setVisibility(View.VISIBLE);
				}
				
				/********************商品列表***********************/
				ViewGroup contentGoods = (ViewGroup)v.findViewById(R.id.contentGoods);
				List<Map<String, String>> goodList = ToolUtil.jsonToList(dataList.get(position).get("GoodsList"));
				// Cleared on every render, since a recycled row still holds the goods views of its
				// previous order.
				contentGoods.removeAllViews();
				if (goodList != null && goodList.size() > 0) {
					for (Map<String, String> map : goodList) {
						View view = LayoutInflater.from(ServiceDispatchListActivity.this).inflate(R.layout.xiaofei_bill_manager_render_goods_item, null);
						TextView txtGoodsName = (TextView) view.findViewById(R.id.txtGoodsName);
						txtGoodsName.setText(map.get("GoodsName"));
						TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
						txtCount.setText("×" + map.get("Num"));	//商品数量
						ImageView imgGoodsIcon = (ImageView)view.findViewById(R.id.imgGoodsIcon);
						String imgUrl = "http://admin.shop.example/"+map.get("ListPic");					//图片路径
						imgGoodsIcon.setTag(imgUrl);
						imageLoader.showImageAsyn(listViewBitmap, imgGoodsIcon, imgUrl, R.drawable.default_image_01);
						contentGoods.addView(view);
					}
				}
				
				/*********************************************************/
				v.findViewById(R.id.btnDispatch).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String,String> map = dataList.get(position);
						String OlordStatus = map.get("OlordStatus");		//订单状态
						if (OlordStatus != null && OlordStatus.equals("02")) {
							Intent intent = new Intent(ServiceDispatchListActivity.this,ServiceDispatchActivity.class);
							for (String key : map.keySet()) {
								intent.putExtra(key, map.get(key));
							}
							startActivityForResult(intent, 100);
						}else {
							Intent intent = new Intent(ServiceDispatchListActivity.this,BillInfoActivity.class);
							intent.putExtra("OrderID", dataList.get(position).get("OnlineOrderID"));
							startActivity(intent);
						}
					}
				});
				
				return v;
			}
		};
		
		// The loader shares this dataList and adapter, so pages it loads appear in the same list.
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
	}
	
	//选择开始时间
	public void selectStartDate(View v){
		showDatePickerDialog(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), new OnDateSelected() {
			@Override
			public void onSelect(int year, int month, int day, String date) {
				startDate.set(Calendar.YEAR, year);
				// The picker's month is taken as 1-based. March arrives as 3 and is stored as
				// Calendar month 2, and the 0-based value is what gets passed back when the picker
				// reopens.
				startDate.set(Calendar.MONTH, month-1);
				startDate.set(Calendar.DAY_OF_MONTH, day);
				txtStartDate.setText(date);
				loadMoreView.reload();
			}
		});
	}
	
	//选择结束时间
	public void selectEndDate(View v){
		showDatePickerDialog(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), new OnDateSelected() {
			@Override
			public void onSelect(int year, int month, int day, String date) {
				endDate.set(Calendar.YEAR, year);
				endDate.set(Calendar.MONTH, month-1);
				endDate.set(Calendar.DAY_OF_MONTH, day);
				txtEndDate.setText(date);
				loadMoreView.reload();
			}
		});
	}
	
	//加载订单
	public void loadAccount(View v){
		
		// Tab taps are ignored while a page is loading, so a second reload cannot overlap the
		// first.
		if (loadMoreView.isLoading()) {
			showTip("操作太过频繁，请稍后...");
			return;
		}
		
		// All four tab labels go back to black and all four indicators are hidden, then only the
		// tapped tab is highlighted. The tapped view must be a RelativeLayout whose child 0 is its
		// label, whose child 1 is its indicator, and whose tag holds the status code.
		setTextColor(findViewById(R.id.txtAccount0), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount1), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount2), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount3), R.color.black_text);

		findViewById(R.id.txtTempTab1).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab2).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab3).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab4).setVisibility(View.GONE);
		
		((ViewGroup)v).getChildAt(1).setVisibility(View.VISIBLE);
		
		setTextColor(((RelativeLayout)v).getChildAt(0), R.color.blue_text);

		OlordStatus = v.getTag().toString();
		
		loadMoreView.reload();
		
	}
	
	/**
	 * Any exception, such as a view that is not a TextView, is ignored so the tab switch still
	 * completes.
	 */
	private void setTextColor(View view,int color){
		try {
			((TextView)view).setTextColor(getResources().getColor(color));
		} catch (Exception e) {}
	}
	
	//支付
	public void payZhanghu(String pwdStr){
		// Returns early when no password dialog has been built yet.
		if (dialog == null) return;

		if (!StringUtil.stringNotNull(pwdStr)) {
			showTip("请输入支付密码");
			return;
		}
		ComfirmOrder comfirmOrder = new ComfirmOrder();
		showWaitTranslate("正在确认，请稍后...", comfirmOrder);
		comfirmOrder.execute(pwdStr);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads the list, whatever the request code.
		if (resultCode == RESULT_OK) {
			loadMoreView.reload();			//重新加载
		}
	}

	@Override
	public List<Map<String, String>> getData(int page) {
		try {
			// Each page holds 10 rows. page is 1-based, and only page 1 updates the total count
			// kept by loadMoreView.
			Map map = new HashMap();
			map.put("page", ""+page);
			map.put("rows", "10");
			map.put("OlordStatus", this.OlordStatus);
			map.put("Type", "2");
			
			map.put("StartDate", txtStartDate.getText().toString());
			map.put("EndDate", txtEndDate.getText().toString());
			String result = HttpUtil.doPost(this, "OnlineOrder/GetOnlineOrderLists", map);
			ActionResult actionResult = ToolUtil.parseResultForPage(result);
			if (actionResult.isSuccess()) {

				if (page == 1)
					this.loadMoreView.setDataCount(actionResult.getTotal());
				
				/*************************格式化数据***************************************/
				List<Map<String, String>> list = actionResult.getResultList();
				if (list != null && list.size() > 0) {
					for (Map<String, String> mapItem : list) {
						// Display fields are added to each row in place. For example,
						// VipPriceTotal "25.00" becomes "总价格：￥25.00", and status "02" becomes
						// "已付待发货".
						mapItem.put("VipPriceTotalStr", "总价格：￥"+mapItem.get("VipPriceTotal"));
						mapItem.put("OlordStatusStr", getOrderStatus(mapItem.get("OlordStatus")));
					}
				}

				// Returns the same list it formatted. It returns null when the server reports
				// failure or the request throws.
				return actionResult.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Maps a status code to its label. Null, empty or unknown codes give an empty string.
	 */
	private String getOrderStatus(String OlordStatus){
		if (!StringUtil.stringNotNull(OlordStatus)) {
			return "";
		}
		//订单状态（01：等待付款；02：已付待发货；03：卖家已发货；04：确认收货；05：订单作废；06：商家订单取消；07：买家申请退货）
		if (OlordStatus.equals("01")) {
			return "等待付款";
		}else if (OlordStatus.equals("02")) {
			return "已付待发货";
		}else if (OlordStatus.equals("03")) {
			return "卖家已发货";
		}else if (OlordStatus.equals("04")) {
			return "确认收货";
		}else if (OlordStatus.equals("05")) {
			return "订单作废";
		}else if (OlordStatus.equals("06")) {
			return "商家订单取消";
		}else if (OlordStatus.equals("07")) {
			return "买家申请退货";
		}
		return "";
	}
	
	//删除订单
    class DeleteTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", params[0]);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ServiceDispatchListActivity.this, "OnlineOrder/DelOnlineOrder", map));
				if (result.isSuccess()) {
					return "success";
				}else {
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
				showTip("订单删除成功！");
				loadMoreView.reload();
			} else if (result.equals("error")) {
				showTip("订单删除失败！");
			} else {
				showTip(result);
			}
		}
    }
    
    class ComfirmOrder extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				Map map = new HashMap();
				// The order sent is the row picked when the dialog opened, so selectDialogIndex
				// must still point at that row.
				map.put("param", dataList.get(selectDialogIndex).get("OnlineOrderID"));
				map.put("PayPwd", pwdStr);
				ActionResult actionResult = ToolUtil.parseResult(HttpUtil.doPost(ServiceDispatchListActivity.this, "OnlineOrder/ConfirmReceipt", map));
				if (actionResult.isSuccess()) {
					return "success";
				}else {
					return actionResult.getMessage();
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
				showTip("确认订单成功！");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				//更新列表
				dataList.get(selectDialogIndex).put("OlordStatus", "04");
				dataList.get(selectDialogIndex).put("OlordStatusStr", "确认收货");
				adapter.notifyDataSetChanged();

			} else if (result.equals("error")) {
				showTip("确认订单失败，清稍后再试");
			} else {
				showTip(result);
			}
		}
    }
}
