/*
 * Edits an existing purchase order. On start it fetches the user's default delivery address and,
 * when an OrderNo extra is given, the order itself, whose goods become PurchaseItemView rows.
 * Goods are added through SelectProjectActivity and the address is changed through
 * SelectDeliveryAddressActivity, and both results arrive in onActivityResult. GoodsIDs and
 * purchaseList grow and shrink together in the same order, and totalHandler recomputes the
 * displayed total whenever a row changes or asks to be removed. Submitting posts the pipe-joined
 * IDs and quantities with the address and remark, then opens the order details and closes this
 * screen.
 */
package com.alrirex.activity.shop.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.SelectDeliveryAddressActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseUpdateActivity extends BaseActivity{
	LinearLayout contentList;
	/**
	 * Starts as "0" and is replaced by the address loader or the address picker. It is set to ""
	 * when no default address is found, which makes submit refuse.
	 */
	String defaultAddressId = "0";
	/**
	 * Holds each added GoodsID once, in the same order as purchaseList. SubmitTask pairs the two
	 * lists by index, so they must always be changed together.
	 */
	List<Integer> GoodsIDs = new ArrayList<Integer>();
	List<PurchaseItemView> purchaseList = new ArrayList<PurchaseItemView>();
	String OrderNo = "";
	
	/**
	 * Order fields returned by the order query and read by initView. Inside onActivityResult, the
	 * Intent parameter with the same name hides this field.
	 */
	Map<String,String> data = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_purchase);
		
		contentList = (LinearLayout) findViewById(R.id.contentList);
		new LoadDeliveryAddressTask().execute();
		
		
		// Shows the starting total before any rows exist. Concatenating the Double prints 0.0,
		// while totalHandler later formats it with two decimals.
		setTextView(R.id.txtTotalMoney,"合计："+totalMoney+"元");
		
		// Without an OrderNo the screen starts empty and no order is loaded.
		OrderNo = getIntent().getStringExtra("OrderNo");
		if (StringUtil.stringNotNull(OrderNo)) {
			DataTask task = new DataTask();
			showWaitTranslate("正在加载采购订单信息...", task);
			task.execute();
		}
	}
	public void addGoods(View v){
		Intent intent = new Intent(this,SelectProjectActivity.class);
		startActivityForResult(intent, 100);
	}
	public void submit(View v){
		if (!StringUtil.stringNotNull(defaultAddressId)) {
			showTip("请选择收货地址");
			return;
		}
		if (GoodsIDs.size()<=0) {
			showTip("请先添加需要采购的商品");
			return;
		}
		SubmitTask task = new SubmitTask();
		showWaitTranslate("正在提交订单...",task);
		task.execute();
		
	}
	public void updateAddress(View v){
		Intent intent = new Intent(this,SelectDeliveryAddressActivity.class);
		// Uses the same request code 100 as addGoods, so onActivityResult tells the two apart by
		// result code instead.
		startActivityForResult(intent, 100);
	}
	Double totalMoney = 0.00;
	/**
	 * Runs on the main thread. Any message recomputes the total, and message 1020 first removes
	 * the row whose GoodsNo matches the map in msg.obj.
	 */
	Handler totalHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 1020: an item asks to be removed from the list
			if (msg.what==1020) {
				Map<String,String> map = (Map<String, String>) msg.obj;
				for (PurchaseItemView itemView : purchaseList) {
					if (itemView.getData().get("GoodsNo").equals(map.get("GoodsNo"))) {
						contentList.removeView(itemView.getLayout());
						purchaseList.remove(itemView);
						// Boxing the ID makes this remove(Object), so it removes the value rather
						// than the element at that index.
						GoodsIDs.remove(new Integer(map.get("GoodsID")));
						// Leaving the for-each right after modifying purchaseList keeps the loop
						// from iterating over the changed list.
						break;
					}
				}
			}
			// The total is summed from every remaining row's getTotalPrice. For example, rows of
			// 12.5 and 3 show 合计：15.50元.
			totalMoney = 0d;
			for (PurchaseItemView itemView : purchaseList) {
				totalMoney += itemView.getTotalPrice();
			}
			setTextView(R.id.txtTotalMoney,"合计："+String.format("%.2f", totalMoney)+"元");
		}
	};
	
	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				// Date normalizes an overflowing day, so on the 25th of a 31-day month the
				// deadline becomes the 4th of the next month.
				date.setDate(date.getDate()+10);
				String Deadline = format.format(date);
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("Deadline", Deadline);
				
				String GoodsIDStr = "";
				for (Integer integer : GoodsIDs) {
					GoodsIDStr += integer+"|";
				}
				
				String NumStr = "";
				// Quantities are taken in purchaseList order, which matches GoodsIDs order, so the
				// n-th count belongs to the n-th ID.
				for (int i=0;i<purchaseList.size();i++) {
					NumStr += purchaseList.get(i).getBuyCount()+"|";
				}
				
				// IDs [12, 7] build "12|7|", which trimming turns into "12|7". An empty list stays
				// empty.
				if(GoodsIDStr.length()>0)
					GoodsIDStr = GoodsIDStr.substring(0,GoodsIDStr.length()-1);
				
				if(NumStr.length()>0)
					NumStr = NumStr.substring(0,NumStr.length()-1);
				
				map.put("GoodsID",GoodsIDStr);
				map.put("Num",NumStr);
				map.put("DeliveryAddrID",defaultAddressId);
				map.put("OrderNo", OrderNo);
				map.put("Remark", ((TextView)findViewById(R.id.txtRemark)).getText().toString());
				// A server-side failure returns the server's message. Any exception, including a
				// failed request, ends in the catch and returns "error".
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(PurchaseUpdateActivity.this, "tAgentOrder/UpdateOrder", map));
				if(result.isSuccess()){				
					return "success";
				}else{
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// The returned string picks the outcome: "success" opens the details of the same
			// OrderNo, "error" shows a generic failure, and anything else is shown as the server
			// message.
			if (result.equals("success")) {
				Intent intent = new Intent(PurchaseUpdateActivity.this,PurchaseInfoActivity.class);
				intent.putExtra("OrderNo", OrderNo);
				PurchaseUpdateActivity.this.startActivity(intent);
				PurchaseUpdateActivity.this.finish();
			} else if (result.equals("error")) {
				showTip("订单提交失败！");
			} else {
				showTip(result);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles a goods pick. A GoodsID already listed is ignored, and a missing or unparsable
		// GoodsID extra throws into the catch, which shows a tip instead of adding the row.
		if (resultCode == SelectProjectActivity.SELECT_PROJECT_SUCCESS) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				Integer GoodsID = Integer.parseInt(data.getStringExtra("GoodsID"));
				if (GoodsIDs.contains(GoodsID)) {
					return;
				}
				GoodsIDs.add(GoodsID);
				map.put("SaleSpec", data.getStringExtra("SaleSpec"));
				map.put("SaleSpecStr", data.getStringExtra("SaleSpecStr"));
				map.put("SaleUnit", data.getStringExtra("SaleUnit"));
				map.put("GoodsNo", data.getStringExtra("GoodsNo"));
				map.put("HomePic", data.getStringExtra("HomePic"));
				map.put("CuVipPrice", data.getStringExtra("CuVipPrice"));
				map.put("CuVipPriceStr", data.getStringExtra("CuVipPriceStr"));
				map.put("GoodsName", data.getStringExtra("GoodsName"));
				map.put("GoodsID", GoodsID+"");
				PurchaseItemView purchaseItemView = new PurchaseItemView(totalHandler);
				contentList.addView(purchaseItemView.getLayout(this, map));
				purchaseList.add(purchaseItemView);
				// The queued empty message makes totalHandler recompute the total including the
				// new row.
				totalHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				showTip("添加采购商品异常");
			}
		}
		
		// Handles an address pick. It is checked separately from the goods branch because the
		// codes differ: RESULT_OK is -1 and SELECT_PROJECT_SUCCESS is 100.
		if (resultCode==Activity.RESULT_OK&&data!=null) {
			((TextView)findViewById(R.id.txtDeliveryName)).setText(data.getStringExtra("DeliveryName")+"("+data.getStringExtra("Contact")+")");
			((TextView)findViewById(R.id.txtDesc)).setText(data.getStringExtra("desc"));
			this.defaultAddressId = data.getStringExtra("DeliveryAddrID");
			
			LinearLayout layout = (LinearLayout) findViewById(R.id.addressResultData);
			// Child 0 of addressResultData is shown when there is no address, and child 1 once
			// address details are filled in.
			layout.getChildAt(0).setVisibility(View.GONE);
			layout.getChildAt(1).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Posts an empty request for the saved addresses and returns the first one whose IsDefault is
	 * "1", with a desc line built from province, city, district, street and postcode. It returns
	 * null when there is no default, when the server fails, or on any exception.
	 */
	class LoadDeliveryAddressTask extends AsyncTask<String, Integer, Map<String, String>>{
		@Override
		protected Map<String, String> doInBackground(String... params) {
			try{
				Map<String, String> map = new HashMap<String, String>();
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(PurchaseUpdateActivity.this, "My_Security/Search", map));
				if(result.isSuccess()){
					List<Map<String, String>> list = ToolUtil.jsonToList(result.getMessage());
					for (Map<String, String> map2 : list) {
						if(map2.get("IsDefault").equals("1")){
							map2.put("desc", map2.get("ProvinceName")+map2.get("CityName")+map2.get("DistrictName")+"     "+map2.get("AddrConent")+"    邮编："+map2.get("AddrPostCode"));
							return map2;
						}
					}
					return null;
				}else{
					return null;
				}
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			LinearLayout contentDeliveryAddress = (LinearLayout)findViewById(R.id.contentDeliveryAddress);
			if (result!=null&&result.size()>0) {
				contentDeliveryAddress.setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.txtDeliveryName)).setText(result.get("DeliveryName")+"("+result.get("Contact")+")");
				((TextView)findViewById(R.id.txtDesc)).setText(result.get("desc"));
				PurchaseUpdateActivity.this.defaultAddressId = result.get("DeliveryAddrID");
				
				LinearLayout layout = (LinearLayout) findViewById(R.id.addressResultData);
				layout.getChildAt(0).setVisibility(View.GONE);
				layout.getChildAt(1).setVisibility(View.VISIBLE);
			}else{
				// On a null or empty result the placeholder child is shown and defaultAddressId
				// becomes "", so submit asks the user to pick an address.
				LinearLayout layout = (LinearLayout) findViewById(R.id.addressResultData);
				layout.getChildAt(0).setVisibility(View.VISIBLE);
				layout.getChildAt(1).setVisibility(View.GONE);
				defaultAddressId = "";
			}
			
		}
	}
	
	/**
	 * Loads the order named by the OrderNo extra into the data field. As in SubmitTask, the
	 * returned string selects the outcome in onPostExecute.
	 */
	class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("OrderNo", getIntent().getStringExtra("OrderNo"));
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(PurchaseUpdateActivity.this, "tAgentOrder/GetAgentOrderModel", map));
				if(result.isSuccess()){
					data = result.getMapList();					
					return "success";
				}else{
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				initView();
			} else if (result.equals("error")) {
				showTip("加载订单信息失败！");
			} else {
				showTip(result);
			}
		}
	}
	
	/**
	 * Fills the address and total from the loaded order and adds a row for each goods entry not
	 * already in GoodsIDs. Server fields are renamed to the keys used for picker results, such as
	 * Inprice to CuVipPrice and GoodsBarCode to GoodsNo.
	 */
	private void initView() {
		setTextView(R.id.txtDeliveryName, data.get("Consignee")+"（"+data.get("Phone")+"）");
		// This server total stays only until the recalculation messages queued by the rows below
		// are handled. With no goods entries it remains.
		setTextView(R.id.txtTotalMoney, "合计："+data.get("InPriceTotal")+"元");
		
		setTextView(R.id.txtDesc, data.get("Address")+"   邮编："+data.get("PostCode"));
		List<Map<String,String>> list = ToolUtil.jsonToList(data.get("GoodsList"));
		for (Map<String,String> map : list) {
			try {
				Map<String, String> mapGoods = new HashMap<String, String>();
				Integer GoodsID = Integer.parseInt(map.get("GoodsID"));
				if (GoodsIDs.contains(GoodsID)) {
					continue;
				}
				GoodsIDs.add(GoodsID);
				mapGoods.put("SaleSpec", map.get("SaleSpec"));
				mapGoods.put("SaleUnit", map.get("PackUnit"));
				mapGoods.put("GoodsNo", map.get("GoodsBarCode"));
				mapGoods.put("HomePic", map.get("HomePic"));
				mapGoods.put("CuVipPrice", map.get("Inprice"));
				mapGoods.put("GoodsName", map.get("GoodsName"));
				mapGoods.put("GoodsID", GoodsID+"");
				PurchaseItemView purchaseItemView = new PurchaseItemView(totalHandler);
				contentList.addView(purchaseItemView.getLayout(this, mapGoods));
				purchaseList.add(purchaseItemView);
				// The message is only queued, and initView runs on the main thread. The total is
				// therefore recomputed after this loop ends, once setBuyCount has applied the
				// saved quantity.
				totalHandler.sendEmptyMessage(0);
				purchaseItemView.setBuyCount(Integer.parseInt(map.get("Qty")));
			} catch (Exception e) {
				// The catch is per entry, so one bad entry shows a tip and the remaining goods are
				// still added.
				showTip("添加采购商品异常");
			}
		}
	}
}
