/*
 * Fetches the member's debit account on open and shows its Limit and Amount with two decimals. It
 * also links to a rules page in HelpSystemActivity, the ledger list and the limit list, while two
 * entries only show a not-ready tip. GetDebitTask fills the Limit and Amount fields from the
 * response map, and onPostExecute writes them into the views only on success.
 */
package com.alrirex.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.sys.HelpSystemActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class CreditActivity extends BaseActivity {

	Map<String, String> data = null;
	/**
	 * Always two decimals: 1500 shows as 1500.00 and 12.5 as 12.50.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Stays 0 until the task succeeds.
	 */
	double Limit = 0;
	double Amount = 0;
	boolean isVia = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit);
		GetDebitTask task = new GetDebitTask();
		showWaitTranslateNew("正在获取信用信息...", task);
		task.execute();
	}

	public void toCreditInfo(View view) {
		Intent intent = new Intent(this, HelpSystemActivity.class);
		intent.putExtra("url", "http://app.example/index/CreditRules");
		intent.putExtra("title", "规则说明");
		startActivity(intent);
	}

	public void toLedgerList(View view) {
		Intent intent = new Intent(this, AccountLedgerActivity.class);
		startActivity(intent);
	}

	public void toLimitList(View view) {
		Intent intent = new Intent(this, AccountLimitActivity.class);
		startActivity(intent);
	}

	public void toBaoxian(View view) {
		showTip("功能正在开发中...");
	}

	public void toXinyongGou(View view) {
		showTip("功能正在开发中...");
	}

	class GetDebitTask extends AsyncTask {
		@Override
		public String doInBackground(String... params) {
			Map<String, String> map;
			try {
				map = new HashMap<String, String>();
				String resp = HttpUtil.doPost(CreditActivity.this,
						"CERS_Account/GetDebitAccount", map);

				ActionResult result = ToolUtil.parseResult(resp);
				if (result.isSuccess()) {
					// Values arrive as strings in the map; a missing or non-numeric value throws
					// and lands in the catch, which returns the fixed failure text.
					Limit = new Double((String)result.getMapList().get( "Limit"));
					Amount = new Double((String)result.getMapList().get( "Amount"));
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "获取信用信息失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Compared with equals, so any returned message other than "success" is shown as a tip
			// and the views keep their layout text.
			if (result.equals("success")) {
				setTextView(R.id.txtDebit,  df.format(Limit));
				setTextView(R.id.txtAmount,  df.format(Amount));
			} else {
				showTip(result);
			}
		}

	}

}
