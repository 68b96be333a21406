/*
 * Pays an order with the user's account password. Every intent extra is read as a string into
 * data, and the order fields are shown. The password dialog opens 500 ms after start, and again
 * from doPay. When input finishes, payZhanghu picks one of two payment endpoints by whether "code"
 * starts with "M" and runs the matching task. On success that task sets RESULT_CODE_PAY_SUCCESS
 * and finishes; otherwise it shows the server message or a fallback text.
 */
package com.alrirex.activity.user.experience;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

public class UserPayActivity extends BaseActivity {

	Map<String, String> data = new HashMap<String, String>();
	Dialog dialog;
	public static final int RESULT_CODE_PAY_SUCCESS = 100033;
	String pwdStr = "";
	Handler passHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_saoyisao_pay);
		
		// The starting intent must carry extras. A non-string extra is stored as null, because
		// getStringExtra returns null for it.
		for(String key:getIntent().getExtras().keySet()){
			String value = getIntent().getStringExtra(key);
			data.put(key, value);
		}
		
		initView();
		
	}
	
	

	private void initView() {
		if (data.size()>0) {
			setTextView(R.id.txtOrderNo, data.get("OrderNo"));
			setTextView(R.id.txtRemark, data.get("Remark"));
			setTextView(R.id.txtVipPriceTotal, data.get("VipPriceTotal"));
			setTextView(R.id.txtOlordStatus, data.get("OlordStatus"));
		}
		passHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showPassword();
			}
		};
		// Opens the password dialog after a 500 ms delay. onDestroy removes the pending message so
		// it cannot fire after the activity is gone.
		passHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	protected void onDestroy() {
		passHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void doPay(View view) {
		showPassword();
	}

	public void showPassword() {
		final PassView passView = new PassView(this, 1);
		passView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				// The tasks read pwdStr instead of their params, so this field must be set before
				// execute.
				pwdStr = passView.getStrPassword();
				payZhanghu(pwdStr);
			}
		});
		// Hides the current-code row and the account info block of the password view, leaving only
		// password entry.
		RelativeLayout r4 = (RelativeLayout)passView.findViewById(R.id.txtCurrentCode);
		r4.setVisibility(View.GONE);
		LinearLayout l2 = (LinearLayout)passView.findViewById(R.id.zhanghu_info);
		l2.setVisibility(View.GONE);
		
		dialog = initDialog(passView);
		dialog.show();

	}
	
	/**
	 * 账户支付
	 * 
	 */
	public void payZhanghu(String payPassword){
		// dialog is set only by showPassword, so a payment can start only after the dialog has
		// been opened. An empty password shows a tip and sends nothing.
		if(dialog!=null){
			if(!StringUtil.stringNotNull(payPassword)){
				showTip("请输入支付密码");
				return;
			}
			
			// data must contain "code". Codes starting with "M" go to the QrcodePayment endpoint
			// and all others go to CEPayment.
			if(data.get("code").startsWith("M")){
				PayForZhanghuTaskM task = new PayForZhanghuTaskM();
				showWaitTranslateNew("正在支付，请稍后...",task);
				task.execute(payPassword);
				
			}else{
				PayForZhanghuTask task = new PayForZhanghuTask();
				showWaitTranslateNew("正在支付，请稍后...",task);
				task.execute(payPassword);
			}
		}
	}

	/**
	 * Identical to PayForZhanghuTask except for the endpoint it posts to.
	 */
	@SuppressWarnings("unchecked")
	class PayForZhanghuTaskM extends AsyncTask{
		
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("PayPassword", pwdStr);
				map.put("Str", data.get("code"));
				String result = HttpUtil.doPost(UserPayActivity.this, "YSH_Union_Sale/QrcodePayment", map);
				ActionResult actionResult = ToolUtil.parseResult(result);
				if (actionResult.isSuccess()) {
					return "success";
				}else{
					return actionResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception, and it reports a generic payment failure.
			return "支付失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Success finishes with the pay-success result code and no data. Any other string is
			// the server message or the fallback text.
			if (result.equals("success")) {
				showTip("付款成功");
				setResult(RESULT_CODE_PAY_SUCCESS);
				finish();
			}else{
				showTip(result);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	class PayForZhanghuTask extends AsyncTask{
		
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("PayPassword", pwdStr);
				map.put("Str", data.get("code"));
				String result = HttpUtil.doPost(UserPayActivity.this, "YSH_Sale/CEPayment", map);
				ActionResult actionResult = ToolUtil.parseResult(result);
				if (actionResult.isSuccess()) {
					return "success";
				}else{
					return actionResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "支付失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("付款成功");
				setResult(RESULT_CODE_PAY_SUCCESS);
				finish();
			}else{
				showTip(result);
			}
		}
	}
}
