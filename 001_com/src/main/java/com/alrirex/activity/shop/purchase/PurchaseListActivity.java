/*
 * Shows the agent's purchase orders in a pull-to-load list that is fetched one page at a time.
 * onCreate binds a SimpleAdapter over dataList to a PullLoadMoreView, and getData(page) posts the
 * current filter fields and returns one page of enriched order maps. The status tabs, the search
 * popup and the refresh broadcast each update filter state and then call reload. Tapping a row
 * opens the update screen or the info screen, depending on the order's status.
 */
package com.alrirex.activity.shop.purchase;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购列表
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class PurchaseListActivity extends BaseActivity {
	
	// This list is shared: the adapter renders it, and PullLoadMoreView is given it along with the
	// adapter.
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;

	PullLoadMoreView loadMoreView = null;
	
	// Filter values sent with every request and empty by default. AgentOrderStatus comes from the
	// tapped tab's tag, and OrderNo comes from the search popup.
	String 	AgentOrderStatus 	= "";
	String	OrderNo 			= "";
	
	// These calendars only seed the date pickers; the request sends the text of txtStartDate and
	// txtEndDate instead.
	Calendar startDate 	= Calendar.getInstance();
	Calendar endDate 	= Calendar.getInstance();
	
	EditText txtOrderNo;
	TextView txtStartDate;
	TextView txtEndDate;
	
	CustListView listView;
	
	// 图片加载
    AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_purchase_list);
		
		// Moves the start date to the first day of the current month, while the end date stays at
		// today.
		this.startDate.set(Calendar.DATE, 1);
		
		this.adapter = new SimpleAdapter(this, this.dataList, R.layout.shop_purchase_list_render, 
				new String[] {
						"GoodsName", 		// 商品名称
						"AgentOrderStatusStr", // 订单状态
						"InPriceTotalStr", 	// 订单金额
						"OrderNoStr", 		// 订单编号
						"CreateDateStr", 	// 采购时间
				}, 
				new int[] {
                        R.id.txtGoodsName,
                        R.id.txtAgentOrderStatusStr,
                        R.id.txtInPriceTotal,
                        R.id.txtOrderNo,
                        R.id.txtCreateDate,
		}) {
			// Adds the goods image and the row click on top of SimpleAdapter's text binding for
			// the five keys above.
			@Override
			public View getView(final int index, View convertView, ViewGroup parent) {
				View view = super.getView(index, convertView, parent);
				
				ImageView imageView = (ImageView)view.findViewById(R.id.imgIcon);
				String imageUrl = "http://admin.shop.example/" + dataList.get(index).get("HomePic");
				imageView.setTag(imageUrl);
		    	imageLoader.showImageAsyn(listViewBitmap, imageView, imageUrl, R.drawable.default_image_01);
		    	
		    	view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Status "11" opens PurchaseUpdateActivity and every other status opens
						// PurchaseInfoActivity; both get the OrderNo and request code 100.
						if (dataList.get(index).get("AgentOrderStatus").equals("11")) {
							// 可修改
							Intent intent = new Intent(PurchaseListActivity.this, PurchaseUpdateActivity.class);
							intent.putExtra("OrderNo", dataList.get(index).get("OrderNo"));
							
							startActivityForResult(intent, 100);

						} else {
							// 不可修改
							Intent intent = new Intent(PurchaseListActivity.this, PurchaseInfoActivity.class);
							intent.putExtra("OrderNo", dataList.get(index).get("OrderNo"));
							
							startActivityForResult(intent, 100);
						}
					}
				});
		    	
				return view;
			}
		};
		
		listView = (CustListView)findViewById(R.id.listView1);
		
		this.loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		this.loadMoreView.init();
		
		// 注册广播监听
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_purchase_list");
        // The receiver registered here reloads the list whenever "action_refresh_purchase_list" is
        // broadcast.
        registerReceiver(receiver, intentFilter);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			loadMoreView.reload();
		}
	};
	
	PopupWindow popupWindow = null;
	// Each call inflates a new popup and repoints txtOrderNo and the date fields to it, so
	// moreSearch and getData read whichever popup was shown last.
	public void showSearch(View v) {
		View view = getLayoutInflater().inflate(R.layout.shop_purchase_list_search_condition, null);
		view.findViewById(R.id.contentOther).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Cleared so that moreSearch does not dismiss a popup that is already closed.
				popupWindow = null;
			}
		});
		
		txtOrderNo = (EditText)view.findViewById(R.id.txtOrderNo);
		txtStartDate = (TextView)view.findViewById(R.id.txtStartDate);
		txtEndDate = (TextView)view.findViewById(R.id.txtEndDate);
		
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(v);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				// Restores the normal and pressed button states however the popup gets dismissed.
				findViewById(R.id.btnNormal).setVisibility(View.VISIBLE);
				findViewById(R.id.btnPressed).setVisibility(View.GONE);
			}
		});
	}
	
	public void moreSearch(View v) {
		// Only the order number is copied into a field here; the dates are read from the popup's
		// text views at request time.
		this.OrderNo = this.txtOrderNo.getText().toString();
		
		// 执行操作
		this.loadMoreView.reload();
		
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	public void selectStartDate(View v) {
		this.showDatePickerDialog(this.startDate.get(Calendar.YEAR), this.startDate.get(Calendar.MONTH), this.startDate.get(Calendar.DAY_OF_MONTH), new BaseActivity.OnDateSelected() {
			@Override
			public void onSelect(int year, int monthOfYear, int dayOfMonth, String date) {
				startDate.set(Calendar.YEAR, year);
				// onSelect's month is treated as 1-based and converted to Calendar's 0-based
				// month, e.g. 3 becomes Calendar.MONTH 2.
				startDate.set(Calendar.MONTH, monthOfYear - 1);
				startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				txtStartDate.setText(date);
			}
		});
	}
	
	public void selectEndDate(View v) {
		this.showDatePickerDialog(this.endDate.get(Calendar.YEAR), this.endDate.get(Calendar.MONTH), this.endDate.get(Calendar.DAY_OF_MONTH), new BaseActivity.OnDateSelected() {
			@Override
			public void onSelect(int year, int monthOfYear, int dayOfMonth, String date) {
				endDate.set(Calendar.YEAR, year);
				endDate.set(Calendar.MONTH, monthOfYear - 1);
				endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				txtEndDate.setText(date);
			}
		});
	}
	
	// 选择帐户
	public void loadAccount(View v) {
		// 防止频繁操作
		if (loadMoreView.isLoading()) {
			this.showTip("操作太过频繁，请稍后...");
			return;
		}
		
		// Resets all four tabs to black with hidden markers before the tapped tab is highlighted.
		this.setTextColor(this.findViewById(R.id.txtAccount0), R.color.black_text);
		this.setTextColor(this.findViewById(R.id.txtAccount1), R.color.black_text);
		this.setTextColor(this.findViewById(R.id.txtAccount2), R.color.black_text);
		this.setTextColor(this.findViewById(R.id.txtAccount3), R.color.black_text);
		
		this.findViewById(R.id.txtTempTab1).setVisibility(View.GONE);
		this.findViewById(R.id.txtTempTab2).setVisibility(View.GONE);
		this.findViewById(R.id.txtTempTab3).setVisibility(View.GONE);
		this.findViewById(R.id.txtTempTab4).setVisibility(View.GONE);
		
		((ViewGroup)v).getChildAt(1).setVisibility(View.VISIBLE);
		this.setTextColor(((RelativeLayout)v).getChildAt(0), R.color.blue_text);
		
		// The tab's tag holds the status value that is sent as AgentOrderStatus.
		this.AgentOrderStatus = v.getTag().toString();

		this.loadMoreView.reload();
	}
	
	private void setTextColor(View view, int colorId) {
		// A view that is not a TextView throws here and is silently skipped.
		try {
			((TextView)view).setTextColor(this.getResources().getColor(colorId));
		} catch (Exception e) { }
	}

	@Override
	public List<Map<String, String>> getData(int page) {
		try {
			// 发送请求
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", page + "");
			map.put("rows", "10");
			
			map.put("OrderNo", this.OrderNo);
			
			// These fields are null until showSearch has run once, so no date filters are sent
			// before that.
			if (this.txtStartDate != null) {
				map.put("StartDate", this.txtStartDate.getText().toString());
			}
			if (this.txtEndDate != null) {
				map.put("EndDate", this.txtEndDate.getText().toString());
			}
			map.put("AgentOrderStatus", this.AgentOrderStatus);
			
			String response = HttpUtil.doPost(this, "tAgentOrder/GetAgentOrderList", map);
			ActionResult result = ToolUtil.parseResultForPage(response);
			
			@SuppressWarnings("unused")
			DecimalFormat df = new DecimalFormat("0.00");
			if (result.isSuccess()) {
				if (page == 1) {
					// The total count is taken only from the first page, so later pages do not
					// reset it.
					this.loadMoreView.setDataCount(result.getTotal());
				}
				List<Map<String, String>> resultList = result.getResultList();
				
				if (resultList != null && resultList.size() > 0) {
					for (Map<String, String> data:resultList) {
						// Adds the display keys that the adapter binds, e.g. InPriceTotal "25.00"
						// becomes "25.00元" and OrderNo "A1" becomes "No.A1".
						data.put("AgentOrderStatusStr", ToolUtil.getAgentOrderStatus(data.get("AgentOrderStatus")));
						data.put("InPriceTotalStr", data.get("InPriceTotal") + "元");
						data.put("OrderNoStr", "No." + data.get("OrderNo"));
						
						try {
							// Merges the first goods entry's fields into the order map, which
							// supplies GoodsName and HomePic. If parsing fails, the row simply
							// lacks those fields.
							List<Map<String, String>> goodsList = ToolUtil.jsonToList(data.get("GoodsLists"));
							// 存入数据
							data.putAll(goodsList.get(0));
						} catch (Exception e) { }
						
						// Reformats CreateDate from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm",
						// dropping the seconds.
						data.put("CreateDateStr", "采购时间：" + ToolUtil.convertTime(data.get("CreateDate"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
					}
				}
				
				// Returns the same list whose maps were enriched in place above.
				return result.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
