/*
 * Completes registration for a user who arrives with third-party account data. The intent supplies
 * openId, openType, UnionID and an optional name. An invitation-code watcher resolves AuthorizeNo,
 * and doRegister validates the form before RegisterTask posts everything to Index/NewRegist.
 * AuthorizeNo is shared by the watcher callback, validateForm and the background task. On success
 * the screen returns RESULT_CODE_REGISTER_SUCCESS to its caller and finishes; no SMS code is
 * requested here.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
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

/**
 * 用户注册信息补全
 */
@SuppressLint("NewApi")
public class UserRegisterOpenActivity extends BaseActivity {
	
	/**
	 * Result code passed to setResult after a successful registration, so the launching screen can
	 * tell this outcome from a cancel.
	 */
	public final static int RESULT_CODE_REGISTER_SUCCESS = 1000238;
	
	DrawableEditText txtVRegisterPhone; // 输入注册手机号码
	DrawableEditText txtVRegisterName; // 输入注册用户姓名

	DrawableEditText txtVRegisterPwd; // 输入注册密码
	DrawableEditText txtVRegisterPwd2; // 再次输入注册密码
	
	DrawableEditText txtVYaoqingCode;//邀请码
	TextView txtAgentPerson;//邀请人
	TextView txtVProvince;//省
	TextView txtVCity;//市
	RegionSelectView regionView=null;
	
	/**
	 * Set only by the lookup callback for the current invitation code and cleared on every edit;
	 * validateForm requires it to be non-empty.
	 */
	String AuthorizeNo="";
	String openId="";
	String openType="";
	Button btnCode;
	
	/**
	 * Read from the intent in onCreate and posted as UnionID; it is null if the extra is missing.
	 */
	String UnionID="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.user_register2);

		txtVRegisterPhone = (DrawableEditText) findViewById(R.id.txtVRegisterPhone); // 输入注册手机号码
		txtVRegisterName = (DrawableEditText) findViewById(R.id.txtVRegisterName); // 输入账号注册
		txtVRegisterName.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(10) }); // 设置输入框的长度为10
		
		String regInput = getIntent().getStringExtra("registerName");
		
		openId=getIntent().getStringExtra("openId");
		
		openType=getIntent().getStringExtra("openType");
		
		UnionID=getIntent().getStringExtra("UnionID");
		
		Log.d("dddddd+++++++", "UnionID: "+UnionID+";openId"+openId);

		if (StringUtil.stringNotNull(regInput))
			txtVRegisterName.setText(regInput);

		txtVRegisterPwd = (DrawableEditText) findViewById(R.id.txtVRegisterPwd); // 输入注册密码
		txtVRegisterPwd2 = (DrawableEditText) findViewById(R.id.txtVRegisterPwd2); // 再次输入注册密码
		
		txtVYaoqingCode= (DrawableEditText) findViewById(R.id.txtVYaoqingCode); // 邀请码
		
		txtAgentPerson=(TextView) findViewById(R.id.txtAgentPerson); //邀请人
		regionView=(RegionSelectView) findViewById(R.id.regionView);
		
		btnCode=(Button) findViewById(R.id.btnCode);
		
		regionView.init(UserRegisterOpenActivity.this, null, null);
		
		//邀请码的监听器，当邀请码输入位数满足时开始查询邀请人姓名
		txtVYaoqingCode.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Cleared before the length check, so every edit invalidates the previous lookup.
				AuthorizeNo="";
				
				// Only an 11-character code starts a lookup; any other length, 10 included, hides
				// the inviter row.
				if(StringUtil.stringNotNull(s.toString()) && s.length()==11){
					final String code=s.toString();
					
					LoadRegisterAgentPersonTask task=new LoadRegisterAgentPersonTask(UserRegisterOpenActivity.this, txtVYaoqingCode.getEditText(), txtAgentPerson,new LoadRegisterAgentPersonTask.OnLoadAgentPersonListener() {
						
						@Override
						public void onComplete(String authorizeNo) {
							// A lookup that finishes after the text has changed is ignored, so
							// AuthorizeNo cannot belong to an older code.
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
		
		// Checked first, so a missing or unresolved invitation blocks the form before any other
		// field is inspected.
		if (!StringUtil.stringNotNull(AuthorizeNo)) {
			showTip("邀请码不正确");
			requestFocus(txtVYaoqingCode);
	
			return false;
		}
		
		if (!StringUtil.stringNotNull(phone)) {
			showTip("请输入注册手机号码");
			requestFocus(txtVRegisterPhone);

			return false;
		}else{
			// The mobile format is checked during validation here, since this screen has no
			// separate send-code step that would check it.
			boolean checkResult=ToolUtil.checkMobileNumber(phone);  //判断用户手机号是否合法
			
			if(!checkResult){
				
				showTip("手机号码格式不正确");
				requestFocus(txtVRegisterPhone);
				
				return false;
				
			}
		}
		
		if (!StringUtil.stringNotNull(name)) {
			showTip("请输入用户姓名");
			requestFocus(txtVRegisterName);

			return false;
		}

		// Both picker ids must be set; no field is focused because the region is chosen in the
		// picker.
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

		if (!pwd.equals(pwd2)) {
			showTip("两次输入的密码不一致");
			requestFocus(txtVRegisterPwd2);

			return false;
		}

		return true;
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
				
				// Unlike the phone sign-up, the authorization number is posted under the key
				// AuthorizeNo.
				datas.put("AuthorizeNo", AuthorizeNo);
				datas.put("LoginPwd",txtVRegisterPwd.getText().toString());
				datas.put("LoginPwd2", txtVRegisterPwd2.getText().toString());
				datas.put("OpenID", openId);
				datas.put("OpenType", openType);
				datas.put("UnionID", UnionID);
				// The nickname is the current name field, not the intent extra, so edits made on
				// this screen are sent.
				datas.put("NickName",txtVRegisterName.getText().toString());

				String str = HttpUtil.doPost(UserRegisterOpenActivity.this, "Index/NewRegist", datas);
				
				ActionResult result=ToolUtil.parseResult(str);
				
				// Reduced to "success", the server message (possibly empty) or "error" after any
				// exception, for onPostExecute to branch on.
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
				
				// The result is set before finish so that the caller receives
				// RESULT_CODE_REGISTER_SUCCESS.
				setResult(RESULT_CODE_REGISTER_SUCCESS);
				
				finish();

			} else {
				// An exception or an empty server message gives the generic failure tip; any other
				// message is shown as is.
				if (result.equals("error") || !StringUtil.stringNotNull(result))
					showTip("注册失败");
				else
					showTip(result);
			}
		}
	}
	
}
