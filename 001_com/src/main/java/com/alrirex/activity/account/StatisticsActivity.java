/*
 * Loads the base account's totals. onCreate shows a wait dialog and runs GetSummary. Its
 * background step posts with AccountType Base and empty month and business values, then copies the
 * result map into data. onPostExecute shows ExpendSum and IncomeSum, or else the error text.
 */
package com.alrirex.activity.account;

import android.os.Bundle;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账单统计：基本账户的支出和收入合计（My_Account/GetAccountSummary）。
 */
public class StatisticsActivity extends BaseActivity {
	/**
	 * Written on the background thread and read in onPostExecute, which runs only after the
	 * background step has finished.
	 */
	Map<String, String> data = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_statistics);
		showWaitDialog("加载中...");
		new GetSummary().execute();
	}

	class GetSummary extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("AccountType", "Base");
				map.put("YearMonth", "");
				map.put("BusinessType", "");
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(StatisticsActivity.this, "My_Account/GetAccountSummary", map));
				if (result.isSuccess()) {
					data.putAll(result.getMapList());
					// "success" is a marker string; any other return value is shown as the error,
					// e.g. the server's message, or "加载失败" after an exception.
					return "success";
				}
				return result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "加载失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// A missing key appears as "null" after the currency sign, because string
				// concatenation turns a null from data.get into that text.
				setTextView(R.id.txtExpendSum, "支出  ¥ " + data.get("ExpendSum"));
				setTextView(R.id.txtIncomeSum, "收入  ¥ " + data.get("IncomeSum"));
			} else {
				showTip(result);
			}
		}
	}
}
