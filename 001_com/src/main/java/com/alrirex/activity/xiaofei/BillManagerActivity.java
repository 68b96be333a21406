/*
 * Shows the signed-in user's shopping orders in a paged list and lets each row pay, confirm
 * receipt, request a return, delete, track shipping or open its details. Pages come from getData
 * through a PullLoadMoreView that shares dataList with the SimpleAdapter. The adapter's getView
 * rebuilds every row from its map and wires buttons by the OlordStatus code. Button handlers write
 * shared fields (orderId, selectDialogIndex, pwdStr, remark) before starting background tasks, and
 * those tasks read the fields when they run. Paying chains DataTask into LoadGoodsInfoTask and
 * then opens the purchase-confirm screen. A broadcast receiver registered in onCreate and removed
 * in onDestroy reloads the list after a payment succeeds.
 */
package com.alrirex.activity.xiaofei;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.experience.ExpGoodsBuyConfimActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.EPopupWindow;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 说明：购物账单页面
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class BillManagerActivity extends BaseActivity {
	private TextView mOrderSelectRow, mOrderTip, mOrderSelect;
	private RelativeLayout layout1;
	// Pull-to-load list whose rows come from dataList through adapter.
	CustListView listView;
	// orderId is set by a row's pay or return button and read later by DataTask and TuiAppltTask;
	// remark holds the typed return reason; StoreID and GoodsID are filled by DataTask for the
	// goods-detail request.
	String GoodsID, StoreID, remark, orderId;
	// Comma-joined goods ids and counts for the order being paid, rebuilt by DataTask on each
	// successful load.
	String goodsIdList = "", buyCountList = "";
	int buyCount;
	// pwdStr is the payment password typed in the confirm-receipt dialog; phone is the first goods
	// item's phone from the loaded order detail.
	String pwdStr = "", phone = "";
	String VipPrice;
	// Password dialog for confirming receipt; payZhanghu does nothing while it is null, and
	// ComfirmOrder dismisses it on success.
	Dialog dialog;
	// One map per order row, shared by the adapter and the load-more view, so changes here show
	// after notifyDataSetChanged or reload.
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter = null;
	AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	// Bitmap map passed to every goods-image load in the rows.
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();

	@Override
	@SuppressLint("WrongViewCast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉标题栏
		setContentView(R.layout.xiaofei_bill_manager);
		// Listens for the payment-success broadcast; this registration is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter("pay_success_order");
		registerReceiver(receiver, filter);
		listView = (CustListView) findViewById(R.id.content_view);
		mOrderSelectRow = (TextView) findViewById(R.id.Myorder_row);
		mOrderTip = (TextView) findViewById(R.id.order_tip);
		layout1 = (RelativeLayout) findViewById(R.id.layout);
		mOrderSelect = (TextView) findViewById(R.id.Myorder);
		mOrderTip.setVisibility(View.GONE);

		// Binds OrderNo, GoodsName, OlordStatusStr and VipPriceTotalStr from each row map to the
		// four text views; the last two keys are filled in by getData.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.xiaofei_bill_manager_render1, new String[] { "OrderNo",
						"GoodsName", "OlordStatusStr", "VipPriceTotalStr" },
				new int[] { R.id.txtOrderNo, R.id.txtGoodsName,
						R.id.txtOlordStatus, R.id.txtAmount }) {
			@Override
			public View getView(final int index, View convertView,
					ViewGroup parent) {
				// The parent binds the mapped texts; everything below resets visibility, colors
				// and listeners for this row, because a recycled convertView still carries the
				// state of the row it last showed.
				View view = (View) super.getView(index, convertView, parent);

				final String creditsTotal = dataList.get(index).get(
						"CreditsTotal");
				setTextView(R.id.txtCreditsTotal, "购买成功获" + creditsTotal
						+ "积分", view);

				// Status 03 shows the round button as confirm receipt; any other status hides it
				// and clears its listener, and the 01 and 02 checks below may show it again.
				if (view.findViewById(R.id.btnShouhuo) != null) {
					if (dataList.get(index).get("OlordStatus").equals("03")) {
						view.findViewById(R.id.btnShouhuo).setVisibility(
								View.VISIBLE);
						setTextView(R.id.txtStatus, "确认收货", view);
						// 点击圆形按钮
						view.findViewById(R.id.btnShouhuo).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										// A PassView keyboard for the payment password; when input
										// finishes, payZhanghu starts ComfirmOrder with it.
										final PassView passView = new PassView(
												BillManagerActivity.this,
												1);
										passView.setOnFinishInput(new OnPasswordInputFinish() {
											@Override
											public void inputFinish() {
												pwdStr = passView.getStrPassword();
												payZhanghu(pwdStr);
											}
										});
										RelativeLayout txtCurrentCode = (RelativeLayout) passView
												.findViewById(R.id.txtCurrentCode);
										txtCurrentCode
												.setVisibility(View.GONE);

										LinearLayout zhanghu_info = (LinearLayout) passView
												.findViewById(R.id.zhanghu_info);
										zhanghu_info.setVisibility(View.GONE);
										dialog = initDialog(passView);
										dialog.show();
										// Remembers which row opened the dialog, so ComfirmOrder
										// knows which order to confirm and which row map to
										// update.
										selectDialogIndex = index;
									}
								});
						setTextView(R.id.txtCreditsTotal, "确认后获" + creditsTotal
								+ "积分", view);
					} else {

						view.findViewById(R.id.btnShouhuo).setVisibility(
								View.GONE);
						view.findViewById(R.id.btnShouhuo).setOnClickListener(
								null);
					}
				}
				// 按订单状态设置按钮
				String status = dataList.get(index).get("OlordStatus");
				//订单状态颜色
				((TextView) view.findViewById(R.id.txtOlordStatus))
						.setTextColor(BillManagerActivity.this.getResources()
								.getColor(R.color.gray_text));
				// Status 01 turns the button into pay-now: it stores this row's OnlineOrderID in
				// orderId and loads the order detail.
				if (status != null && status.equals("01")) {
					((TextView) view.findViewById(R.id.txtOlordStatus))
							.setTextColor(BillManagerActivity.this
									.getResources().getColor(R.color.orange));
					view.findViewById(R.id.btnShouhuo).setVisibility(
							View.VISIBLE);
					setTextView(R.id.txtStatus, "去付款", view);
					view.findViewById(R.id.btnShouhuo).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									orderId = (dataList.get(index)
											.get("OnlineOrderID"));
									DataTask task = new DataTask();
									showWaitTranslateNew("正在加载订单信息...",
											task);
									task.execute();
								}
							});

				}
				if (status != null && status.equals("03")) {
					((TextView) view.findViewById(R.id.txtOlordStatus))
							.setTextColor(BillManagerActivity.this
									.getResources()
									.getColor(R.color.orange));
					
				}
				if(status != null && status.equals("07")){
					((TextView) view.findViewById(R.id.txtOlordStatus))
					.setTextColor(BillManagerActivity.this.getResources()
							.getColor(R.color.gray_text));
				}
				// Status 02 turns the button into request-return, which opens the reason dialog
				// for this row's order.
				if (status != null && status.equals("02")) {
					((TextView) view.findViewById(R.id.txtOlordStatus))
							.setTextColor(BillManagerActivity.this
									.getResources().getColor(R.color.red));
					view.findViewById(R.id.btnShouhuo).setVisibility(
							View.VISIBLE);
				
					setTextView(R.id.txtStatus, "申请退货", view);

					view.findViewById(R.id.btnShouhuo).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {

									orderId = (dataList.get(index)
											.get("OnlineOrderID"));
									tuiApply();
								}
							});
				}
				ViewGroup viewGroup = (ViewGroup) view
						.findViewById(R.id.contentGoods);
				// GoodsList is a JSON string inside the row map; each item becomes one inflated
				// goods line in contentGoods.
				List<Map<String, String>> list = ToolUtil.jsonToList(dataList
						.get(index).get("GoodsList"));
				if (list != null && list.size() > 0) {
					viewGroup.removeAllViews();
					for (Map<String, String> map : list) {
						View goodsView = LayoutInflater.from(
								BillManagerActivity.this).inflate(
								R.layout.xiaofei_bill_manager_render_goods_item1, null);
						((TextView) goodsView.findViewById(R.id.txtGoodsName))
								.setText(map.get("GoodsName"));
						((TextView) goodsView.findViewById(R.id.txtCount))
								.setText("×" + map.get("Num"));
						((TextView) goodsView.findViewById(R.id.txtDanjia))
								.setText("￥" + map.get("VipPrice"));
						// Overwrites the row's VipPrice with each item's price, so the last item
						// wins: items priced 10 and then 20 leave "20", which the row click passes
						// to the detail screen.
						dataList.get(index).put("VipPrice", map.get("VipPrice"));
						ImageView imgIcon = ((ImageView) goodsView
								.findViewById(R.id.imgGoodsIcon));
						LinearLayout mLnorderada_num = ((LinearLayout) goodsView
								.findViewById(R.id.mLnorderada_num));
						TextView mTvorderada_num = ((TextView) goodsView
								.findViewById(R.id.mTvorderada_num));

						String imageurl = map.get("ListPic");
						// The view is tagged with the image URL before the asynchronous load
						// starts, with a default image as the placeholder.
						imgIcon.setTag(imageurl);
						imageLoader.showImageAsyn(listViewBitmap, imgIcon,
								imageurl, R.drawable.default_image_01);
						// A mobile item shows its phone number with no copy button; a CDKEY item
						// shows its code with a copy button; otherwise only Specs is shown.
						if (map.get("IsMobile").equals("1")) {
							mLnorderada_num.setVisibility(View.VISIBLE);
							mTvorderada_num.setText("手机号：" + map.get("Phone")
									+ "  "+map.get("Specs"));
							goodsView.findViewById(R.id.mTvorderada_fuzhi)
									.setVisibility(View.GONE);

						} else if (map.get("IsCDKEY").equals("1")) {
							mLnorderada_num.setVisibility(View.VISIBLE);
							mTvorderada_num.setText("兑换码：" + map.get("CDKEY")
									+ "  "+map.get("Specs"));
							goodsView.findViewById(R.id.mTvorderada_fuzhi)
									.setVisibility(View.VISIBLE);

						}else if (map.get("IsCDKEY").equals("0")||map.get("IsMobile").equals("0")) {
							goodsView.findViewById(R.id.mTvorderada_fuzhi)
							.setVisibility(View.GONE);
							mTvorderada_num.setText("  "+map.get("Specs"));
						}
						((TextView)goodsView.findViewById(R.id.mTvorderada_fuzhi)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 Log.d("ddddddddd", "onClick: "+map.get("Phone"));
								// Copies the phone for a mobile item or the CDKEY for a code item,
								// then shows a success tip.
								if (map.get("IsMobile").equals("1")) {
									ToolUtil.copy(BillManagerActivity.this, map.get("Phone"));
									showTip("复制成功");
								}else if (map.get("IsCDKEY").equals("1")) {
									ToolUtil.copy(BillManagerActivity.this, map.get("CDKEY"));
									showTip("复制成功");
								}
							}
						});
						// The txtTiyan label stays visible only when the order status is 04.
						if (status == null || !status.equals("04")) {
							goodsView.findViewById(R.id.txtTiyan)
							.setVisibility(View.GONE);
						}
						viewGroup.addView(goodsView);
					}
				}

				view.findViewById(R.id.btnDel).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {

								showDialog("确定删除订单吗？", "确定删除订单吗？",
										new onDialogClick() {
											public void onClick() {
												// Status is checked again at tap time: only 01
												// orders are sent to DeleteTask, and any other
												// status shows its display name with a cannot-delete
												// message.
												if (dataList.get(index)
														.get("OlordStatus")
														.equals("01")) {
													DeleteTask deleteTask = new DeleteTask();
													showWaitTranslate(
															"正在删除订单信息...",
															deleteTask);
													deleteTask.execute(dataList
															.get(index)
															.get("OnlineOrderID"));
												} else {
													showTip(ToolUtil.getOrderStatus(dataList
															.get(index)
															.get("OlordStatus"))
															+ "的订单无法删除");
												}
											};
										});
							}
						});
				// Opens shipping tracking with this row's order number, express number and express
				// type.
				view.findViewById(R.id.btnLogistics).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// 物流跟踪
								Intent intent = new Intent(
										BillManagerActivity.this,
										BillLogisticsActivity.class);
								intent.putExtra("OrderNo",
										dataList.get(index).get("OrderNo"));

								intent.putExtra("ExpressNo",
										dataList.get(index).get("ExpressNo"));
								intent.putExtra("ExpressType",
										dataList.get(index).get("ExpressType"));
								startActivity(intent);
							}
						});
				// Tapping the row opens the order detail screen with its OnlineOrderID and the
				// VipPrice copied from the last goods item.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BillManagerActivity.this,
								BillInfoActivity.class);
						intent.putExtra("OrderID",
								dataList.get(index).get("OnlineOrderID"));
						intent.putExtra("VipPrice",
								dataList.get(index).get("VipPrice"));
						startActivity(intent);
					}
				});
				return view;
			}
		};
		// The load-more view gets the same list, adapter and dataList, and reload or load-more
		// fills dataList through getData.
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
	}

	PullLoadMoreView loadMoreView = null;
	// 获取数据
	@Override
	public List<Map<String, String>> getData(int page) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", page + "");
			
			params.put("rows", "10");
			
			params.put("OlordStatus", OlordStatus);
			params.put("Type", "1");
			ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(this, "OnlineOrder/GetOnlineOrderLists",
					params));
			if (result.isSuccess()) {
				if (page == 1) {
					loadMoreView.setDataCount(result.getTotal());
				}
				List<Map<String, String>> resultList = result.getResultList();
				if (resultList != null && resultList.size() > 0) {
					for (Map<String, String> map : resultList) {
						// Adds display strings: a price such as 25 becomes "￥25", and the status
						// code becomes its name through ToolUtil.getOrderStatus.
						map.put("VipPriceTotalStr",
								"￥" + map.get("VipPriceTotal"));
						map.put("OlordStatusStr",
								ToolUtil.getOrderStatus(map.get("OlordStatus")));
					}
				}
				return result.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 筛选
	String OlordStatus = "";
	// Opens a popup with two order types below layout1. The experience choice shows the list, and
	// the shop choice hides it and shows the tip text. The row arrow points up while the popup is
	// open and down again when it closes.
	public void MyOrder(View view) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 将布局文件转换成View对象，并获取布局文件中的控件
		View parent = mLayoutInflater.inflate(R.layout.select_layout, null);

		// A new popup is built on every call and replaces the previous one in the field.
		this.popupWindow = new EPopupWindow(this, parent);

		mOrderSelectRow.setBackgroundResource(R.drawable.order_above);
		View mTiyan_order = popupWindow.getContentView()
				.findViewById(R.id.tiyan_order);
		mTiyan_order.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				mOrderTip.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
		View mShop_Order = popupWindow.getContentView()
				.findViewById(R.id.shop_order);
		mShop_Order.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listView.setVisibility(View.GONE);
				mOrderTip.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});

		if (popupWindow != null) {
			popupWindow
					.setOnCloseListener(new EPopupWindow.OnCloseListener() {
						public void close() {
							mOrderSelectRow
									.setBackgroundResource(R.drawable.order_down);
						}
					});
		}

		this.popupWindow.show(layout1, Gravity.BOTTOM);
	}

	// 删除订单
	class DeleteTask extends android.os.AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", params[0]);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						BillManagerActivity.this, "OnlineOrder/DelOnlineOrder", map));
				if (result.isSuccess()) {
					return "success";
				} else {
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
				// Reload rather than a local removal, so paging and the total count come from the
				// server again.
				loadMoreView.reload();
			} else if (result.equals("error")) {
				showTip("订单删除失败！");
			} else {
				showTip(result);
			}
		}
	}

	// 确认收货
	class ComfirmOrder extends android.os.AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("param",
						dataList.get(selectDialogIndex).get("OnlineOrderID"));
				map.put("PayPwd", pwdStr);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						BillManagerActivity.this, "OnlineOrder/ConfirmReceipt",
						map));
				if (result.isSuccess()) {
					return "success";
				} else {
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
				showTip("确认订单成功！");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Updates the row in place to status 04 instead of reloading, so getView hides the
				// confirm button and shows txtTiyan on the next redraw.
				dataList.get(selectDialogIndex).put("OlordStatus", "04");
				dataList.get(selectDialogIndex).put("OlordStatusStr", "确认收货");
				adapter.notifyDataSetChanged();
			} else if (result.equals("error")) {
				// The "error" result only comes from an exception; other failures show the
				// server's message.
				showTip("确认订单失败，清稍后再试");
			} else {
				showTip(result);
			}
		}
	}

	// -1 until a confirm-receipt button has been tapped.
	int selectDialogIndex = -1;

	/**
	 * 切换订单状态标签
	 */
	public void loadAccount(View v) {
		if (loadMoreView.isLoading()) {
			showTip("操作太过频繁，请稍后...");
			return;
		}
		setTextColor(findViewById(R.id.txtAccount0), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount1), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount2), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount3), R.color.black_text);
		findViewById(R.id.txtTempTab1).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab2).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab3).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab4).setVisibility(View.GONE);
		((ViewGroup) v).getChildAt(1).setVisibility(View.VISIBLE);

		setTextColor(((RelativeLayout) v).getChildAt(0), R.color.blue_text);
		OlordStatus = v.getTag().toString();
		loadMoreView.reload();
	}

	// Any failure, such as a view that is not a TextView, is swallowed and leaves the color
	// unchanged.
	private void setTextColor(View textView, int color) {
		try {
			((TextView) textView).setTextColor(getResources().getColor(color));
		} catch (Exception e) {
		}
	}

	// 支付账户
	public void payZhanghu(String pwdStr) {
		if (dialog != null) {
			if (!(StringUtil.stringNotNull(pwdStr))) {
				showTip("请输入支付密码");
				return;
			} else {
				ComfirmOrder comfirmOrder = new ComfirmOrder();
				showWaitTranslate("正在确认，请稍后...", comfirmOrder);
				comfirmOrder.execute(new String[] { pwdStr });
			}
		}
	}
	// Detail map of the last order loaded by DataTask; LoadGoodsInfoTask reads OrderNo,
	// VipPriceTotal and OnlineOrderID from it.
	Map<String, String> data = new HashMap<String, String>();
	// Loads the detail of the order in orderId for the pay-now flow, and on success builds the
	// purchase fields and chains LoadGoodsInfoTask.
	class DataTask extends AsyncTask {

		@Override
		public String doInBackground(String... args) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("OrderID", orderId);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						BillManagerActivity.this, "OnlineOrder/GetOnlineOrderDetail",
						map));

				if (result.isSuccess()) {
					data = result.getMapList();
					return "success";
				} else {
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
				GoodsList = ToolUtil.jsonToList(data.get("GoodsList"));
				// Resets the lists before building them, so a second payment attempt does not add
				// to the first order's values.
				goodsIdList = "";
				buyCountList = "";
				shopname = "";
				for (Map<String, String> map : GoodsList) {
					goodsIdList += map.get("GoodsID") + ",";
					buyCountList += map.get("Num") + ",";
					shopname += map.get("GoodsName");
				}
				if (goodsIdList != null && goodsIdList.length() > 0) {
					// Removes the trailing comma: ids 5 and 8 with counts 1 and 2 give "5,8" and
					// "1,2". shopname joins names with no separator.
					goodsIdList = goodsIdList.substring(0, goodsIdList.length() - 1);
					buyCountList = buyCountList.substring(0, buyCountList.length() - 1);
				}
				StoreID = data.get("StoreID");
				// The goods-detail lookup, phone and buyCount come from the first goods item only.
				GoodsID = GoodsList.get(0).get("GoodsID");
				phone = GoodsList.get(0).get("Phone");
				
				try {
					// If Num is not a number, buyCount keeps its previous value.
					buyCount = Integer.parseInt(GoodsList.get(0).get("Num"));
				} catch (Exception e) {
				}
				LoadGoodsInfoTask infoTask = new LoadGoodsInfoTask();
				showWaitTranslateNew("正在加载商品信息...",infoTask);
				infoTask.execute();
			} else if (result.equals("error")) {
				showTip("加载订单信息失败！");
			} else {
				showTip(result);
			}
		}
	}

	String shopname="";
	List<Map<String, String>> GoodsList;
	/**
	 * 加载商品信息后跳转到确认付款页面
	 */
	class LoadGoodsInfoTask extends AsyncTask {
		@Override
		public String doInBackground(String... args) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("StoreID", StoreID);
				map.put("GoodsID", GoodsID);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						BillManagerActivity.this, "ExpBar/GetGoodsDetail", map));

				if (result.isSuccess()) {
					// On success the server's message field holds the goods detail as JSON, which
					// is parsed into goodsData.
					goodsData = ToolUtil.jsonToMap(result.getMessage());
					return "success";
				} else {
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
				Intent intent = new Intent(BillManagerActivity.this,
						ExpGoodsBuyConfimActivity.class);
				try {
					// Copies every goods-detail field as an extra first. The explicit extras after
					// it replace any same-named keys, so GoodsID becomes the comma list of all
					// goods ids, not the first id.
					Iterator<String> it = goodsData.keySet().iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						intent.putExtra(key, (String) goodsData.get(key));
					}
				} catch (Exception e) {}
				// buyCount is the first item's count, while GoodsID carries the ids of every item.
				intent.putExtra("buyCount", buyCount + "");
				intent.putExtra("StoreID", StoreID);
				intent.putExtra("GoodsID", goodsIdList);
				intent.putExtra("OrderNo", data.get("OrderNo"));
				intent.putExtra("Phone", phone);
				intent.putExtra("shopname", shopname);
				intent.putExtra("total", data.get("VipPriceTotal"));
				intent.putExtra("OnlineOrderID", data.get("OnlineOrderID"));
				intent.putExtra("GoodsExplain", goodsData.get("GoodsExplain"));
				intent.putExtra("smallListPic", goodsData.get("SmallListPic"));
				BillManagerActivity.this.startActivity(intent);
			} else if (result.equals("error")) {
				showTip("加载商品信息失败！");
			} else {
				showTip(result);
			}
		}
	}
	Map<String, String> goodsData = null;

	// 申请退货
	@SuppressLint("NewApi")
	private void tuiApply() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.edit_xunjian_type, null);
		dialog.setContentView(view);
		dialog.show();
		Button leftBtn = (Button) dialog.findViewById(R.id.btnLeft);
		Button rightBtn = (Button) dialog.findViewById(R.id.btnRight);
		final EditText etContent = (EditText) dialog.findViewById(R.id.txtContent);

		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is stored in the remark field because TuiAppltTask reads it from
				// there when it runs.
				remark = etContent.getText().toString().trim();
				if(!(StringUtil.stringNotNull(remark))){
					showTip("退货理由不能为空");
				}else{
				hideInput(etContent);
				TuiAppltTask tuiAppltTask = new TuiAppltTask();
				showWaitTranslateNew("正在提交退货申请...",tuiAppltTask);
				tuiAppltTask.execute();
				dialog.dismiss();
				}
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput(etContent);
				dialog.dismiss();
			}
		});
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (d.getWidth() * 0.9);
		dialog.getWindow().setAttributes(params);
	}

	// 提交退货申请
	class TuiAppltTask extends AsyncTask {
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();

				map.put("Remark", remark);
				map.put("OrderID", orderId);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						BillManagerActivity.this, "OnlineOrder/ReturnOnlineOrder",
						map));
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "申请退货失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("退货申请提交成功,请等待商家确认并退款");
				// Reloads the list so the order shows the status the server now reports.
				loadMoreView.reload();
			} else {
				showTip(result);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering before super.onDestroy keeps the
		// receiver from outliving the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 支付成功后刷新列表
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// Any pay_success_order broadcast reloads the list from page one so paid orders show their
		// new status.
		public void onReceive(Context mContext, Intent intent) {
			loadMoreView.reload();
		}
	};
	private EPopupWindow popupWindow;
	boolean mSelectOrder=false;

}
