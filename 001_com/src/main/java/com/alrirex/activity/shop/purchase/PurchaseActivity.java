/*
 * Builds an agent purchase order: the goods picker opens at once, each picked item becomes a
 * PurchaseItemView row, and a default delivery address is fetched in the background. GoodsIDs and
 * purchaseList are always added to and removed from together, so their orders match and submit can
 * pair IDs with quantities by position. totalHandler is the one place the displayed total is
 * recomputed, both after an add and when a row is deleted with message 1020. Submitting requires
 * an address ID and at least one item, then posts the order and opens its detail screen with the
 * returned order number.
 */
package com.alrirex.activity.shop.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

/**
 * 生成采购订单
 *
 */
@SuppressLint("NewApi")
public class PurchaseActivity extends BaseActivity{
	LinearLayout contentList;
	EditText txtRemark;
	/**
	 * Empty means no address is chosen; submit refuses to proceed while it is empty.
	 */
	String defaultAddressId="";
	
	/**
	 * Picked goods IDs, kept unique by onActivityResult and in the same order as purchaseList.
	 */
	List<Integer> GoodsIDs=new ArrayList<Integer>();
	List<PurchaseItemView> purchaseList=new ArrayList<PurchaseItemView>();
	String OrderNo="";
	Double totalMoney=0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_purchase);
		contentList=(LinearLayout) findViewById(R.id.contentList);
		txtRemark=(EditText) findViewById(R.id.txtRemark);
		
		new LoadDeliveryAddressTask().execute();
		// Shows the starting total of 0.0 before any goods arrive; later updates use two decimals.
		setTextView(R.id.txtTotalMoney, "合计："+totalMoney+"元");
		// The goods picker opens straight away. Backing out of it returns a result code other than
		// 100 or RESULT_OK, which finishes this screen while no goods have been added.
		addGoods(null);
	}
	
	/** 添加采购商品 */
	public void addGoods(View v){
		Intent intent=new Intent(this, SelectProjectActivity.class);
		// Request code 100 is shared with the address picker; results are told apart by result
		// code, not request code.
		intent.putExtra("isCaigou", true);
		this.startActivityForResult(intent,100);
	}
	
	/** 提交采购订单 */
	public void submit(View v){
		if(! StringUtil.stringNotNull(defaultAddressId)){
			showTip("请选择收货地址");
			return;
		}
		if(GoodsIDs.size()<=0){
			showTip("请先添加需要采购的商品");
			return;
		}
		SubmitTask task=new SubmitTask();
		showWaitTranslate("正在提交订单...", task);
		task.execute();
	}
	
	/** 1020: 删除商品；随后重新计算合计 */
	Handler totalHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1020){
				Map<String, String> map=(Map<String, String>)msg.obj;
				// Rows are matched by GoodsNo; the break after removal is required because
				// continuing the for-each over a list just modified would throw
				// ConcurrentModificationException.
				for(PurchaseItemView pi:purchaseList){
					if(pi.getData().get("GoodsNo").equals(map.get("GoodsNo"))){
						contentList.removeView(pi.getLayout());
						purchaseList.remove(pi);
						// A boxed Integer makes this remove by value; a plain int would remove by
						// index instead.
						GoodsIDs.remove(new Integer(map.get("GoodsID")));
						break;
					}
				}
			}
			// Any message, including the empty 0 sent after an add, rebuilds the total from every
			// remaining row; for example, rows whose totals are 12.50 and 7.25 show 19.75.
			totalMoney=0.0;
			for(PurchaseItemView pi:purchaseList){
				totalMoney+=pi.getTotalPrice();
			}
			setTextView(R.id.txtTotalMoney, "合计："+String.format("%.2f", totalMoney)+"元");
		}
	};
	
	public void updateAddress(View v){
		Intent i=new Intent(this, SelectDeliveryAddressActivity.class);
		startActivityForResult(i, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/****** 返回结果 *******/
		if(resultCode==100){ //新增商品回传 
			// A missing or non-numeric GoodsID makes parseInt throw and ends in the catch's tip; a
			// goods ID already listed is ignored so each item appears once.
			try {
				Map<String, String> map=new HashMap<String, String>();
				Integer goodsID=Integer.parseInt(data.getStringExtra("GoodsID"));
				if(GoodsIDs.contains(goodsID)) return;
				GoodsIDs.add(goodsID);
				map.put("SaleSpec", data.getStringExtra("SaleSpec"));
				map.put("SaleSpecStr", data.getStringExtra("SaleSpecStr"));
				map.put("SaleUnit", data.getStringExtra("SaleUnit"));
				map.put("GoodsNo", data.getStringExtra("GoodsNo"));
				map.put("HomePic", data.getStringExtra("HomePic"));
				map.put("CuVipPrice", data.getStringExtra("CuVipPrice"));
				map.put("CuVipPriceStr", data.getStringExtra("CuVipPriceStr"));
				map.put("GoodsName", data.getStringExtra("GoodsName"));
				map.put("GoodsID", goodsID+"");
				
				// The row is built with totalHandler, and the handler's 1020 branch expects a data
				// map with GoodsNo and GoodsID as msg.obj.
				PurchaseItemView item=new PurchaseItemView(totalHandler);
				contentList.addView(item.getLayout(this, map));
				purchaseList.add(item);
				totalHandler.sendEmptyMessage(0);
				this.findViewById(R.id.contentDesc).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				showTip("添加采购商品异常");
			}
		}
		else if(resultCode==Activity.RESULT_OK){ //确定
			// The address picker's extras replace the displayed address and the ID that submit
			// will send.
			if(data!=null){
				TextView t=(TextView) this.findViewById(R.id.txtDeliveryName);
				t.setText(data.getStringExtra("DeliveryName")+"("+data.getStringExtra("Contact")+")");
				((TextView)this.findViewById(R.id.txtDesc)).setText(data.getStringExtra("desc"));
				defaultAddressId=data.getStringExtra("DeliveryAddrID");
				LinearLayout dl=(LinearLayout) this.findViewById(R.id.addressResultData);
				dl.getChildAt(0).setVisibility(View.GONE);
				dl.getChildAt(1).setVisibility(View.VISIBLE);
			}
		}
		else if(purchaseList.isEmpty()) finish();
	}
	
	/** 加载默认地址 */
	class LoadDeliveryAddressTask extends AsyncTask<String, Integer, Map<String, String>>{


		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				Map<String, String> map=new HashMap<String, String>();
				String response=HttpUtil.doPost(PurchaseActivity.this, "My_Security/Search", map);

				ActionResult result=ToolUtil.parseResult(response);
				if(result.isSuccess()){
					List<Map<String, String>> list=ToolUtil.jsonToList(result.getMessage());
					for(Map<String, String> address:list){
						// Only the first address flagged IsDefault "1" is used; its desc joins the
						// province, city and district names, spaces, the street and the postcode.
						if(address.get("IsDefault").equals("1")){
							address.put("desc", address.get("ProvinceName")+address.get("CityName")+address.get("DistrictName")+"     "
									+address.get("AddrConent")+"    邮编："+address.get("AddrPostCode"));
							return address;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null covers a failed call, an exception, or no default address, and onPostExecute
			// shows the empty state for all three.
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> map) {
			LinearLayout dl=(LinearLayout) findViewById(R.id.contentDeliveryAddress);
			// In addressResultData, child 0 is shown when there is no address and child 1 when one
			// is filled in; onActivityResult toggles the same pair.
			if(map==null || map.size()<=0){
				dl=(LinearLayout) findViewById(R.id.addressResultData);
				dl.getChildAt(0).setVisibility(View.VISIBLE);
				dl.getChildAt(1).setVisibility(View.GONE);
				defaultAddressId="";
			}else{
				dl.setVisibility(View.VISIBLE);
				TextView t=(TextView) findViewById(R.id.txtDeliveryName);
				t.setText(map.get("DeliveryName")+"("+map.get("Contact")+")");
				((TextView)findViewById(R.id.txtDesc)).setText(map.get("desc"));
				defaultAddressId=map.get("DeliveryAddrID");
				dl=(LinearLayout) findViewById(R.id.addressResultData);
				dl.getChildAt(0).setVisibility(View.GONE);
				dl.getChildAt(1).setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/** 提交采购订单 */
	@SuppressLint("NewApi")
	class SubmitTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			try {
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
				Date dt=new Date();
				// The deadline is ten days from today; Date normalizes overflow, so the 25th of a
				// 31-day month becomes the 4th of the next.
				dt.setDate(dt.getDate()+10);
				String date=format.format(dt);
				Map<String, String> map=new HashMap<String, String>();
				map.put("Deadline", date);
				
				String GoodsIDStr="";
				// IDs and counts are joined with "|" in list order; for example, IDs 12 and 7 with
				// counts 3 and 1 become "12|7" and "3|1" once the trailing bar is cut.
				for(Integer g:GoodsIDs){
					GoodsIDStr+=g+"|";
				}
				String numStr="";
				for(int i=0;i<purchaseList.size();i++){
					numStr+=purchaseList.get(i).getBuyCount()+"|";
				}
				// The length checks keep substring from failing on an empty list.
				if(GoodsIDStr.length()>0) GoodsIDStr=GoodsIDStr.substring(0,GoodsIDStr.length()-1);
				if(numStr.length()>0) numStr=numStr.substring(0,numStr.length()-1);
				map.put("GoodsID", GoodsIDStr);
				map.put("Num", numStr);
				map.put("DeliveryAddrID", defaultAddressId);
				map.put("Remark", txtRemark.getText().toString());
				
				String response=HttpUtil.doPost(PurchaseActivity.this, "tAgentOrder/CreateOrder", map);
				ActionResult result=ToolUtil.parseResult(response);
				if(result.isSuccess()){
					OrderNo=result.getMessage();
					return "success";
				}
				else return result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Success opens the order detail screen with the new number and closes this one;
			// "error" is an exception, and any other string is the server's message.
			if(result.equals("success")) {
				Intent i=new Intent(PurchaseActivity.this, PurchaseInfoActivity.class);
				i.putExtra("OrderNo", OrderNo);
				startActivity(i);
				finish();
			} 
			else if(result.equals("error")) showTip("订单提交失败！");
			else showTip(result);
		}
	}


	
}
