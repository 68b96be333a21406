/*
 * Changes the user's phone number using an SMS code. getCode checks the number and runs
 * GetCodeTask; on success, a background thread counts down once per second, saves the remaining
 * seconds under SEND_COUNT and sends each value to textHandler, which updates btnCode. onCreate
 * resumes a saved countdown, so reopening the screen keeps the button locked. submit checks both
 * inputs and runs ValidateCodeTask, which verifies the code, stores the refreshed user info,
 * broadcasts "action_refresh_mine" and finishes the activity.
 */
package com.alrirex.activity.user;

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
import android.widget.ImageView;

import butterknife.BindView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class UpdatePhoneActivity extends BaseActivity {
	/**
	 * Preference key under which DataUtil keeps the seconds remaining before another code may be
	 * requested.
	 */
	public static final String SEND_COUNT = "sendCountPhone";
	@BindView(R.id.mIvguangchangback)
	ImageView mIvguangchangback;
EditText txtCode, txtPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_update_phone);
		txtCode = (EditText) findViewById(R.id.txtCode);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		btnCode = (Button) findViewById(R.id.btnCode);
		count = DataUtil.getInteger(this, SEND_COUNT);
		// Example: a saved value of 40 disables the button and ticks 40, 39, and so on down to 1.
		// Because the value is saved before it is decremented, a finished countdown leaves 1
		// stored, so the next onCreate runs one more one-second tick that re-enables the button.
		if (count > 0) {
			btnCode.setClickable(false);
			new Thread() {

				@Override
				public void run() {
					while (count > 0) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {

						}
						DataUtil.putInteger(UpdatePhoneActivity.this,
								SEND_COUNT, count);
						// The message's what field carries the seconds left; count is shared with
						// the thread started in GetCodeTask.
						textHandler.sendEmptyMessage(count);
						count--;
					}
				}

			}.start();

		}

	}

	public void submit(View v) {
		// The phone number is checked before the code, and focus moves to the first field that
		// fails.
		if (!ToolUtil.checkMobileNumber(txtPhone.getText().toString())) {
			showTip("手机号码不正确");
			requestFocus(txtPhone);
		} else if (!StringUtil.stringNotNull(txtCode.getText().toString())) {
			showTip("请输入验证码");
			requestFocus(txtCode);
		} else {
			ValidateCodeTask validateCodeTask = new ValidateCodeTask();
			showWaitTranslate("正在验证...", validateCodeTask);
			validateCodeTask.execute();
		}
	}

	Button btnCode = null;

	public void getCode(View v) {
		if (ToolUtil.checkMobileNumber(txtPhone.getText().toString())) {
			GetCodeTask codeTask = new GetCodeTask();
			showWaitTranslate("正在发送短信，请稍后...", codeTask);
			codeTask.execute();
		} else {
			showTip("手机号码格式不正确");
			requestFocus(txtPhone);
		}
	}

	int count = 0;
	/**
	 * A Handler created during field initialisation is tied to the activity's main thread, so the
	 * countdown threads can touch btnCode only through it.
	 */
	Handler textHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// At 1 second or less the button gets its label back and becomes clickable again; for
			// example, 60 shows the remaining seconds with the wait suffix.
			if (msg.what <= 1) {
				btnCode.setText("获取验证码");
				btnCode.setClickable(true);
			} else {
				btnCode.setText(msg.what + "秒后可重发");
			}
		}
	};

	class ValidateCodeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Code", txtCode.getText().toString());
				map.put("Phone", txtPhone.getText().toString());
				ActionResult result = ToolUtil
						.parseResult(HttpUtil.doPost(UpdatePhoneActivity.this,
								"Verification/Verification", map));
				if (result.isSuccess()) {
					LoginManager loginManager = new LoginManager(
							UpdatePhoneActivity.this);
					
					// The same Code and Phone map is posted to "index/GetCurrentUser", and that
					// response's message is stored as the user info.
					String userInfo = ToolUtil.parseResult(
							HttpUtil.doPost(UpdatePhoneActivity.this,
									"index/GetCurrentUser", map)).getMessage();
					loginManager.writeUserInfo(userInfo);
					
					return "success";
				} else {
					// A server failure returns the server's message so onPostExecute can show it;
					// "error" is returned only after an exception.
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
				Intent i = new Intent("action_refresh_mine");
				UpdatePhoneActivity.this.sendBroadcast(i);
				showTip("手机号码修改成功");
				UpdatePhoneActivity.this.finish();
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
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Phone", txtPhone.getText().toString());
				ActionResult result = ToolUtil
						.parseResult(HttpUtil.doPost(UpdatePhoneActivity.this,
								"Verification/GetVerificationCode", map));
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
				showTip("已发送短信，请注意查收");
				btnCode.setClickable(false);
				// A count still above zero is kept rather than restarted at 60.
				if (count <= 0) {
					count = 60;
				}
				new Thread() {

					@Override
					public void run() {
						while (count > 0) {
							try {
								Thread.sleep(1000);
							} catch (Exception e) {

							}
							DataUtil.putInteger(UpdatePhoneActivity.this,
									SEND_COUNT, count);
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
