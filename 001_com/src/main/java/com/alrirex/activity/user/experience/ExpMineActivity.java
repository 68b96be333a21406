/*
 * Shows the user's orders filtered by a status tab, in pages loaded through getData and rendered
 * by a SimpleAdapter over the shared dataList. Each row draws its goods from a JSON string and
 * offers delete, logistics and detail actions. Rows with status "03" also offer a confirm-receipt
 * action. That action opens a password dialog, records the row in selectDialogIndex and the input
 * in pwdStr, then runs ComfirmOrder. On success, ComfirmOrder rewrites that row's status locally
 * to "04", which makes its goods open the report screen. Switching tabs changes the OlordStatus
 * filter and reloads the list.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import com.alrirex.activity.user.report.AddReportActivity;
import com.alrirex.activity.xiaofei.BillInfoActivity;
import com.alrirex.activity.xiaofei.BillLogisticsActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ExpMineActivity extends BaseActivity {
	LinearLayout contentTab;
	CustListView listView;
	// Rows come back from the server as string maps; getData adds VipPriceTotalStr and
	// OlordStatusStr, and the adapter and loadMoreView share this list.
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter = null;
	AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	// Cache map handed to imageLoader on every goods thumbnail load.
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	PullLoadMoreView loadMoreView = null;
	// Holds the row whose confirm-receipt dialog was last opened; it stays -1 until then, and
	// ComfirmOrder reads it both for the request and for the local update.
	int selectDialogIndex = -1;
	Dialog dialog;
	// The status filter sent with every page request, taken from the tag of the selected tab view.
	String OlordStatus = "";
	// Index of the contentTab child selected first, read from the "tabIndex" intent extra with a
	// default of 0.
	int tabIndex = 0;
	// The password from the last finished input; ComfirmOrder sends this field, not its execute
	// argument.
	String pwdStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_mine);
		contentTab = (LinearLayout) findViewById(R.id.contentTab);
		tabIndex = getIntent().getIntExtra("tabIndex", 0);
		listView = (CustListView) findViewById(R.id.content_view);
		adapter = new SimpleAdapter(this, dataList, R.layout.xiaofei_bill_manager_render,
				new String[] { "OrderNo", "GoodsName", "OlordStatusStr", "VipPriceTotalStr" },
				new int[] { R.id.txtOrderNo, R.id.txtGoodsName, R.id.txtOlordStatus, R.id.txtAmount }) {
			@Override
			@SuppressWarnings("unchecked")
			public View getView(final int index, View convertView, ViewGroup parent) {
				View view = super.getView(index, convertView, parent);
				// Views that lack this button are skipped, hence the null check.
				if (view.findViewById(R.id.btnShouhuo) != null) {
					// Rows are recycled, so the else branch must hide the button and drop its
					// listener; otherwise a reused row would keep another order's confirm action.
					if (dataList.get(index).get("OlordStatus").equals("03")) {
						view.findViewById(R.id.btnShouhuo).setVisibility(View.VISIBLE);
						view.findViewById(R.id.btnShouhuo).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final PassView passView = new PassView(ExpMineActivity.this, 1);
								// Once input finishes, the password is stored in pwdStr and passed
								// to payZhanghu, which starts the confirmation.
								passView.setOnFinishInput(new OnPasswordInputFinish() {
									@Override
									public void inputFinish() {
										pwdStr = passView.getStrPassword();
										payZhanghu(pwdStr);
									}
								});
								((RelativeLayout) passView.findViewById(R.id.txtCurrentCode)).setVisibility(View.GONE);
								((LinearLayout) passView.findViewById(R.id.zhanghu_info)).setVisibility(View.GONE);
								dialog = initDialog(passView);
								dialog.show();
								// Recording the row here makes ComfirmOrder act on the order that
								// opened this dialog.
								selectDialogIndex = index;
							}
						});
					} else {
						view.findViewById(R.id.btnShouhuo).setVisibility(View.GONE);
						view.findViewById(R.id.btnShouhuo).setOnClickListener(null);
					}
				}
				((TextView) (view.findViewById(R.id.txtWuliuStatus)))
						.setText(Html.fromHtml(dataList.get(index).get("ExpressState")));
				final String olordStatus = dataList.get(index).get("OlordStatus");
				((TextView) (view.findViewById(R.id.txtOlordStatus))).setTextColor(getResources().getColor(
						R.color.gray_text));
				if (olordStatus != null && (olordStatus.equals("01") || olordStatus.equals("03"))) {
					((TextView) (view.findViewById(R.id.txtOlordStatus))).setTextColor(getResources().getColor(
							R.color.orange));
				}
				if (olordStatus != null && olordStatus.equals("02")) {
					((TextView) (view.findViewById(R.id.txtOlordStatus))).setTextColor(getResources().getColor(
							R.color.red));
				}

				ViewGroup contentGoods = (ViewGroup) view.findViewById(R.id.contentGoods);

				// GoodsList is a JSON string parsed on every bind; old goods views are removed
				// only when the parsed list is non-empty.
				List<Map<String, String>> goodsList = ToolUtil.jsonToList(dataList.get(index).get("GoodsList"));
				if (goodsList != null && goodsList.size() > 0) {
					contentGoods.removeAllViews();
					for (final Map<String, String> goods : goodsList) {
						View itemView = LayoutInflater.from(ExpMineActivity.this).inflate(
								R.layout.xiaofei_bill_manager_render_goods_item, null);
						((TextView) itemView.findViewById(R.id.txtGoodsName)).setText(goods.get("GoodsName"));
						((TextView) itemView.findViewById(R.id.txtCount)).setText("×" + goods.get("Num"));

						ImageView image = (ImageView) itemView.findViewById(R.id.imgGoodsIcon);
						final String imageUrl = "http://admin.example/" + goods.get("ListPic");
						// The URL is set as the view's tag before the asynchronous load, and the
						// default image is passed for use until the bitmap arrives.
						image.setTag(imageUrl);
						imageLoader.showImageAsyn(listViewBitmap, image, imageUrl, R.drawable.default_image_01);
						// 订单状态为已确认收货
						if (olordStatus != null && olordStatus.equals("04")) {
							// Only goods of orders with status "04" become clickable, showing the
							// extra label and opening AddReportActivity with that GoodsID.
							itemView.setClickable(true);
							itemView.findViewById(R.id.txtTiyan).setVisibility(View.VISIBLE);
							itemView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ExpMineActivity.this, AddReportActivity.class);
									intent.putExtra("GoodsID", goods.get("GoodsID"));
									startActivity(intent);
								}
							});
						} else {
							itemView.findViewById(R.id.txtTiyan).setVisibility(View.GONE);
						}
						contentGoods.addView(itemView);
					}
				}
				view.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletion runs only after the confirm dialog; the wait indicator is bound
						// to the task before it runs with the row's OnlineOrderID.
						showDialog("确定删除订单吗？", "确定删除订单吗？", new onDialogClick() {
							@Override
							public void onClick() {
								DeleteTask task = new DeleteTask();
								showWaitTranslate("正在删除订单信息...", task);
								task.execute(dataList.get(index).get("OnlineOrderID"));
							}
						});
					}
				});
				view.findViewById(R.id.btnLogistics).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the order and express identifiers of this row to the logistics
						// screen.
						Intent intent = new Intent(ExpMineActivity.this, BillLogisticsActivity.class);
						intent.putExtra("OrderNo", dataList.get(index).get("OrderNo"));
						intent.putExtra("ExpressNo", dataList.get(index).get("ExpressNo"));
						intent.putExtra("ExpressType", dataList.get(index).get("ExpressType"));
						startActivity(intent);
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping anywhere else on the row opens the order detail screen by
						// OnlineOrderID.
						Intent intent = new Intent(ExpMineActivity.this, BillInfoActivity.class);
						intent.putExtra("OrderID", dataList.get(index).get("OnlineOrderID"));
						startActivity(intent);
					}
				});
				return view;
			}
		};

		// The filter is taken from the initial tab's tag before loadMoreView is built and
		// initialised.
		OlordStatus = contentTab.getChildAt(tabIndex).getTag().toString();
		setTabView(contentTab.getChildAt(tabIndex));
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
	}

	// Ignores taps while a page is loading; otherwise it highlights the tapped tab, takes its tag
	// as the new filter and reloads from the start.
	public void loadAccount(View v) {
		if (loadMoreView.isLoading()) {
			showTip("操作太过频繁，请稍后...");
			return;
		}
		setTabView(v);
		OlordStatus = v.getTag().toString();
		loadMoreView.reload();
	}

	// Expects each tab to be a RelativeLayout with its label at child 0 and an indicator at child
	// 1; all four labels turn black and all four indicators are hidden before the tapped tab is
	// marked.
	private void setTabView(View v) {
		setTextColor(findViewById(R.id.txtAccount0), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount1), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount2), R.color.black_text);
		setTextColor(findViewById(R.id.txtAccount3), R.color.black_text);
		findViewById(R.id.txtTempTab1).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab2).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab3).setVisibility(View.GONE);
		findViewById(R.id.txtTempTab4).setVisibility(View.GONE);
		((ViewGroup) v).getChildAt(1).setVisibility(View.VISIBLE);
		setTextColor(((RelativeLayout)v).getChildAt(0), R.color.blue_text);
	}

	private void setTextColor(View v, int id) {
		// Any failure is swallowed, so a missing view or one that is not a TextView is simply left
		// unchanged.
		try {
			((TextView) v).setTextColor(getResources().getColor(id));
		} catch (Exception e) {
		}
	}

	public void payZhanghu(String pwd) {
		// Does nothing unless a confirm dialog was created; an empty password shows a tip instead
		// of starting the task.
		if (dialog != null) {
			if (!StringUtil.stringNotNull(pwd)) {
				showTip("请输入支付密码");
				return;
			}
			ComfirmOrder task = new ComfirmOrder();
			showWaitTranslate("正在确认，请稍后...", task);
			task.execute(pwd);
		}
	}

	@Override
	public List<Map<String, String>> getData(int pageIndex) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", pageIndex + "");
			params.put("rows", "10");
			params.put("OlordStatus", OlordStatus);
			params.put("Type", "1");
			String postResult = HttpUtil.doPost(this, "OnlineOrder/GetOnlineOrderLists", params);
			ActionResult result = ToolUtil.parseResultForPage(postResult);
			if (result.isSuccess()) {
				if (pageIndex == 1) {
					loadMoreView.setDataCount(result.getTotal());
				}
				List<Map<String, String>> orders = result.getResultList();
				if (orders != null && orders.size() > 0) {
					for (Map<String, String> order : orders) {
						// A VipPriceTotal of "25.00" becomes "总价格：￥25.00", and the status code is
						// turned into display text by ToolUtil.getOrderStatus.
						order.put("VipPriceTotalStr", "总价格：￥" + order.get("VipPriceTotal"));
						order.put("OlordStatusStr", ToolUtil.getOrderStatus(order.get("OlordStatus")));
					}
				}
				return result.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Returns "success", the server's message, or "error" on an exception; onPostExecute shows a
	// tip for each and reloads the list only on success.
	class DeleteTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> paramsTmp = new HashMap<String, String>();
				paramsTmp.put("id", params[0]);
				String postResult = HttpUtil.doPost(ExpMineActivity.this, "OnlineOrder/DelOnlineOrder", paramsTmp);
				ActionResult result = ToolUtil.parseResult(postResult);
				if (result.isSuccess()) {
					return "success";
				} else {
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
				showTip("订单删除成功！");
				loadMoreView.reload();
			} else if (result.equals("error")) {
				showTip("订单删除失败！");
			} else {
				showTip(result);
			}
		}
	}

	// Sends the selected row's OnlineOrderID as "param" together with pwdStr, and returns
	// "success", the server message, or "error".
	class ComfirmOrder extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> paramsTmp = new HashMap<String, String>();
				paramsTmp.put("param", dataList.get(selectDialogIndex).get("OnlineOrderID"));
				paramsTmp.put("PayPwd", pwdStr);
				String postResult = HttpUtil.doPost(ExpMineActivity.this, "OnlineOrder/ConfirmReceipt", paramsTmp);
				ActionResult result = ToolUtil.parseResult(postResult);
				if (result.isSuccess()) {
					return "success";
				} else {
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
				showTip("确认订单成功！");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Updating the row locally avoids a reload: after notifyDataSetChanged the row
				// hides its confirm button and its goods become clickable for reports.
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
