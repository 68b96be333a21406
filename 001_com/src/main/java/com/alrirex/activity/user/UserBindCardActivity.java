/*
 * Collects name, phone, ID number and card number, checks that each is filled in, and posts them
 * to My_Security/BindCard from a background task. The task returns "success", the server's
 * message, or "error" after an exception, and onPostExecute turns these into tips. On success it
 * broadcasts "action_refresh_head_view", sets result code 207 and closes.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡
 */
@SuppressLint("NewApi")
public class UserBindCardActivity extends BaseActivity {

	DrawableEditText txtName;
	DrawableEditText txtPhone;
	DrawableEditText txtIdent;
	DrawableEditText txtCardNo;
	DrawableEditText txtCardCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_bind_card);
		txtCardNo = (DrawableEditText) findViewById(R.id.txtCardNo);
		txtIdent = (DrawableEditText) findViewById(R.id.txtIdent);
		txtCardCode = (DrawableEditText) findViewById(R.id.txtCardCode);
		// Card number input is capped at 16 characters; the code field is capped at 8 and masked
		// as a password.
		txtCardNo.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(16) });
		txtCardCode.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(8) });
		txtCardCode.getEditText().setTransformationMethod(
				PasswordTransformationMethod.getInstance());
		txtName = (DrawableEditText) findViewById(R.id.txtName);
		txtPhone = (DrawableEditText) findViewById(R.id.txtPhone);
	}

	/**
	 * 绑定银行卡
	 */
	public void bind(View view) {
		// Fields are checked top to bottom and the first empty one gets the tip and the focus, so
		// only one problem is reported per tap.
		if (!StringUtil.stringNotNull(txtName.getText().toString())) {
			showTip("请输入姓名！");
			requestFocus(txtName);
			return;
		}
		if (!StringUtil.stringNotNull(txtPhone.getText().toString())) {
			showTip("请输入手机号码！");
			requestFocus(txtPhone);
			return;
		}
		if (!StringUtil.stringNotNull(txtIdent.getText().toString())) {
			showTip("请输入您的身份证号！");
			requestFocus(txtIdent);
			return;
		}
		if (!StringUtil.stringNotNull(txtCardNo.getText().toString())) {
			showTip("请输入需要绑定的卡号！");
			requestFocus(txtCardNo);
			return;
		}
		BingTask task = new BingTask();
		showWaitTranslate("正在绑定，请稍后...", task);
		task.execute();
	}

	class BingTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> param = new HashMap<String, String>();
				// The field texts are read here on the background thread when the request is
				// built.
				param.put("CardNo", txtCardNo.getText().toString());
				param.put("Name", txtName.getText().toString());
				param.put("Phone", txtPhone.getText().toString());
				param.put("Ident", txtIdent.getText().toString());
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(UserBindCardActivity.this, "My_Security/BindCard",param));

				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returned only when the request or its parsing throws; onPostExecute shows a generic
			// failure tip for it.
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("恭喜你，卡号绑定成功！");
				// The broadcast is sent and result 207 is set before finishing, so the caller
				// receives 207 only on success.
				Intent intent = new Intent("action_refresh_head_view");
				sendBroadcast(intent);
				setResult(207);
				finish();
			} else if (result.equals("error")) {
				showTip("绑定失败！");
			} else {
				showTip(result);
			}
		}
	}
}
