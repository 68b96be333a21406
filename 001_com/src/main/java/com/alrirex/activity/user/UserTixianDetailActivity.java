/*
 * Lists the member's withdrawal records and opens a detail screen for the one tapped. onCreate
 * binds a SimpleAdapter to dataList1 and starts LoadDataListTask, which posts to
 * My_Account/GetWithdrawalsList and adds display fields such as AmountStr, eBankStatusStr and
 * AppDateStr to each returned map on the background thread. On success it replaces dataList1's
 * contents and notifies the adapter. The adapter's getView sets the channel label, icon and status
 * colour per row, and its click listener passes that row's fields to takeCashDetailActivity.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTixianDetailActivity extends BaseActivity {

	/**
	 * The adapter holds this list by reference, so it is only changed through clear and addAll and
	 * the adapter keeps seeing the same object.
	 */
	List<Map<String, String>> dataList1 = new ArrayList<Map<String, String>>();

	ListView listView1;
	SimpleAdapter adapter1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_tixian_detail);

		listView1 = (ListView) findViewById(R.id.listView1);
		// The four keys map in order to the four view ids, so each row shows payType,
		// eBankStatusStr, AmountStr and AppDateStr; payType holds the eBankType value copied in by
		// the loader.
		adapter1 = new SimpleAdapter(this, dataList1,
				R.layout.user_cash_render, new String[] { "payType",
						"eBankStatusStr", "AmountStr", "AppDateStr" },
				new int[] { R.id.where_tixian,R.id.txteBankStatus,
						R.id.txtAmount, R.id.txtAppDate }) {
			// super.getView binds the four text fields, then the label, icon and status colour for
			// this index are set on top of that view.
			public View getView(final int index, View view, ViewGroup viewGroup) {
				View view1 = super.getView(index, view, viewGroup);
				String eBankStatus = dataList1.get(index).get("eBankStatus");
				String payType = dataList1.get(index).get("payType");// wx支付宝
				ImageView typeimg = (ImageView) view1
						.findViewById(R.id.paytype_icon);
				// Comparison ignores case, so ALI, ali and Ali all pick the ALI label and icon; a
				// value matching none of the three keeps the text bound from payType.
				if(payType.equalsIgnoreCase("ALI")){
					setTextView(R.id.where_tixian, "提现到支付宝", view1);
					typeimg.setBackgroundResource(R.drawable.account_alipay);
				}else if(payType.equalsIgnoreCase("WX")){
					setTextView(R.id.where_tixian, "提现到微信", view1);
					typeimg.setBackgroundResource(R.drawable.paytype_wx);
				}else if(payType.equalsIgnoreCase("SEL")){
					setTextView(R.id.where_tixian, "提现到翼支付", view1);
					typeimg.setBackgroundResource(R.drawable.paytype_yi);
				}
				// R is gray and N orange; the others keep the default colour.
				((TextView) view1.findViewById(R.id.txteBankStatus)).setTextColor(getResources().getColor(R.color.black_text));
				if (eBankStatus.equals("R")) {// 驳回
					TextView txteBankStatus = (TextView) view1
							.findViewById(R.id.txteBankStatus);
					txteBankStatus
							.setTextColor(getResources().getColor(R.color.gray));
				}
				if (eBankStatus.equals("N")) {
					TextView txteBankStatus = (TextView) view1
							.findViewById(R.id.txteBankStatus);
					txteBankStatus.setTextColor(Color.parseColor("#CD6600"));
				}
				// A new listener is set on each bind and captures index, so a tap reads the map at
				// that position in dataList1.
				view1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Map<String, String> map = dataList1.get(index);
						Intent i = new Intent(UserTixianDetailActivity.this,
								takeCashDetailActivity.class);
						i.putExtra("OrderNoStr",
								map.put("OrderNoStr", map.get("OrderNo")));
						i.putExtra(
								"eBankStatusStr",
								map.put("eBankStatusStr",
										getStatus(map.get("eBankStatus"))));
						i.putExtra("AmountStr",
								map.put("AmountStr", "￥" + map.get("Amount")));
						i.putExtra(
								"AppDateStr",
								map.put("AppDateStr", ToolUtil.convertTime(map
										.get("AppDate"), "yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm")));
						i.putExtra("RemarkStr",
								map.put("RemarkStr", map.get("Remark")));
						i.putExtra("payType",
								map.put("payType", map.get("eBankType")));// wx微信
																			// ali支付宝
																			// sel翼支付
						startActivity(i);
					}
				});
				return view1;
			};
		};
		listView1.setAdapter(adapter1);

		LoadDataListTask task = new LoadDataListTask();
		showWaitTranslate("正在加载提现记录...", task);
		task.execute();
	}

	/**
	 * Maps the one-letter status code to its label; any code other than N, S, F, A or R yields an
	 * empty string. LoadDataListTask declares an identical method, which its own calls resolve to.
	 */
	private String getStatus(String s) {// *提现状态，N-等待支付（审核中），S-提现成功，F-提现失败，A-人工补单,R-驳回
		String state = "";
		if (s.equals("N")) {
			state = "等待支付";
		} else if (s.equals("S")) {
			state = "提现成功";
		} else if (s.equals("F")) {
			state = "提现失败";
		} else if (s.equals("A")) {
			state = "人工补单";
		} else if (s.equals("R")) {
			state = "提现驳回";
		}
		return state;
	}

	class LoadDataListTask extends AsyncTask<String, Integer, String> {
		// loaded here and shown on the main thread, where the list view reads dataList1
		private List<Map<String, String>> list;

		@Override
		protected String doInBackground(String... params) {
			try {

				Map<String, String> para = new HashMap<String, String>();
				// 2147483647 is Integer.MAX_VALUE, so the row count sent is the largest an int
				// allows.
				para.put("row", "2147483647");

				String json = HttpUtil.doPost(UserTixianDetailActivity.this,
						"My_Account/GetWithdrawalsList", para);

				ActionResult result = ToolUtil.parseResultForPage(json);

				if (result.isSuccess()) {
					list = result.getResultList();

					// Display fields are derived here, off the main thread, so getView only reads
					// prepared strings: Amount 50 becomes AmountStr ￥50, and AppDate is converted
					// from the yyyy-MM-dd HH:mm:ss pattern to yyyy-MM-dd HH:mm, dropping the
					// seconds.
					for (Map<String, String> map : list) {
						map.put("OrderNoStr", map.get("OrderNo"));
						map.put("eBankStatusStr",
								getStatus(map.get("eBankStatus")));
						map.put("AmountStr", "￥" + map.get("Amount"));
						map.put("FeeStr", "手续费：￥" + map.get("Fee"));
						map.put(
								"AppDateStr",
								ToolUtil.convertTime(map.get("AppDate"),
										"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
						map.put("RemarkStr", map.get("Remark"));
						map.put("payType", map.get("eBankType"));// wx微信 ali支付宝
																	// sel翼支付
					}

					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				// Any exception, from the request or the parsing, becomes the "error" marker,
				// which onPostExecute turns into a generic load-failure tip.
				return "error";
			}
		}

		private String getStatus(String s) {// *提现状态，N-等待支付（审核中），S-提现成功，F-提现失败，A-人工补单,R-驳回
			String state = "";
			if (s.equals("N")) {
				state = "等待支付";
			} else if (s.equals("S")) {
				state = "提现成功";
			} else if (s.equals("F")) {
				state = "提现失败";
			} else if (s.equals("A")) {
				state = "人工补单";
			} else if (s.equals("R")) {
				state = "提现驳回";
			}
			return state;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// list is assigned only on the success path, so it is read here only when result
				// is "success".
				dataList1.clear();
				dataList1.addAll(list);
				adapter1.notifyDataSetChanged();
			} else if (result.equals("error")) {
				showTip("加载提现记录信息失败！");
			} else {
				showTip(result);
			}
		}
	}
}
