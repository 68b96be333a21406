/*
 * Shows cart rows grouped under store header rows, and lets the user change quantities, delete
 * items, select items from a single store and check out. onResume starts DataTask, which loads the
 * rows from BusManager off the UI thread and computes each goods row's littlePrice. It then
 * replaces dataList, clears the selection and recomputes the total. Quantity and delete actions
 * first persist through busManager and only then touch the in-memory maps. The selection lives in
 * selectIndexs (row positions) and currentSelectStoreId, which countMoney and CheckOnlineOrderTask
 * read. doPay posts the selected goods to the server and, from the reply, opens the confirmation
 * screen, offers the order list or shows an error.
 */
package com.alrirex.activity.yunshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.experience.BusManager;
import com.alrirex.activity.user.experience.ExpGoodsBuyConfimActivity;
import com.alrirex.activity.user.experience.ExpMineActivity;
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

public class ExpBus1Activity extends BaseActivity {

	/**
	 * Rows shared by the adapter, the tasks and every click handler; each map is either a store
	 * header (isStore "true") or a goods row.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SwipeMenuListView listView;
	SimpleAdapter adapter;

	LinearLayout contentNoResult;
	LinearLayout contentResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.exp_bus1);

		contentResult = (LinearLayout) findViewById(R.id.contentResult);
		btnPay = (Button) findViewById(R.id.btnPay);

		df = new DecimalFormat("0.00");
		busManager = new BusManager(this);
		loader = new AsyncLoader(this, R.drawable.default_image);
		contentNoResult = (LinearLayout) findViewById(R.id.contentNoResult);

		listView = (SwipeMenuListView) findViewById(R.id.listView);

		// SimpleAdapter binds goodsName and price by itself; getView switches one row layout
		// between its header and goods sections and wires the goods controls.
		adapter = new SimpleAdapter(this, dataList, R.layout.exp_bus_render,
				new String[] { "goodsName", "price" }, new int[] { R.id.txtGoodsName, R.id.txtPrice }) {
			@Override
			public int getViewTypeCount() {
				// Two view types let recycling, and SwipeMenuListView's menu creation, tell header
				// rows (1) from goods rows (0).
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				return "true".equals(dataList.get(position).get("isStore")) ? 1 : 0;
			}

			@Override
			public View getView(final int index, View convertView, ViewGroup parent) {

				View view = super.getView(index, convertView, parent);
				final Map<String, String> map = dataList.get(index);

				// Both sections are hidden first because a recycled view may still show the
				// section of the row it last displayed.
				view.findViewById(R.id.contentStore).setVisibility(View.GONE);
				view.findViewById(R.id.contentGoods).setVisibility(View.GONE);

				if (map.get("isStore") != null && map.get("isStore").equals("true")) {

					// 店铺标题行
					view.findViewById(R.id.contentStore).setVisibility(View.VISIBLE);
					setTextView(R.id.txtStoreName, map.get("storeName"), view);

				} else {
					// 显示 具体商品的内容
					view.findViewById(R.id.contentGoods).setVisibility(View.VISIBLE);

					ImageView imgGoods = (ImageView) view.findViewById(R.id.imgGoods);
					// The listeners below capture busInfo and map, so each acts on this row's data
					// even after the list scrolls.
					final ExpBusInfo busInfo = new ExpBusInfo(map);
					String url = busInfo.getImageUrl();

					loader.displayImage(url, imgGoods);

					setTextView(R.id.txtBuyCount, "×" + map.get("buyCount"), view);

					setTextView(R.id.txtValue, map.get("buyCount"), view);

					try {
						// Row total is price times count, e.g. "12.5" and "3" give "= ￥37.50"; if
						// either fails to parse, the total text is left unchanged.
						double value = Double.parseDouble(busInfo.getPrice()) * Integer.parseInt(busInfo.getBuyCount());
						setTextView(R.id.txtTotalPrice, "= ￥" + df.format(value), view);
					} catch (Exception e) {

					}

					// 加减操作函数
					view.findViewById(R.id.btnJian).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The count is read fresh from busInfo and clamped at 1, so tapping
							// minus at 1 still sends an update with the same value.
							buyCount = Integer.parseInt(busInfo.getBuyCount());
							buyCount--;
							if (buyCount <= 1) {
								buyCount = 1;
							}
							// The count is persisted first; map and littlePrice change only on
							// success, so the list and countMoney match what busManager stored.
							busInfo.setBuyCount(buyCount + "");
							ActionResult result = busManager.updateBusInfo(busInfo);
							if (result.isSuccess()) {
								map.put("buyCount", buyCount + "");
								try {
									map.put("littlePrice", Double.parseDouble(busInfo.getPrice()) * buyCount + "");
								} catch (Exception e) {
								}
								adapter.notifyDataSetChanged();
								countMoney();
							} else {
								showTip(result.getMessage());
							}
						}
					});
					view.findViewById(R.id.btnJia).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							buyCount = Integer.parseInt(busInfo.getBuyCount());

							// limitNum is re-parsed on every tap. Going over it undoes the
							// increment and shows a tip, but the update still runs with the
							// unchanged count: limit 2, count 2 becomes 3, then back to 2.
							limitNum = Integer.parseInt(busInfo.getLimitNum());

							buyCount++;
							if (buyCount > limitNum) {
								buyCount--;
								showTip("体验期商品限制购买" + limitNum + "件");
							}

							busInfo.setBuyCount(buyCount + "");
							ActionResult result = busManager.updateBusInfo(busInfo);
							if (result.isSuccess()) {
								map.put("buyCount", buyCount + "");
								try {
									map.put("littlePrice", Double.parseDouble(busInfo.getPrice()) * buyCount + "");
								} catch (Exception e) {
								}
								adapter.notifyDataSetChanged();
								countMoney();
							} else {
								showTip(result.getMessage());
							}
						}
					});

					// 删除操作函数
					view.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deletion needs confirmation. The row leaves the view only after
							// busManager reports the stored item removed.
							showDialog("确定删除商品？", "确定删除商品？", new onDialogClick() {
								@Override
								public void onClick() {
									if (busManager.removeBusInfo(busInfo.getId())) {
										deleteFromView(busInfo);
										
									} else {
										showTip("删除商品信息失败");
									}
								}
							});
						}
					});

					// 商品的点击事件 更改 IDS 和 选中的checkbox的状态
					view.findViewById(R.id.contentSelect).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only one store can be selected at a time. Tapping an item from
							// another store replaces the whole selection with that item. With no
							// store or the same store, the tap toggles the item.
							if (StringUtil.stringNotNull(currentSelectStoreId)) {
								if (!currentSelectStoreId.equals(map.get("storeId"))) {
									currentSelectStoreId = map.get("storeId");
									selectIndexs.clear();
									selectIndexs.add(new Integer(index));
									setTextView(R.id.txtCount, "(已选择" + selectIndexs.size() + "人)");

									adapter.notifyDataSetChanged();
									countMoney();

									return;
								}
							} else {
								currentSelectStoreId = map.get("storeId");
							}

							// Integer objects are used so that remove(Object) removes the value
							// rather than the element at that position.
							if (selectIndexs.contains(new Integer(index))) {
								selectIndexs.remove(new Integer(index));
							} else {
								selectIndexs.add(new Integer(index));
							}

							// An empty selection releases the store, so the next tap may pick any
							// store.
							if (selectIndexs.size() == 0) {
								currentSelectStoreId = "";
							}

							if (selectIndexs.size() > 0) {
								setTextView(R.id.txtCount, "(已选择" + selectIndexs.size() + "人)");
							} else {
								setTextView(R.id.txtCount, "");
							}

							adapter.notifyDataSetChanged();
							countMoney();

						}
					});

					// The radio icons are reset before being set, because recycled views keep the
					// previous row's state.
					view.findViewById(R.id.imgRdoNormal).setVisibility(View.VISIBLE);
					view.findViewById(R.id.imgRdoSelect).setVisibility(View.GONE);
					if (selectIndexs.contains(new Integer(index))) {
						view.findViewById(R.id.imgRdoNormal).setVisibility(View.GONE);
						view.findViewById(R.id.imgRdoSelect).setVisibility(View.VISIBLE);
					}
				}

				return view;
			}
		};

		listView.setAdapter(adapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item, none for store rows
				// Store header rows get an empty menu, so they cannot be swiped to delete.
				if (menu.getViewType() == 1) {
					System.out.println("不创建菜单");

				} else {
					SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(ToolUtil.dip2px(ExpBus1Activity.this, 90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
				// The menu is chosen by the row's view type, which marks store header rows.
			}
		};

		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Only goods rows get a menu, holding a single item, so index 0 is always delete.
				Map<String, String> map = dataList.get(position);

				switch (index) {
				case 0:
					// 删除操作函数
					final ExpBusInfo busInfo = new ExpBusInfo(map);
					showDialog("确定删除商品？", "确定删除商品？", new onDialogClick() {
						@Override
						public void onClick() {
							if (busManager.removeBusInfo(busInfo.getId())) {
								deleteFromView(busInfo);
							} else {
								showTip("删除商品信息失败");
							}
						}
					});
					
					break;
			
				}
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// 侧滑开始
			}

			@Override
			public void onSwipeEnd(int position) {
				// 侧滑结束
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up changes made on other screens, and also clears any
		// selection.
		new DataTask().execute();
	}

	/**
	 * 选中的数据结果的
	 */
	List<Integer> selectIndexs = new ArrayList<Integer>();

	/**
	 * The wait indicator is shown, tied to the task, before the task starts; onPostExecute hides
	 * it.
	 */
	public void doPay(View v) {
		CheckOnlineOrderTask task = new CheckOnlineOrderTask();
		showWaitTranslateNew("正在验证购买信息，请稍后...", task);
		task.execute();
	}

	/**
	 * Joins the selected rows' goods IDs and counts, then posts GoodsID and StoreID to
	 * OnlineOrder/CheckOnlineOrder. It returns "true" when the purchase may go ahead and "false"
	 * when an order already exists. Any other string is an error message shown as a tip.
	 */
	class CheckOnlineOrderTask extends AsyncTask {
		String OrderID = null;
		String goodsIds = "";
		String buyCounts = "";

		@Override
		public String doInBackground(String[] params) {
			try {
				// 验证购买信息 获取goodsId 再去验证
				for (int i = 0; i < selectIndexs.size(); i++) {
					Map<String, String> map = dataList.get(selectIndexs.get(i).intValue());
					ExpBusInfo info = new ExpBusInfo(map);
					goodsIds += (info.getGoodsId() + ",");
					buyCounts += (info.getBuyCount() + ",");
				}
				// Trailing commas are cut, e.g. "5,8," becomes "5,8". With nothing selected,
				// substring(0, -1) throws, and the catch returns the failure message.
				goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
				buyCounts = buyCounts.substring(0, buyCounts.length() - 1);
				Map<String, String> postData = new HashMap<String, String>();
				postData.put("GoodsID", goodsIds);
				// buyCounts is not posted here; it is only handed to the confirmation screen.
				postData.put("StoreID", currentSelectStoreId);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ExpBus1Activity.this,
						"OnlineOrder/CheckOnlineOrder", postData));
				if (result.isSuccess()) {
					// A success message of "true" means buying is allowed; any other success
					// message is kept as the existing order's id.
					if (result.getMessage().equals("true")) {
						return "true";
					} else {
						OrderID = result.getMessage();
						return "false";
					}
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "验证失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("true")) {
				// 可以购买 弹出确认购买对话框
				showDialog("确认购买？", "确认购买？", new onDialogClick() {
					@Override
					public void onClick() {
						// The joined IDs and counts go on together with extras from this
						// activity's own intent. Entries of data are copied only when data is set;
						// otherwise the loop throws inside the try and is skipped.
						Intent intent = new Intent(ExpBus1Activity.this, ExpGoodsBuyConfimActivity.class);
						intent.putExtra("buyCount", buyCounts);
						intent.putExtra("StoreID", currentSelectStoreId);
						intent.putExtra("GoodsID", goodsIds);
						intent.putExtra("GoodsExplain", getIntent().getStringExtra("GoodsExplain"));
						intent.putExtra("smallListPic", getIntent().getStringExtra("SmallListPic"));

						try {
							for (String key : data.keySet()) {
								intent.putExtra(key, data.get(key));
							}
						} catch (Exception e) {
						}

						startActivity(intent);
					}
				});

			} else if (result.equals("false")) {
				// 已经购买过了 弹出跳转到订单列表的对话框
				View pView = getLayoutInflater().inflate(R.layout.exp_goods_info_dialog_pay, null);
				final Dialog dialog = showDialog(pView);

				pView.findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(ExpBus1Activity.this, ExpMineActivity.class);
						// The order list opens on tab 2 when the server returned an order id, and
						// on tab 1 otherwise.
						if (StringUtil.stringNotNull(OrderID)) {
							intent.putExtra("tabIndex", 2);
						} else {
							intent.putExtra("tabIndex", 1);
						}

						startActivity(intent);
					}
				});
				pView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// 订单已存在
				if (StringUtil.stringNotNull(OrderID)) {
					// The limit text is shown only when an order id came back; otherwise the
					// dialog keeps its layout's default text.
					setTextView(R.id.txtDesc, "此商品七日内限购一件", pView);
				}

			} else {
				showTip(result);
			}
		}

	}

	/**
	 * Sums littlePrice of the selected rows. That value is computed when the list loads and
	 * again when the count changes. Unparsable values are skipped. A total of 0 greys out and disables
	 * the pay button.
	 */
	private void countMoney() {
		Double total = 0d;

		for (int i = 0; i < dataList.size(); i++) {
			if (selectIndexs.contains(new Integer(i))) {
				String value = dataList.get(i).get("littlePrice");
				try {
					total = total + Double.parseDouble(value);
				} catch (Exception e) {

				}
			}
		}

		setTextView(R.id.txtTotal, "合计：￥" + df.format(total));

		// A zero total, including an empty selection, disables the pay button.
		if (total > 0) {
			btnPay.setClickable(true);
			btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_normal));
		} else {
			btnPay.setClickable(false);
			btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
		}
	}

	Map<String, String> data;
	DecimalFormat df = null;

	/**
	 * Rows go into a separate list so that dataList, which the adapter reads, changes only in
	 * onPostExecute on the UI thread.
	 */
	class DataTask extends AsyncTask {
		List<Map<String, String>> loaded = new ArrayList<Map<String, String>>();

		@Override
		public String doInBackground(String[] params) {
			try {


				// A local BusManager is created for the background work instead of using the
				// activity's field.
				BusManager busManager = new BusManager(ExpBus1Activity.this);
				loaded.addAll(busManager.getListByStore());
				
				for (Map<String, String> map : loaded) {
					if (map.get("isStore") != null && map.get("isStore").equals("true")) {
						// 店铺标题行不计算小计
					} else {
						ExpBusInfo busInfo = new ExpBusInfo(map);
						try {
							// The subtotal is stored as the string form of a double, e.g. 2 ×
							// "9.9" gives "19.8", and countMoney parses it back.
							map.put("littlePrice", Double.parseDouble(busInfo.getPrice()) * Integer.parseInt(busInfo.getBuyCount()) + "");
						} catch (Exception e) {
						}
					}
				}
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "加载购物车信息失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				dataList.clear();
				dataList.addAll(loaded);
				adapter.notifyDataSetChanged();
				// selectIndexs holds positions in the old list, so the selection is dropped
				// whenever the list is replaced.
				currentSelectStoreId = "";
				selectIndexs.clear();
				countMoney();

				if (dataList.size() > 0) {
					contentResult.setVisibility(View.VISIBLE);
					contentNoResult.setVisibility(View.GONE);
				} else {
					contentResult.setVisibility(View.GONE);
					contentNoResult.setVisibility(View.VISIBLE);
				}
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * Removes the matching row right away for feedback, updates the empty or content views,
	 * broadcasts action.bus.change and reloads. The reload rebuilds the store headers and clears
	 * the selection.
	 */
	private void deleteFromView(ExpBusInfo b) {
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).get("id") != null && dataList.get(i).get("id").equals(b.getId())) {
				// Only the first row whose id matches is removed; header rows without an id are
				// passed over.
				dataList.remove(i);
				break;
			}
		}

		adapter.notifyDataSetChanged();

		if (dataList.size() > 0) {
			contentResult.setVisibility(View.VISIBLE);
			contentNoResult.setVisibility(View.GONE);
		} else {
			contentResult.setVisibility(View.GONE);
			contentNoResult.setVisibility(View.VISIBLE);
		}

		showTip("删除成功");

		sendBroadcast(new Intent("action.bus.change"));
		new DataTask().execute();
	}

	/**
	 * Fetches one item's goods detail from ExpBar/GetGoodsDetail into the shared data field, then
	 * opens the confirmation screen for that item alone.
	 */
	class PayPreTask extends AsyncTask {
		ExpBusInfo busInfo;

		public PayPreTask(ExpBusInfo busInfo) {
			this.busInfo = busInfo;
		}

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> postData = new HashMap<String, String>();
				postData.put("StoreID", busInfo.getStoreId());
				postData.put("GoodsID", busInfo.getGoodsId());
				ActionResult result = ToolUtil
						.parseResult(HttpUtil.doPost(ExpBus1Activity.this, "ExpBar/GetGoodsDetail", postData));
				if (result.isSuccess()) {
					// data is a field shared with CheckOnlineOrderTask, whose confirm step copies
					// its entries into the next intent when it is set.
					data = ToolUtil.jsonToMap(result.getMessage());
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				return "加载商品信息失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();

			Intent intent = new Intent(ExpBus1Activity.this, ExpGoodsBuyConfimActivity.class);
			try {
				for (String key : data.keySet()) {
					intent.putExtra(key, data.get(key));
				}
			} catch (Exception e) {
			}
			// A single item's count is passed as an int, whereas CheckOnlineOrderTask passes the
			// comma-joined string under the same key.
			intent.putExtra("buyCount", Integer.parseInt(busInfo.getBuyCount()));
			intent.putExtra("StoreID", busInfo.getStoreId());
			intent.putExtra("GoodsID", busInfo.getGoodsId());
			intent.putExtra("GoodsExplain", data.get("GoodsExplain"));
			intent.putExtra("SmallListPic", busInfo.getImageUrl());

			startActivity(intent);
		}

	}

	AsyncLoader loader = null;

	BusManager busManager = null;

	Button btnPay = null;

	/**
	 * An empty string means no store is locked for selection.
	 */
	String currentSelectStoreId = "";

	/**
	 * Scratch values that each quantity tap overwrites before use.
	 */
	int limitNum = 1;
	int buyCount = 1;
}
