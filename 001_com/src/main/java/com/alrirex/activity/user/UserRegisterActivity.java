/*
 * Runs the phone-number sign-up screen. Editing the invitation code triggers
 * LoadRegisterAgentPersonTask, which fills AuthorizeNo. getCode checks the number, sends an SMS
 * code through GetCodeTask and then runs a 60-second countdown on btnCode. doRegister validates
 * the form and RegisterTask posts it to Index/Regist. AuthorizeNo is written by the lookup
 * callback and read by validateForm and RegisterTask, so registration is refused until a lookup
 * for the current code has finished. A successful registration closes the screen; a failure shows
 * the server message or a generic tip.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.LoadRegisterAgentPersonTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;
import com.alrirex.view.RegionSelectView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class UserRegisterActivity extends BaseActivity {
	
	DrawableEditText txtVRegisterPhone; // 输入注册手机号码
	DrawableEditText txtVRegisterName; // 输入注册用户姓名

	DrawableEditText txtVRegisterPwd; // 输入注册密码
	DrawableEditText txtVRegisterPwd2; // 再次输入注册密码
	
	DrawableEditText txtVRegisterCode;//验证码
	DrawableEditText txtVYaoqingCode;//邀请码
	TextView txtAgentPerson;//邀请人
	TextView txtVProvince;//省
	TextView txtVCity;//市
	RegionSelectView regionView=null;
	
	/**
	 * Authorization number returned by the invitation-code lookup. It is cleared on every edit of
	 * the invitation field, so validateForm rejects the form until a lookup for the current text
	 * completes; RegisterTask sends it under the key Source.
	 */
	String AuthorizeNo="";
	/**
	 * Taken from the launching intent in onCreate and posted as OpenID; getStringExtra gives null
	 * when the extra is absent.
	 */
	String openId="";
	
	Button btnCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_register_phone);

		txtVRegisterPhone = (DrawableEditText) findViewById(R.id.txtVRegisterPhone); // 输入注册手机号码
		txtVRegisterName = (DrawableEditText) findViewById(R.id.txtVRegisterName); // 输入账号注册
		txtVRegisterName.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(10) }); // 设置输入框的长度为10
		
		// Optional prefill for the name field; RegisterTask reads the same extra again and sends
		// it as WeChatNickName.
		String regInput = getIntent().getStringExtra("registerName");
		
		openId=getIntent().getStringExtra("openId");

		if (StringUtil.stringNotNull(regInput))
			txtVRegisterName.setText(regInput);

		txtVRegisterPwd = (DrawableEditText) findViewById(R.id.txtVRegisterPwd); // 输入注册密码
		txtVRegisterPwd2 = (DrawableEditText) findViewById(R.id.txtVRegisterPwd2); // 再次输入注册密码
		
		txtVRegisterCode= (DrawableEditText) findViewById(R.id.txtVRegisterCode); // 验证码 
		txtVYaoqingCode= (DrawableEditText) findViewById(R.id.txtVYaoqingCode); // 邀请码
		
		txtAgentPerson=(TextView) findViewById(R.id.txtAgentPerson); //邀请人
		regionView=(RegionSelectView) findViewById(R.id.regionView);  //区域选择
		
		btnCode=(Button) findViewById(R.id.btnCode);
		
		regionView.init(UserRegisterActivity.this, null, null);
		
		//邀请码的监听器，当邀请码输入位数满足时开始查询邀请人姓名
		txtVYaoqingCode.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Cleared before the length check, so any change, including one that shortens a
				// valid code, discards the previous lookup result.
				AuthorizeNo="";
				
				// A lookup runs only at exactly 10 or 11 characters. For example, typing the tenth
				// character starts a lookup, the eleventh starts another, and the twelfth hides
				// the inviter row.
				if(StringUtil.stringNotNull(s.toString()) && ( s.length()==10 || s.length()==11 )){
					final String code=s.toString();
					
					LoadRegisterAgentPersonTask task=new LoadRegisterAgentPersonTask(UserRegisterActivity.this, txtVYaoqingCode.getEditText(), txtAgentPerson,new LoadRegisterAgentPersonTask.OnLoadAgentPersonListener() {
						
						@Override
						public void onComplete(String authorizeNo) {
							// After several edits the lookups can finish out of order. A result
							// for a code that no longer matches the field text is dropped, so
							// AuthorizeNo is set only for the code still shown.
							if(!code.equals(txtVYaoqingCode.getEditText().getText().toString()))
								return;
							findViewById(R.id.contentYaoqingren).setVisibility(View.VISIBLE);
							
							AuthorizeNo=authorizeNo;
						}
					});
					
					task.execute();
				}else{
					findViewById(R.id.contentYaoqingren).setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 进行账号注册事件
	 * 
	 * @param view
	 */
	public void doRegister(View view) {
		// Nothing is sent unless every check passes; validateForm shows its own tip and moves
		// focus when one fails.
		if (this.validateForm()) {
			RegisterTask task = new RegisterTask();
			task.execute();
		}
	}

	/**
	 * 验证表单输入参数是否合法
	 * 
	 * @return
	 */
	private boolean validateForm() {

		String phone = txtVRegisterPhone.getText().toString();
		String name = txtVRegisterName.getText().toString();
		String pwd = txtVRegisterPwd.getText().toString();
		String pwd2 = txtVRegisterPwd2.getText().toString();
		String smsCode= txtVRegisterCode.getText().toString();
		
		// Checked first, so an unresolved invitation code blocks registration even when every
		// other field is filled.
		if (!StringUtil.stringNotNull(AuthorizeNo)) {
			showTip("邀请码不正确");
			requestFocus(txtVYaoqingCode);
	
			return false;
		}
		
		if (!StringUtil.stringNotNull(phone)) {
			showTip("请输入注册手机号码");
			requestFocus(txtVRegisterPhone);

			return false;
		}
		
		if (!StringUtil.stringNotNull(name)) {
			showTip("请输入用户姓名");
			requestFocus(txtVRegisterName);

			return false;
		}

		// Both province and city must be chosen. No text field is focused here because the region
		// comes from the picker.
		if (!StringUtil.stringNotNull(regionView.selectProvinceId) || !StringUtil.stringNotNull(regionView.selectCityId) ) {
			showTip("请选择所在区域");

			return false;
		}
		
		if (!StringUtil.stringNotNull(pwd)) {
			showTip("请输入登录密码");
			requestFocus(txtVRegisterPwd);

			return false;
		}

		if (!StringUtil.stringNotNull(pwd2)) {
			showTip("请输入确认密码");
			requestFocus(txtVRegisterPwd2);

			return false;
		}

		// Exact, case-sensitive comparison; a trailing space in one box is enough to fail.
		if (!pwd.equals(pwd2)) {
			showTip("两次输入的密码不一致");
			requestFocus(txtVRegisterPwd2);

			return false;
		}
		
		// Only checked for presence here; the code itself goes to the server as ValidateCode.
		if (!StringUtil.stringNotNull(smsCode)) {
			showTip("请输入验证码");
			requestFocus(txtVRegisterCode);

			return false;
		}

		return true;
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void getCode(View view) {
		
		String phone = txtVRegisterPhone.getText().toString();
		
		// The mobile format is checked only here; validateForm only tests that the phone is
		// non-empty.
		boolean checkResult=ToolUtil.checkMobileNumber(phone);  //判断用户手机号是否合法
		
		if(!checkResult){
			
			showTip("手机号码格式不正确");
			requestFocus(txtVRegisterPhone);
			
			return;
			
		}
		
		GetCodeTask task=new GetCodeTask();
		
		// The wait dialog is tied to the task and shown before execute starts the request.
		showWaitTranslate("正在发送短信，请稍后...", task);
		
		task.execute();
	}

	/**
	 * 请求注册的网络线程
	 * 
	 */
	@SuppressLint("NewApi")
	class RegisterTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			showWaitTranslate("正在注册用户信息...", this);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> datas = new HashMap<String, String>();
				
				datas.put("Phone", txtVRegisterPhone.getText().toString());
				datas.put("MemberName", txtVRegisterName.getText().toString());
				datas.put("CityID",  regionView.selectCityId);
				datas.put("ProvinceID", regionView.selectProvinceId);
				
				// The resolved invitation authorization is posted under the key Source.
				datas.put("Source", AuthorizeNo);
				datas.put("ValidateCode", txtVRegisterCode.getText().toString());
				datas.put("LoginPwd",txtVRegisterPwd.getText().toString());
				datas.put("LoginPwd2", txtVRegisterPwd2.getText().toString());
				datas.put("OpenID", openId);
				datas.put("WeChatNickName", getIntent().getStringExtra("registerName"));

				String str = HttpUtil.doPost(UserRegisterActivity.this, "Index/Regist", datas);
				
				ActionResult result=ToolUtil.parseResult(str);
				
				// The background result is reduced to a string for onPostExecute: "success", the
				// server message (which may be empty) or "error" when any exception was thrown.
				if (result.isSuccess()) {
					return "success";
					
				}else{
					return result.getMessage();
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

				showTip("注册成功，您现在可以使用此手机号登录");
				
				finish();

			} else {
				// An exception or an empty server message both give the generic failure tip.
				if (result.equals("error") || !StringUtil.stringNotNull(result))
					showTip("注册失败");
				else
					showTip(result);
			}
		}
	}
	
	/**
	 * 请求获取验证码的网络线程
	 * 
	 */
	class GetCodeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> datas = new HashMap<String, String>();
				
				datas.put("phone", txtVRegisterPhone.getText().toString());
				datas.put("Status","2");
				
				String str = HttpUtil.doPost(UserRegisterActivity.this, "Mobile/SendValidateCode", datas);
				
				ActionResult result=ToolUtil.parseResult(str);
				
				if (result.isSuccess()) {
					return "success";
				}else{
					return result.getMessage();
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
				
				// The button stays disabled until textHandler receives the last countdown value.
				btnCode.setClickable(false);
				
				// Background countdown: it sleeps one second and then sends the current count,
				// from 60 down to 1. The first message (60) arrives after about 1 s and the last
				// (1) after about 60 s. textHandler applies them on the main thread because it was
				// created there.
				new Thread(){
					int count=60;
					public void run(){
						while(count>0){
							try {
								Thread.sleep(1000);
								
							} catch (Exception e) {
							}																
							textHandler.sendEmptyMessage(count);
							
							count--;
						}
					}				
				}.start();		
				
				
			} else {
				// Only "error" maps to the generic tip; any other value, including an empty
				// message, is shown as returned.
				if (result.equals("error"))
					showTip("发送失败");
				else
					showTip(result);
			}
		}
	}

	//handler接收发送短信的消息
	Handler textHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    	
	    	// The final message carries 1, so the button shows the resend text and is re-enabled
	    	// instead of showing a one-second label.
	    	if(msg.what<=1){
	    		btnCode.setText("重新发送");
	    		btnCode.setClickable(true);
	    	}
	    	
	    	else
	    		btnCode.setText(msg.what + "秒后可重发");
	    	
	    }
	};
	
}
