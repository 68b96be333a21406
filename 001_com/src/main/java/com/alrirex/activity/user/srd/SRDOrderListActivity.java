/*
 * Shows the signed-in user's service reservations as a paged list, and lets the user cancel,
 * delete or rate each one or open its details. onCreate builds a SimpleAdapter over dataList and
 * hands it, with the list view, to a PullLoadMoreView. getData fetches one page from the server
 * and adds the display-only fields the adapter binds. Row buttons start a CancelOrderTask or
 * DeleteOrderTask, or open the rating screen; each path ends in loadMoreView.reload() when it
 * succeeds.
 */
package com.alrirex.activity.user.srd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约服务列表
 */
public class SRDOrderListActivity extends BaseActivity {

	// 订单集合
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	// 适配器
	SimpleAdapter adapter = null;
	// 分页
	PullLoadMoreView loadMoreView = null;
	// 头像加载
	AsyncLoader loader = null;
	// 列表
	CustListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srd_manager_order_service_list);
		loader = new AsyncLoader(this, R.drawable.default_image_01, false);
		listView = (CustListView) findViewById(R.id.listView1);
		// AppointedTimeStr, TransactorStr and EnterpriseName do not come directly from the server
		// row; getData derives them before the rows reach dataList.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.srd_manager_order_service_list_list_render,
				new String[] { "LicensePlate", "EnterpriseName",
						"RessrvSvcItemName", "AppointedTimeStr",
						"TransactorStr" }, new int[] { R.id.txtLicensePlate,
						R.id.txtEnterpriseName, R.id.txtRessrvSvcItem,
						R.id.txtAppointedTime, R.id.txtContact }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final Map<String, String> item = dataList.get(position);
				// 转换状态
				setTextView(R.id.txtStatus,
						getRessrvSvcStatus(item.get("RessrvSvcStatus")), view);
				// Row views can be recycled from another position, so every button, the rating
				// label and the status background are reset to hidden and gray here before the
				// status checks below turn on only what this row needs.
				view.findViewById(R.id.btnCancel).setVisibility(View.GONE);
				view.findViewById(R.id.btnDel).setVisibility(View.GONE);
				view.findViewById(R.id.btnPing).setVisibility(View.GONE);
				view.findViewById(R.id.txtPing).setVisibility(View.GONE);
				TextView txtStatus = (TextView) view
						.findViewById(R.id.txtStatus);
				txtStatus.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_gray_normal));
				// Status codes decide the row's actions: "01" shows cancel on green, "02" shows
				// delete on orange, "03" shows delete on gray, "07" is green with no button, and
				// "06" is handled below; "04" and "05" keep the gray reset state.
				if (item.get("RessrvSvcStatus").equals("03")) {
					view.findViewById(R.id.btnDel).setVisibility(View.VISIBLE);
				}
				if (item.get("RessrvSvcStatus").equals("01")) {
					txtStatus.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_green_normal));
					view.findViewById(R.id.btnCancel).setVisibility(
							View.VISIBLE);
				}
				if (item.get("RessrvSvcStatus").equals("02")) {
					txtStatus.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_orange_normal));
					view.findViewById(R.id.btnDel).setVisibility(View.VISIBLE);
				}
				if (item.get("RessrvSvcStatus").equals("07")) {
					txtStatus.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_green_normal));
				}
				//评价按钮
				if (item.get("RessrvSvcStatus").equals("06")) {
					view.findViewById(R.id.txtPing).setVisibility(View.VISIBLE);
					// Only the exact string "false" in IsEvaluate counts as not yet rated; a
					// missing value or any other value shows the gray already-rated label with no
					// rating button.
					if(StringUtil.stringNotNull(item.get("IsEvaluate")) && item.get("IsEvaluate").equals("false")){
						view.findViewById(R.id.btnPing).setVisibility(
								View.VISIBLE);
						getTextView(R.id.txtPing, view).setTextColor(getResources().getColor(R.color.green));
						getTextView(R.id.txtPing, view).setText("待评价");
					}else{
						view.findViewById(R.id.btnPing).setVisibility(
								View.GONE);
						getTextView(R.id.txtPing, view).setTextColor(getResources().getColor(R.color.gray_text));
						getTextView(R.id.txtPing, view).setText("已评价");
					}
					
				}
				ImageView headImage = (ImageView) view
						.findViewById(R.id.imgHead);
				loader.displayImage(item.get("EnterprisePic"), headImage);
				// 取消
				view.findViewById(R.id.btnCancel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								showDialog("提示", "确定要取消此订单吗？",
										new onDialogClick() {
											@Override
											public void onClick() {
												// The task captures this row's RessrvSvcID through
												// the final item, so the request still targets the
												// row the user tapped even if the view is later
												// recycled.
												CancelOrderTask task = new CancelOrderTask(
														item.get("RessrvSvcID"));
												showWaitTranslateNew(
														"正在取消订单...", task);
												task.execute();
											}
										});
							}
						});
				// 删除
				view.findViewById(R.id.btnDel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								showDialog("提示", "确定要删除此订单吗？",
										new onDialogClick() {
											@Override
											public void onClick() {
												DeleteOrderTask task = new DeleteOrderTask(
														item.get("RessrvSvcID"));
												showWaitTranslateNew(
														"正在删除订单...", task);
												task.execute();
											}
										});
							}
						});
				// 评价
				view.findViewById(R.id.btnPing).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(
										SRDOrderListActivity.this,
										OrderPingActivity.class);
								intent.putExtra("RessrvSvcID", item.get("RessrvSvcID"));
								// Request code 100 is passed here, but onActivityResult checks
								// only the result code.
								startActivityForResult(intent, 100);
							}
						});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(SRDOrderListActivity.this,
								OrderInfoActivity.class);
						intent.putExtra("RessrvSvcID", item.get("RessrvSvcID"));
						startActivity(intent);
					}
				});
				return view;
			}
		};
		// The paging view is given the same dataList instance the adapter reads, so it must be
		// created after the adapter.
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
	}

	/**
	 * Maps a status code to its label, e.g. "05" gives "商家取消"; an unknown code is returned
	 * unchanged as the label.
	 */
	private String getRessrvSvcStatus(String status) {
		if (status.equals("01")) {
			return "新预约";
		} else if (status.equals("02")) {
			return "商家就绪";
		} else if (status.equals("03")) {
			return "用户取消";
		} else if (status.equals("04")) {
			return "失效";
		} else if (status.equals("05")) {
			return "商家取消";
		} else if (status.equals("06")) {
			return "已完成";
		} else if (status.equals("07")) {
			return "服务进行中";
		}
		return status;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100061 triggers a reload, whatever the request code; other results
		// leave the list as it is.
		if(resultCode == 100061){
			loadMoreView.reload();
		}
		
	}
	
	/**
	 * Posts the page number, and on success rewrites each row in place before returning the whole
	 * list; returns null when the result is not successful or any step throws.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getData(int page) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", page + "");
			String result = HttpUtil.doPost(this,
					"My_ReservationService/GetList", map);
			ActionResult action = ToolUtil.parseResultForPage(result);
			if (action.isSuccess()) {
				for (Map<String, String> item : action.getResultList()) {
					// Keeps only the date part, reducing a "yyyy-MM-dd HH:mm:ss" value to
					// "yyyy-MM-dd".
					item.put(
							"AppointedTimeStr",
							ToolUtil.convertTime(item.get("AppointedTime"),
									"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
					// Joins contact and phone with full-width parentheses, e.g. Transactor "A" and
					// Phone "123" give "A（123）".
					item.put("TransactorStr", item.get("Transactor") + "（"
							+ item.get("Phone") + "）");
					// 解析商家信息
					Map<String, String> enterprise = ToolUtil.jsonToMap(item
							.get("Enterprise"));
					// The Enterprise field is a nested JSON string; when it parses to an empty or
					// null map, the row gets no EnterpriseName and that field stays blank.
					if (enterprise != null && enterprise.size() > 0) {
						item.put("EnterpriseName",
								enterprise.get("EnterpriseName"));
						// 处理门店ID
						if (enterprise.containsKey("StoreID")) {
							item.put("StoreID", enterprise.get("StoreID"));
						}
					}
				}
				return action.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除订单
	 */
	class DeleteOrderTask extends AsyncTask {
		String RessrvSvcID = "";

		public DeleteOrderTask(String RessrvSvcID) {
			this.RessrvSvcID = RessrvSvcID;
		}

		/**
		 * Returns "success", the server's message on an unsuccessful result, or a fixed failure
		 * text when the request throws; onPostExecute relies on the "success" marker.
		 */
		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("RessrvSvcID", RessrvSvcID);
				String result = HttpUtil.doPost(SRDOrderListActivity.this,
						"My_ReservationService/Delete", map);
				ActionResult action = ToolUtil.parseResult(result);
				if (action.isSuccess()) {
					return "success";
				}
				return action.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "删除订单失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Hides the wait dialog first, then on success reloads the list so the deleted
			// reservation disappears; any other string is shown to the user as the error.
			if (result.equals("success")) {
				showTip("删除订单成功");
				loadMoreView.reload();
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * 取消订单
	 */
	class CancelOrderTask extends AsyncTask {
		String RessrvSvcID = "";
		public CancelOrderTask(String RessrvSvcID) {
			this.RessrvSvcID = RessrvSvcID;
		}
		/**
		 * Same contract as the delete task, but against the Cancel endpoint: "success", the server
		 * message, or a fixed failure text.
		 */
		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("RessrvSvcID", RessrvSvcID);
				String result = HttpUtil.doPost(SRDOrderListActivity.this,
						"My_ReservationService/Cancel", map);
				ActionResult action = ToolUtil.parseResult(result);
				if (action.isSuccess()) {
					return "success";
				}
				return action.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "取消订单失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// A successful cancel reloads the list so the row shows its new status and buttons.
			if (result.equals("success")) {
				showTip("取消订单成功");
				loadMoreView.reload();
			} else {
				showTip(result);
			}
		}
	}

}
