/*
 * Lists the account consumption ledger page by page. getData posts page, rows and AccountType to
 * CERS_Account/GetAccountLedger, adds an amount label and a short date to each row, and returns
 * the rows. The adapter and dataList are shared with PullLoadMoreView, and getView picks each
 * row's icon from ActType while the layout also shows ActType as text.
 */
package com.alrirex.activity.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信易通消费明细
 * 
 */
@SuppressLint("ResourceAsColor")
public class AccountLedgerActivity extends BaseActivity {

	CustListView listView;

	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	SimpleAdapter adapter = null;

	PullLoadMoreView loadMoreView = null;

	String AccountType = "Credits";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_main);
		this.findViewById(R.id.contentBar).setVisibility(View.GONE);
		this.setTextView(R.id.txtTitle, "信易通消费明细");

		listView = (CustListView) this.findViewById(R.id.listView1);
		adapter = new SimpleAdapter(this, dataList,
				R.layout.account_ledger_list_render, new String[] { "Date",
						"Remark", "AmountTip", "ActType" }, new int[] {
						R.id.txtDate, R.id.txtRemark, R.id.txtAmount,
						R.id.txtActType }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ImageView imgHead = (ImageView) view
						.findViewById(R.id.imgHead);
				// Each branch sets the icon, so recycled rows are always redrawn. Codes other than
				// TF, CZ and GW, and null, use m_icon_other.
				String  ActType = dataList.get(position).get("ActType");
				if (ActType != null && ActType.equals("TF")) {
					imgHead.setImageDrawable(getResources().getDrawable(
							R.drawable.m_icon_zhuanzhang));
				} else if (ActType != null && ActType.equals("CZ")) {
					imgHead.setImageDrawable(getResources().getDrawable(
							R.drawable.m_icon_chong));
				} else if (ActType != null && ActType.equals("GW")) {
					imgHead.setImageDrawable(getResources().getDrawable(
							R.drawable.m_icon_gouwu));
				} else {
					imgHead.setImageDrawable(getResources().getDrawable(
							R.drawable.m_icon_other));
				}
				return view;
			}
		};
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();

	}

	/**
	 * Returns one page of at most 10 rows, or null on a failed result or any exception. Only page
	 * 1 updates loadMoreView's data count from the server total.
	 */
	@Override
	public List<Map<String, String>> getData(int page) {

		try {
			Map<String, String> args = new HashMap<String, String>();
			args.put("page", "" + page);
			args.put("rows", "10");
			args.put("AccountType", AccountType);

			String url = "CERS_Account/GetAccountLedger";

			ActionResult ar = ToolUtil.parseResultForPage(HttpUtil.doPost(this,
					url, args));
			// Amount is rounded to a whole number, e.g. 3.20 gives 3. An unparsable value stays as
			// the raw string.
			DecimalFormat format = new DecimalFormat("0");
			if (ar.isSuccess()) {
				if (page == 1) {
					loadMoreView.setDataCount(ar.getTotal());
				}
				List<Map<String, String>> data = ar.getResultList();
				if (data != null && data.size() > 0) {
					for (Map<String, String> item : data) {
						String amount = (String) item.get("Amount");
						try {
							amount = format.format((Double.parseDouble(amount)));
						} catch (Exception ex) {
						}
						// The label is SaleLogType followed by the rounded amount. Date is
						// ModiDate reformatted without seconds.
						item.put("AmountTip", item.get("SaleLogType") + amount);
						item.put("Date", ToolUtil.convertTime(
								(String) item.get("ModiDate"),
								"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
					}
				}
				// Rows are returned after their keys were added in place.
				return ar.getResultList();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
