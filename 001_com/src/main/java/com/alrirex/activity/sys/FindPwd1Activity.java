/*
 * Runs the first step of password recovery. getCode checks the phone format and posts it to
 * "Index/GetPwd_CheckPhone"; on success the returned message is kept as memberId and the code
 * button locks for a 60-second countdown. submit checks the phone and code, then posts memberId
 * and the code to "Index/GetPwd_ValidateCode"; on success it opens FindPwd2Activity with both
 * values and finishes. memberId starts empty and is set only by a successful GetCodeTask, and both
 * the validation request and the next screen use whatever value it holds.
 */
package com.alrirex.activity.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class FindPwd1Activity extends BaseActivity {

	EditText txtCode, txtPhone;

	Button btnCode = null;
	String memberId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_pwd_1);

		txtCode = (EditText) findViewById(R.id.txtCode);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		btnCode = (Button) findViewById(R.id.btnCode);

	}

	public void submit(View view) {
		if (!ToolUtil.checkMobileNumber(txtPhone.getText().toString())) {
			showTip("手机号码不正确");
			requestFocus(txtPhone);
		} else if (!StringUtil.stringNotNull(txtCode.getText().toString())) {
			showTip("请输入验证码");
			requestFocus(txtCode);
		} else {
			ValidateCodeTask task = new ValidateCodeTask();
			showWaitTranslate("正在验证...", task);
			task.execute();
		}
	}

	public void getCode(View view) {
		if (ToolUtil.checkMobileNumber(txtPhone.getText().toString())) {
			GetCodeTask task = new GetCodeTask();
			showWaitTranslate("正在发送短信，请稍后...", task);
			task.execute();
		} else {
			showTip("手机号码格式不正确");
			requestFocus(txtPhone);
		}
	}

	/**
	 * Created on the main thread, so the countdown thread's messages update the button on the UI
	 * thread; msg.what carries the remaining seconds.
	 */
	Handler textHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any value of 1 or less restores the button, which is how the final message of the
			// countdown re-enables it.
			if (msg.what <= 1) {
				btnCode.setText("重新发送");
				btnCode.setClickable(true);
			} else {
				btnCode.setText(msg.what + "秒后可重发");
			}
		}
	};

	class ValidateCodeTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				Map<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("MemberID", memberId);
				paraMap.put("Key", txtCode.getText().toString());
				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(
						FindPwd1Activity.this, "Index/GetPwd_ValidateCode",
						paraMap));
				if (r.isSuccess()) {
					str = "success";
				} else {
					str = r.getMessage();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// "error" marks an exception so that onPostExecute can tell it apart from a
				// message returned by the server.
				str = "error";
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("验证通过，请重新设置密码");

				Intent intent = new Intent(FindPwd1Activity.this,
						FindPwd2Activity.class);
				// The code is passed on so the next screen can send it again as "Key" with the new
				// password.
				intent.putExtra("MemberID", memberId);
				intent.putExtra("code", txtCode.getText().toString());
				startActivity(intent);
				finish();

			} else if (result.equals("error")) {
				showTip("验证失败！");
			} else {
				showTip(result);
			}
		}
	}

	class GetCodeTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {

				Map<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("Phone", txtPhone.getText().toString());

				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(
						FindPwd1Activity.this, "Index/GetPwd_CheckPhone",
						paraMap));
				if (r.isSuccess()) {
					// On success the server's message field carries the member id that later
					// requests need.
					memberId = r.getMessage();
					str = "success";
				} else {
					str = r.getMessage();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				str = "error";
			}

			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("已发送短信，请注意查收");
				// The button stays unclickable until the countdown sends its final message.
				btnCode.setClickable(false);
				// 60 秒倒计时，每秒通知一次按钮文字
				new Thread() {
					int count = 60;

					@Override
					public void run() {
						while (count > 0) {
							try {
								Thread.sleep(1000);
							} catch (Exception ex) {
							}
							textHandler.sendEmptyMessage(count);
							count--;
						}
					}

				}.start();
			} else if (result.equals("error")) {
				showTip("发送失败");
			} else {
				showTip(result);
			}
		}
	}
}
