/*
 * Shows a cart of experience-period goods, grouped under store header rows, where the user can
 * change counts, delete goods, select goods of one store and check out. On each resume DataTask
 * loads rows from BusManager.getListByStore, stores a littlePrice subtotal on each goods row, and
 * resets the selection. The adapter draws each row as a header or a goods row from isStore, and
 * the count buttons save through BusManager.updateBusInfo before updating the row map and the
 * total. doPay runs CheckOnlineOrderTask, which joins the selected rows and asks the server before
 * opening a confirmation screen or an orders dialog. dataList, selectIndexs and
 * currentSelectStoreId are shared by the adapter, the listeners and the tasks.
 */
package com.alrirex.activity.user.experience;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.ExpBusInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpBusActivity extends BaseActivity{

	SimpleAdapter adapter;
	LinearLayout contentNoResult;
	LinearLayout contentResult;
	/**
	 * Holds both store header rows (isStore "true") and goods rows. selectIndexs stores positions
	 * in this list, so any change to the list must also reset the selection, as DataTask does.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SwipeMenuListView listView;
	AsyncLoader loader = null;
	BusManager busManager = null;
	DecimalFormat df = null;
	/**
	 * Positions of the selected goods rows. The click handler keeps every entry within the store
	 * named by currentSelectStoreId.
	 */
	List<Integer> selectIndexs = new ArrayList<Integer>();
	Button btnPay = null;
	/**
	 * storeId of the current selection, empty when nothing is selected; it is sent as StoreID at
	 * checkout.
	 */
	String currentSelectStoreId = "";
	
	/**
	 * Pipe-joined goods names of the selection, rebuilt by each CheckOnlineOrderTask run.
	 */
	String shopname = "";
	/**
	 * Scratch values shared by the count buttons; each click reads them again from the row before
	 * using them.
	 */
	int buyCount = 1;
	int limitNum = 1;
	/**
	 * Goods detail map filled only by a successful PayPreTask; it stays null otherwise, which is
	 * why the loops that copy it into intents sit inside try blocks.
	 */
	Map<String, String> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.exp_bus);
		contentResult = (LinearLayout) findViewById(R.id.contentResult);
		btnPay = (Button) findViewById(R.id.btnPay);
		df = new DecimalFormat("0.00");
		busManager = new BusManager(this);
		loader = new AsyncLoader(this, R.drawable.default_image);
		contentNoResult = (LinearLayout) findViewById(R.id.contentNoResult);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		// SimpleAdapter binds only goodsName and price by itself; getView sets every other field
		// by hand.
		adapter = new SimpleAdapter(this, dataList, R.layout.exp_bus_render, new String[]{"goodsName", "price"}, new int[]{R.id.txtGoodsName,  R.id.txtPrice}){
			@Override
			public int getViewTypeCount() {
				// Two view types keep recycled header views apart from goods views, and let the
				// swipe menu creator treat the two kinds of row differently.
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				return "true".equals(dataList.get(position).get("isStore")) ? 1 : 0;
			}
			@Override
			public View getView(final int index, View convertView, ViewGroup parent) {
				View item = super.getView(index, convertView, parent);
				final Map<String, String> map = dataList.get(index);
				// Both sections are hidden first because convertView may be a recycled row; then
				// only the one this row needs is shown again.
				item.findViewById(R.id.contentStore).setVisibility(View.GONE);
				item.findViewById(R.id.contentGoods).setVisibility(View.GONE);
				TextView txtGoodsphone=(TextView) item.findViewById(R.id.txtGoodsphone);
				setTextView(R.id.txtGoodsphone,map.get("phone"),item);
				setTextView(R.id.txtGoodssku,map.get("sku"),item);
				Log.d("bussku111", "onClick: "+map.get("sku"));
				if(map.get("isStore") != null && map.get("isStore").equals("true")){
					item.findViewById(R.id.contentStore).setVisibility(View.VISIBLE);
					setTextView(R.id.txtStoreName, map.get("storeName"), item);
				}else{
					item.findViewById(R.id.contentGoods).setVisibility(View.VISIBLE);
					ImageView imgGoods = (ImageView) item.findViewById(R.id.imgGoods);
					final ExpBusInfo busInfo = new ExpBusInfo(map);
					String imageUrl = busInfo.getImageUrl();
					loader.displayImage(imageUrl, imgGoods);
					setTextView(R.id.txtBuyCount, "×" + map.get("buyCount"), item);
					setTextView(R.id.txtValue, map.get("buyCount"), item);
					try{
						// The subtotal text is price × count, e.g. price "12.5" and buyCount "2"
						// give "= ￥25.00"; if either value fails to parse, the text is not set.
						double d = new Double(busInfo.getPrice()) * Integer.parseInt(busInfo.getBuyCount());
						setTextView(R.id.txtTotalPrice, "= ￥" + df.format(d), item);
					}catch(Exception ex){
						
					}
					item.findViewById(R.id.btnJian).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The count is read from the ExpBusInfo built when the row was bound.
							// The minimum is 1: count 1 becomes 0, is clamped back to 1, and is
							// still saved.
							buyCount = Integer.parseInt(busInfo.getBuyCount());
							buyCount = buyCount - 1;
							if(buyCount <= 1){
								buyCount = 1;
							}
							busInfo.setBuyCount(buyCount + "");
							ActionResult result = busManager.updateBusInfo(busInfo);
							if(result.isSuccess()){
								map.put("buyCount", "" + buyCount);
								try{
									// littlePrice is updated as well so that countMoney sees the
									// new subtotal.
									map.put("littlePrice", "" + Double.parseDouble(busInfo.getPrice()) * buyCount);
								}catch(Exception ex){
								}
								countMoney();
								adapter.notifyDataSetChanged();
							}else{
								showTip(result.getMessage());
							}
						}
					});
					item.findViewById(R.id.btnJia).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							buyCount = Integer.parseInt(busInfo.getBuyCount());
							// Past the limit the count is reverted and a tip is shown, e.g. count
							// 3 with limit 3 tries 4 and goes back to 3. The unchanged count is
							// still sent to updateBusInfo.
							limitNum = Integer.parseInt(busInfo.getLimitNum());
							buyCount = buyCount + 1;
							if(buyCount > limitNum){
								buyCount = buyCount - 1;
								showTip("体验期商品限制购买" + limitNum + "件");
							}
							busInfo.setBuyCount(buyCount + "");
							ActionResult result = busManager.updateBusInfo(busInfo);
							if(result.isSuccess()){
								map.put("buyCount", "" + buyCount);
								try{
									map.put("littlePrice", "" + Double.parseDouble(busInfo.getPrice()) * buyCount);
								}catch(Exception ex){
								}
								countMoney();
								adapter.notifyDataSetChanged();
							}else{
								showTip(result.getMessage());
							}
						}
					});
					item.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The row is removed from the view only after the user confirms and
							// removeBusInfo returns true.
							showDialog("确定删除商品？", "确定删除商品？", new onDialogClick() {
								
								@Override
								public void onClick() {
									if(busManager.removeBusInfo(busInfo.getId())){
										deleteFromView(busInfo);
									}else{
										showTip("删除商品信息失败");
									}
								}
							});
						}
					});
					item.findViewById(R.id.contentSelect).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The selection is restricted to one store. Tapping a row of another
							// store replaces the whole selection: with rows 1 and 2 of store A
							// selected, tapping row 5 of store B leaves [5] and sets
							// currentSelectStoreId to B.
							if(StringUtil.stringNotNull(currentSelectStoreId)){
								if(!currentSelectStoreId.equals(map.get("storeId"))){
									currentSelectStoreId = map.get("storeId");
									selectIndexs.clear();
									selectIndexs.add(new Integer(index));
									setTextView(R.id.txtCount, "(已选择" + selectIndexs.size() + "人)");
									adapter.notifyDataSetChanged();
									countMoney();
									return;
								}
							}else{
								currentSelectStoreId = map.get("storeId");
							}
							// A row of the same store is toggled. Wrapping the index as an Integer
							// makes remove take the element, not a position.
							if(selectIndexs.contains(new Integer(index))){
								selectIndexs.remove(new Integer(index));
							}else{
								selectIndexs.add(new Integer(index));
							}
							if(selectIndexs.size() == 0){
								// Clearing the store id once nothing is selected lets the next tap
								// choose any store.
								currentSelectStoreId = "";
							}
							if(selectIndexs.size() > 0){
								setTextView(R.id.txtCount, "(已选择" + selectIndexs.size() + "人)");
							}else{
								setTextView(R.id.txtCount, "");
							}
							adapter.notifyDataSetChanged();
							countMoney();
						}
					});
					// Both radio images are reset on every bind because views are recycled, and
					// then the selected state is applied.
					item.findViewById(R.id.imgRdoNormal).setVisibility(View.VISIBLE);
					item.findViewById(R.id.imgRdoSelect).setVisibility(View.GONE);
					if(selectIndexs.contains(new Integer(index))){
						item.findViewById(R.id.imgRdoNormal).setVisibility(View.GONE);
						item.findViewById(R.id.imgRdoSelect).setVisibility(View.VISIBLE);
					}
				}
				return item;
			}
		};
		listView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The menu is chosen by the row's view type, which the adapter sets from isStore.
				// Store header rows get no swipe menu; goods rows get a single delete item, which
				// is index 0 in onMenuItemClick.
				if(menu.getViewType() == 1){
					System.out.println("不创建菜单");
				}else{
					SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					deleteItem.setWidth(ToolUtil.dip2px(ExpBusActivity.this, 90));
					deleteItem.setIcon(R.drawable.ic_delete);
					menu.addMenuItem(deleteItem);
				}
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Swipe delete uses the same confirmation and removal path as the row's delete
				// button.
				Map<String, String> map = dataList.get(position);
				switch (index) {
				case 0:
					final ExpBusInfo info = new ExpBusInfo(map);
					showDialog("确定删除商品？", "确定删除商品？", new onDialogClick() {
						
						@Override
						public void onClick() {
							if(busManager.removeBusInfo(info.getId())){
								deleteFromView(info);
							}else{
								showTip("删除商品信息失败");
							}
						}
					});
					break;

				default:
					break;
				}
			}
		});
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				
			}
			
			@Override
			public void onSwipeEnd(int position) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cart is reloaded on every resume so that changes made on other screens show up; this
		// also clears the selection.
		new DataTask().execute();
	}
	
	public void doPay(View v){
		// The wait dialog is given the task before execute is called.
		CheckOnlineOrderTask task = new CheckOnlineOrderTask();
		showWaitTranslateNew("正在验证购买信息，请稍后...", task);
		task.execute();
	}
	
	/**计算选中商品的合计金额**/
	private void countMoney(){
		// Sums the littlePrice values that DataTask and the count buttons store, e.g. price 12.5 ×
		// count 2 gives 25.0; rows with a missing or non-numeric value add nothing.
		Double total = 0d;
		for(int i = 0; i < dataList.size(); i++){
			if(selectIndexs.contains(new Integer(i))){
				String v = dataList.get(i).get("littlePrice");
				try{
					double d = Double.parseDouble(v);
					total = total + d;
				}catch(Exception ex){
					
				}
			}
		}
		// The total is formatted with two decimals. The pay button is clickable and red only when
		// the total is above zero.
		setTextView(R.id.txtTotal, "合计：￥" + df.format(total));
		if(total > 0){
			btnPay.setClickable(true);
			btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_normal));
		}else{
			btnPay.setClickable(false);
			btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
		}
	}
	
	private void deleteFromView(ExpBusInfo info){
		// Removes the first row whose id matches; header rows without an id are skipped.
		for(int i = 0; i < dataList.size(); i++){
			if(dataList.get(i).get("id") != null && dataList.get(i).get("id").equals(info.getId())){
				dataList.remove(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		if(dataList.size() > 0){
			contentResult.setVisibility(View.VISIBLE);
			contentNoResult.setVisibility(View.GONE);
		}else{
			contentResult.setVisibility(View.GONE);
			contentNoResult.setVisibility(View.VISIBLE);
		}
		showTip("删除成功");
		// Broadcasts "action.bus.change" after a delete, then reloads through DataTask, which also
		// resets selectIndexs so that no stored position points at a shifted row.
		Intent intent = new Intent("action.bus.change");
		sendBroadcast(intent);
		
		new DataTask().execute();
	}
	
	//从服务加载购物车信息-异步加载
	class DataTask extends AsyncTask{
		// loaded here and shown on the main thread, where the list view reads dataList
		private List<Map<String, String>> list;

		@Override
		public String doInBackground(String[] params) {
			try{
				BusManager busManager = new BusManager(ExpBusActivity.this);
				// Runs on the worker thread; the list is only copied into dataList later, in
				// onPostExecute.
				list = busManager.getListByStore();
				for(Map<String,String> map : list){
					if(map.get("isStore") != null && map.get("isStore").equals("true")){
						continue;
					}
					ExpBusInfo info = new ExpBusInfo(map);
					try{
						// littlePrice is computed on each load, and again on each count change, from
						// price × buyCount; header rows and rows with unparsable values get none.
						double d = Double.parseDouble(info.getPrice()) * Integer.parseInt(info.getBuyCount());
						map.put("littlePrice", "" + d);
					}catch(Exception ex){
						
					}
				}
				return "success";
			}catch(Exception ex){
				ex.printStackTrace();
				return "加载购物车信息失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Only "success" replaces the list; any other result is an error message and is shown
			// as a tip.
			if(result.equals("success")){
				dataList.clear();
				dataList.addAll(list);
				// The selection is cleared because the old positions may not match the reloaded
				// rows.
				currentSelectStoreId = "";
				selectIndexs.clear();
				countMoney();
				if(dataList.size() > 0){
					contentResult.setVisibility(View.VISIBLE);
					contentNoResult.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}else{
					contentResult.setVisibility(View.GONE);
					contentNoResult.setVisibility(View.VISIBLE);
				}
			}else{
				showTip(result);
			}
		}
	}
	
	//从服务器获取商品基本信息-异步加载
	class PayPreTask extends AsyncTask{
		
		ExpBusInfo busInfo;

		public PayPreTask(ExpBusInfo busInfo) {
			super();
			this.busInfo = busInfo;
		}

		@Override
		public String doInBackground(String[] params) {
			try{
				Map<String,String> pars = new HashMap<String,String>();
				// Posts StoreID and GoodsID to ExpBar/GetGoodsDetail; on success the message is
				// parsed into the data map.
				pars.put("StoreID", busInfo.getStoreId());
				pars.put("GoodsID", busInfo.getGoodsId());
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ExpBusActivity.this, "ExpBar/GetGoodsDetail", pars));
				if(result.isSuccess()){
					data = ToolUtil.jsonToMap(result.getMessage());
					return "success";
				}else{
					return result.getMessage();
				}
			}catch(Exception ex){
				return "加载商品信息失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
				// All detail keys are copied first, so the extras put after the loop replace any
				// keys with the same names.
				Intent intent = new Intent(ExpBusActivity.this,ExpGoodsBuyConfimActivity.class);
			try{
				for(String key : data.keySet()){
					intent.putExtra(key, data.get(key));
				}
			}catch(Exception s){

			}
				intent.putExtra("buyCount", Integer.parseInt(busInfo.getBuyCount()));
				intent.putExtra("StoreID",busInfo.getStoreId());
				intent.putExtra("GoodsID",busInfo.getGoodsId());
				intent.putExtra("GoodsExplain",data.get("GoodsExplain"));
				intent.putExtra("SmallListPic",busInfo.getImageUrl());
				startActivity(intent);
		}
		
	}
	
	//购物车下单前检查服务器
	class CheckOnlineOrderTask extends AsyncTask{
		
		String OrderID = null;
		String goodsIds="";
		String buyCounts="";
		String phones="";
		String skus="";

		@Override
		public String doInBackground(String[] params) {
			try{
				shopname = "";
				// Joins the fields of the selected rows in selection order. Ids and counts are
				// comma-separated, phones, skus and names pipe-separated; e.g. goods 7 ×2 and
				// goods 9 ×1 give "7,9" and "2,1".
				for(int i = 0; i < selectIndexs.size(); i++){
					Map<String, String> map = dataList.get(selectIndexs.get(i));
					ExpBusInfo info = new ExpBusInfo(map);
			         goodsIds += info.getGoodsId() + ",";
					buyCounts += info.getBuyCount() + ",";
					phones += info.getPhone()+"|";
					skus+=info.getSku()+"|";
					shopname+=info.getGoodsName()+"|";
				}

				// Drops the trailing separator. With an empty selection the length is 0,
				// substring(0, -1) throws, and the catch returns "验证失败".
				goodsIds = goodsIds.substring(0 , goodsIds.length() - 1);
				buyCounts = buyCounts.substring(0 , buyCounts.length() - 1);
				phones=phones.substring(0,phones.length()-1);
				skus=skus.substring(0,skus.length()-1);
				shopname=shopname.substring(0,shopname.length()-1);
				Map<String,String> inner = new HashMap<String,String>();
				inner.put("GoodsID", goodsIds);
				inner.put("StoreID", currentSelectStoreId);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ExpBusActivity.this, "OnlineOrder/CheckOnlineOrder", inner));
				if(result.isSuccess()){
					// A message of "true" lets the purchase go on; any other successful message is
					// kept as OrderID and reported as "false".
					if(result.getMessage().equals("true")){
						return "true";
					}else{
						OrderID = result.getMessage();
						return "false";
					}
				}else{
					return result.getMessage();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				return "验证失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// The result is "true" (confirm and open the purchase screen), "false" (an existing
			// order or limit) or an error text shown as a tip.
			if(result.equals("true")){
				
				showDialog("确认购买？", "确认购买？", new onDialogClick() {
					
					@Override
					public void onClick() {
						Intent intent = new Intent(ExpBusActivity.this,ExpGoodsBuyConfimActivity.class);
							intent.putExtra("buyCount", buyCounts);//各商品购买数量
							intent.putExtra("StoreID",currentSelectStoreId);//店铺id
							intent.putExtra("GoodsID",goodsIds);//商品id
							intent.putExtra("Phone",phones);
							intent.putExtra("Sku",skus);
							intent.putExtra("shopname",shopname);
							// GoodsExplain and SmallListPic come from the intent that started this
							// activity, not from the selected rows.
							intent.putExtra("GoodsExplain",getIntent().getStringExtra("GoodsExplain"));
							intent.putExtra("smallListPic",getIntent().getStringExtra("SmallListPic"));

						try{
							for(String key : data.keySet()){
								intent.putExtra(key, data.get(key));
							}
						}catch(Exception s){

						}
							startActivity(intent);
					}
				});
			}else if(result.equals("false")){
				View view = ExpBusActivity.this.getLayoutInflater().inflate(R.layout.exp_goods_info_dialog_pay, null);
				final Dialog dialog = showDialog(view);
				view.findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(ExpBusActivity.this, ExpMineActivity.class);
						// Opens ExpMineActivity on tab 2 when the server returned an order id,
						// otherwise on tab 1.
						if(StringUtil.stringNotNull(OrderID)){
							intent.putExtra("tabIndex", 2);
						}else{
							intent.putExtra("tabIndex", 1);
						}
						startActivity(intent);
					}
				});
				view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The dialog's description is replaced only when an order id was returned.
				if(StringUtil.stringNotNull(OrderID)){
					setTextView(R.id.txtDesc, "此商品七日内限购一件", view);
				}
			}else{
				showTip(result);
			}
		}
	}
}
