/*
 * Collects a withdrawal holder name and a payment account, posts them to
 * My_Account/AddWithdrawalsAccount on a background task, and returns RESULT_OK to the caller on
 * success. onCreate prefills the name from the current user. submit checks both fields before
 * starting AddAccountTask. That task's string result then drives onPostExecute.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class AddNewTixianAccountActivity extends BaseActivity {

	private EditText tixianName,tixianAccount;
	private Map<String, String> user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_tixian_account);
		user=getCurrentUser();
		
		tixianName=(EditText) findViewById(R.id.tixianName);
		tixianAccount=(EditText) findViewById(R.id.tixianAccount);
		
		// The name starts as the current user's MemberName but stays editable, and the typed value
		// is what gets posted.
		tixianName.setText(user.get("MemberName"));
	}
	


	public void submit(View button) {
	    
		// Fields are checked in order, name before account. The first trimmed field that
		// StringUtil.stringNotNull rejects shows a tip and returns, so no task starts.
		if(!StringUtil.stringNotNull(tixianName.getText().toString().trim())){
			showTip("请填写提现人姓名");
			return;
		}
		
		if(!StringUtil.stringNotNull(tixianAccount.getText().toString().trim())){
			showTip("请填写支付宝账号");
			return;
		}
		

		
		AddAccountTask addAccountTask = new AddAccountTask();
		// The wait dialog is handed the task before execute, and onPostExecute calls hideWait on
		// every path.
		showWaitTranslateNew("正在保存提现账户...", addAccountTask);
		addAccountTask.execute();
	}

	class AddAccountTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> para = new HashMap<String, String>();
				
				para.put("MemberName", tixianName.getText().toString().trim());
				para.put("Account", tixianAccount.getText().toString().trim());
				// Withdraw and pay types are fixed, so only the two form fields vary per request.
				para.put("WithdrawType", "00");
				para.put("PayType", "ALI");
				
				ActionResult result = ToolUtil.parseResult(
						HttpUtil.doPost(AddNewTixianAccountActivity.this, "My_Account/AddWithdrawalsAccount", para));
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				// Any exception, network or parsing, becomes the literal "error", which
				// onPostExecute shows as the tip.
				return "error";
			}

		}

		protected void onPostExecute(String result) {

			hideWait();

			if (result.equals("success")) {
			    Intent data = new Intent();
			    setResult(RESULT_OK,data);
				finish();
			} else {

				showTip(result);
			}
		}
	}
}
