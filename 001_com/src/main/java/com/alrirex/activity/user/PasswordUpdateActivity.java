/*
 * Lets the user change either the login password or a payment password, chosen by the "updateType"
 * intent extra ("login" by default, "ele" for the payment layout). On the login path, doUpdatePwd
 * checks the three password fields and runs UpdatePwdTask. That task posts them to the server and,
 * on success, clears the remembered login password and finishes with result 202. On the other
 * path, getCode and GetCodeTask request an SMS code, and doUpdatePwd forwards it to
 * ResetPwdActivity. Both countdown threads share the count field, decrement it once a second and
 * post each value to textHandler, which relabels btnCode.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.ziyuan.ResetPwdActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;

import java.util.HashMap;
import java.util.Map;

public class PasswordUpdateActivity extends BaseActivity {    //修改密码
	DrawableEditText txtVRegisterOldPwd;
	DrawableEditText txtVRegisterPwd;
	DrawableEditText txtVRegisterPwd2;
	/**
	 * The current user's data; only its "Phone" entry is read, to fill txtPhone.
	 */
	Map<String, String> user;
	String updateType = "login";

	@BindView(R.id.mLn_passlin)
	LinearLayout mLnPasslin;
	@BindView(R.id.mLn_paypasslin)
	LinearLayout mLnPaypasslin;
	@BindView(R.id.txtPhone)
	TextView txtPhone;
	@BindView(R.id.txtCode)
	EditText txtCode;
	@BindView(R.id.btnCode)
	Button btnCode;

	/**
	 * Seconds left on the code button; both countdown threads decrement it, and onCreate and
	 * GetCodeTask.onPostExecute read it on the UI thread.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_update_pwd);
		ButterKnife.bind(this);
		user = getCurrentUser();
		txtPhone.setText(user.get("Phone"));
		txtVRegisterOldPwd = (DrawableEditText) findViewById(R.id.txtVRegisterOldPwd);
		txtVRegisterPwd = (DrawableEditText) findViewById(R.id.txtVRegisterPwd);
		txtVRegisterPwd2 = (DrawableEditText) findViewById(R.id.txtVRegisterPwd2);
		txtVRegisterOldPwd.setOnFocusChangeListener(new OnLoginEditTextClickListener());
		txtVRegisterPwd.setOnFocusChangeListener(new OnLoginEditTextClickListener());
		txtVRegisterPwd2.setOnFocusChangeListener(new OnLoginEditTextClickListener());
		updateType = getIntent().getStringExtra("updateType");
		// A missing or empty extra falls back to the login-password mode.
		if (!StringUtil.stringNotNull(updateType)) {
			updateType = "login";
		}
		// Any value other than "login" or "ele" hides neither section, yet doUpdatePwd still
		// treats it as the code path.
		if (updateType.equals("login")) {
			((TextView) findViewById(R.id.txtTitle)).setText("登陆密码修改");
			mLnPaypasslin.setVisibility(View.GONE);
		} else if (updateType.equals("ele")) {
			((TextView) findViewById(R.id.txtTitle)).setText("支付密码修改");
			mLnPasslin.setVisibility(View.GONE);
		}
		// "sendCount" holds the last tick written by the code-request thread (0 once a countdown
		// ends), so reopening the screen resumes the button countdown instead of re-enabling the
		// button at once.
		count = DataUtil.getInteger(this, "sendCount");
		if (count > 0) {    // 继续上次未结束的倒计时
			btnCode.setClickable(false);
			Thread thread = new Thread() {
				public void run() {
					// With a stored 5 this posts 5, 4, 3, 2, 1 a second apart; the handler shows
					// 5s down to 2s and re-enables the button on 1. This loop writes sendCount
					// only once, as 0 at the end, not on each tick.
					while (count > 0) {
						try {
							Thread.sleep(1000);
						} catch (Exception ex) {

						}
						textHandler.sendEmptyMessage(count);
						count--;
					}
					DataUtil.putInteger(PasswordUpdateActivity.this, "sendCount", 0);
				}
			};
			thread.start();
		}
	}

	public void doUpdatePwd(View view) {
		if (updateType.equals("login")) {   //修改登陆密码
			String oldPwd = txtVRegisterOldPwd.getText().toString();
			String newPwd = txtVRegisterPwd.getText().toString();
			String newPwd2 = txtVRegisterPwd2.getText().toString();
			// The checks run in order and stop at the first failure, so only one field shows an
			// error at a time.
			if (!StringUtil.stringNotNull(oldPwd)) {
				setLoginError(txtVRegisterOldPwd, "请填写旧密码");
			} else if (!StringUtil.stringNotNull(newPwd)) {
				setLoginError(txtVRegisterPwd, "请填写新密码");
			} else if (!StringUtil.stringNotNull(newPwd2)) {
				setLoginError(txtVRegisterPwd2, "请填写确认密码");
			} else if (StringUtil.stringNotNull(newPwd) && StringUtil.stringNotNull(newPwd2) && !newPwd.equals(newPwd2)) {
				setLoginError(txtVRegisterPwd, "两次输入的密码不一致");
			} else if (oldPwd.equals(newPwd)) {
				setLoginError(txtVRegisterPwd, "新密码和旧密码不能一致");
			} else {
				UpdatePwdTask updatePwdTask = new UpdatePwdTask();
				showWaitTranslate("正在修改密码，请稍后...",updatePwdTask);
				updatePwdTask.execute(new String[]{oldPwd, newPwd, newPwd2});
			}
		} else {  //修改支付密码（修改完登陆密码之后要重新登陆）
			// Codes shorter than four characters stop here with a tip; no server check of the code
			// happens in this class.
			if (txtCode.getText().equals("") || txtCode.getText().length() < 4) {
				showTip("请输入验证码！");
				return;
			}
			Intent i = new Intent(this, ResetPwdActivity.class);
			i.putExtra("type", "2");
			i.putExtra("code", txtCode.getText().toString());
			startActivity(i);
			finish();
		}

	}

	/**
	 * A non-null message focuses the field before setting the error, because gaining focus fires
	 * OnLoginEditTextClickListener, which would clear an error set earlier.
	 */
	private void setLoginError(DrawableEditText field, String msg) {
		if (msg != null) {
			field.requestFocus();
			field.setError(msg);
		} else {
			field.setError(null);
		}
	}

	class OnLoginEditTextClickListener implements View.OnFocusChangeListener {

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				setLoginError((DrawableEditText) v, null);
			}
		}
	}

	class UpdatePwdTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Returns "success", the server's message, or "error" for any exception; onPostExecute
			// switches on these three kinds.
			try {
				String oldPwd = params[0];
				String newPwd = params[1];
				String newPwd2 = params[2];
				Map<String, String> parMap = new HashMap<String, String>();
				parMap.put("oldpwd", oldPwd);
				parMap.put("newpwd1", newPwd);
				parMap.put("newpwd2", newPwd2);
				parMap.put("type", updateType);
				String result = HttpUtil.doPost(PasswordUpdateActivity.this,
						"index/UpdatePwd", parMap);
				ActionResult actionResult = ToolUtil.parseResult(result);
				if (actionResult.isSuccess()) {
					return "success";
				} else {
					return actionResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				if (updateType.equals("login")) {
					LoginInfo info = LoginManager.getCurrentLoginInfo(PasswordUpdateActivity.this);
					if (info == null) {
						info = new LoginInfo(PasswordUpdateActivity.this);
					}
					// Blanking the remembered password and writing the info back stops the saved
					// credentials from holding the old password; a fresh LoginInfo is made when
					// none is stored.
					info.setRemeberLoginPwd("");
					new LoginManager(PasswordUpdateActivity.this).writeLoginInfo(info);
					showTip("密码修改成功，请使用新密码重新登录！");
					// Result 202 tells the caller that the login password changed.
					setResult(202);
				} else {
					showTip("支付密码修改成功！");
				}
				finish();
			} else if (result.equals("error")) {
				showTip("修改失败！");
			} else {
				// Any other text is the server's failure message and is shown unchanged.
				showTip(result);
			}
		}
	}


	public void getCode(View v) {
		if (ToolUtil.checkMobileNumber(txtPhone.getText().toString())) {
			GetCodeTask getCodeTask = new GetCodeTask();
			showWaitTranslate("正在发送短信，请稍后...",getCodeTask);
			getCodeTask.execute();
		} else {
			showTip("手机号码格式不正确");
			requestFocus(txtPhone);
		}
	}

	/**
	 * 获取验证码
	 */
	class GetCodeTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Phone", txtPhone.getText().toString());
				String result = HttpUtil.doPost(PasswordUpdateActivity.this,
						"Index/UpdatePwd_ValidateCode", hashMap);
				ActionResult actionResult = ToolUtil.parseResult(result);
				if (actionResult.isSuccess()) {
					return "success";
				} else {
					return actionResult.getMessage();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("已发送短信，请注意查收");
				btnCode.setClickable(false);
				// A countdown still above zero keeps its remaining value instead of restarting at
				// 60.
				if (count <= 0) {
					count = 60;
				}
				// 新开线程，开始倒计时
				Thread thread = new Thread() {
					public void run() {
						while (count > 0) {
							try {
								Thread.sleep(1000);
							} catch (Exception ex) {

							}
							// Saving the value before each tick lets onCreate resume the countdown
							// if the screen is reopened mid-count.
							DataUtil.putInteger(PasswordUpdateActivity.this, "sendCount", count);
							textHandler.sendEmptyMessage(count);
							count--;
						}
						DataUtil.putInteger(PasswordUpdateActivity.this, "sendCount", 0);
					}
				};
				thread.start();
			} else if (result.equals("error")) {
				showTip("发送失败");
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * Created as a field initializer on the UI thread, so its messages run there and may update
	 * btnCode; msg.what carries the seconds left.
	 */
	Handler textHandler = new Handler() {

		public void handleMessage(Message msg) {
			// 在获取验证码按钮上显示倒计时
			if (msg.what <= 1) {
				btnCode.setText("获取验证码");
				btnCode.setClickable(true);
			} else {
				btnCode.setText(msg.what + "s");
			}
		}
	};

}
