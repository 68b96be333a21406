/*
 * Shows a six-digit payment-password entry screen and, once entry finishes, sends the new password
 * to one of two server endpoints picked by the "type" intent extra. onCreate builds a PassView,
 * titles it and registers a finish listener. The listener copies the entered digits into
 * passwordStr and calls doUpdatePwd. doUpdatePwd validates the password and starts UpdatePwdTask
 * or UpdateCodePwdTask. Each task reads passwordStr on a background thread, turns the server reply
 * into "success", the server's message or "error", and reports that on the UI thread.
 */
package com.alrirex.activity.ziyuan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.MainActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {
	private PassView passView;
	/**
	 * Shared by the finish listener, doUpdatePwd and both background tasks; it stays empty until
	 * the first input finishes.
	 */
	private String passwordStr = "";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passView = new PassView(ResetPwdActivity.this, 2);
		setContentView(passView);
		TextView pay_title = (TextView) passView.findViewById(R.id.pay_title);
		RelativeLayout txtCurrentCode = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
		pay_title.setText("设置支付密码");
		txtCurrentCode.setVisibility(View.VISIBLE);
		//添加输入完毕事件监听器
		passView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				// The password is copied before any check, so doUpdatePwd and the tasks always
				// read the latest entry.
				passwordStr = passView.getStrPassword();
				doUpdatePwd();
			}
		});
	}
	/**
	 * 修改支付密码
	 */
	public void doUpdatePwd() {
		if (StringUtil.stringNotNull(passwordStr)) {
			// Anything shorter than 6 characters gets the same tip as an empty entry, so no
			// request is sent.
			if(passwordStr.length()<6){
				showTip("请填写新密码");
				return;
			}
			// A "type" extra of "1" uses the old-password style endpoint. Any other value uses the
			// code-based reset, which also needs the "code" extra.
			if (getIntent().getStringExtra("type").equals("1")) {
				UpdatePwdTask task = new UpdatePwdTask();
				showWaitTranslate("正在修改密码，请稍后...", task);
				task.execute();
			} else {
				UpdateCodePwdTask task = new UpdateCodePwdTask();
				showWaitTranslate("正在修改密码，请稍后...", task);
				task.execute();
			}
		} else {
			showTip("请填写新密码");
		}
	}
	class UpdatePwdTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The old password is sent empty, and the new one fills both confirmation fields,
				// so the server sees them as matching.
				map.put("oldpwd", "");
				map.put("newpwd1", passwordStr);
				map.put("newpwd2", passwordStr);
				map.put("type", "ele");
				// A successful result becomes the marker "success", and a failed one passes the
				// server's message through. An exception falls through to the "error" return
				// below.
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						ResetPwdActivity.this, "index/UpdatePwd", map));
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception, because both branches of the try return.
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("支付密码修改成功！");
				// Only this endpoint goes on to MainActivity with msg "true"; the code-based task
				// just closes this screen.
				Intent it = new Intent(ResetPwdActivity.this, MainActivity.class);
				it.putExtra("msg", "true");
				startActivity(it);
				finish();
			} else if (result.equals("error")) {
				showTip("修改失败！");
			} else {
				showTip(result);
			}
		}
	}
	class UpdateCodePwdTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The verification code comes from the launching intent's "code" extra.
				map.put("Code", getIntent().getStringExtra("code"));
				map.put("NewPassword", passwordStr);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(
						ResetPwdActivity.this, "Index/UpdatePayPwd", map));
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
				showTip("支付密码修改成功！");
				finish();
			} else if (result.equals("error")) {
				showTip("修改失败！");
			} else {
				showTip(result);
			}
		}
	}
}
