/*
 * Lets the user choose a payment method and pay a fixed amount, then tells the server the payment
 * was made and closes the hosting activity. init must run first: it stores the activity, title,
 * description and amount, starts the balance load and reads the member id. Clicks reach setType,
 * which records the method, and pay, which branches on it. Alipay results come back through
 * mHandler. Only a result of "9000" runs UpdateStatus. Account payments go through a password
 * dialog into PayForZhanghuTask.
 */
package com.alrirex.activity.user.apply.alipay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "NewApi", "NewApi" })
public class PayView extends LinearLayout implements IResultCode {
	// setType sets payType and pay and UpdateStatus branch on it, so the tag strings must match
	// exactly. memberId is empty until init reads it from the login info.
	String payType = "alipay",memberId = "";
	AlipayUtil alipayUtil = null;
	WeChartUtil weChartUtil = null;
	TextView txtAccount = null;
	BaseActivity baseActivity = null;
	int money = 0;
	String description,title;
	// Set only when LoadAccountTask finishes. Until then, or if parsing fails, it keeps its
	// earlier value, which starts at 0, so the account payment is refused.
	double account = 0;
	Dialog dialog;
	EditText txtPayPwd = null;
	public   PayView(Context context) {
		super(context);
	}

	public PayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	// txtAccount is looked up among this layout's children, so the layout must already be
	// inflated. The balance loads asynchronously, so account may still be 0 if pay is called right
	// away.
	public void init(BaseActivity baseActivity,String title,String description,int money){
		this.baseActivity = baseActivity;
		this.description = description;
		this.title = title;
		this.money = money;
		txtAccount = (TextView) findViewById(R.id.txtAccount);
		LoadAccountTask task = new LoadAccountTask();
		task.execute();
		Map userMap = LoginManager.getSysUserInfo(baseActivity);
		memberId = (String) userMap.get("MemberID");
	}
	
	// "bank" skips any payment step and posts the confirmation straight away. "zhanghu" only opens
	// a dialog; the real payment starts when the password input finishes.
	public void pay(View v){
		if(payType.equals("alipay")){
			alipayUtil = new AlipayUtil(baseActivity, memberId, "S");
			alipayUtil.pay(title, description,""+ money,mHandler);
		}else if(payType.equals("wechart") || payType.equals("anzi")){
			baseActivity.showTip("正在开发中");
		}else if(payType.equals("bank")){
			UpdateStatus task = new UpdateStatus();
			task.execute();
		}else if(payType.equals("zhanghu")){
			// The balance must be at least 1000. For example, a balance of 999.5 is refused and
			// 1000 goes ahead.
			if(account == 0 || account < 1000){
				baseActivity.showTip("账户余额不足，无法支付");
				return;
			}
			final PassView passView = new PassView(baseActivity, 1);
			passView.setOnFinishInput(new OnPasswordInputFinish() {
				@Override
				public void inputFinish() {
					String pwd = passView.getStrPassword();
					payZhanghu(pwd);
				}
			});
			// Hides the PassView's row with id txtCurrentCode, so only password entry is left.
			RelativeLayout viewPay = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
			viewPay.setVisibility(View.GONE);
			dialog = baseActivity.initDialog(passView);
			dialog.show();
		}
	}
	
	// Does nothing unless pay has already built the dialog. An empty password shows a tip and
	// sends no request. The task is passed to showWaitTranslate along with the wait message, and
	// onPostExecute hides the indicator.
	public void payZhanghu(String pwd){
		if(dialog != null){
			if(!StringUtil.stringNotNull(pwd)){
				baseActivity.showTip("请输入支付密码");
				return;
			}
			PayForZhanghuTask task = new PayForZhanghuTask();
			baseActivity.showWaitTranslate("正在支付，请稍后...", task);
			task.execute(pwd);
		}
	}

	// All markers and the bank info are hidden first, so only the chosen one shows. An unknown tag
	// leaves payType as it was, while every marker stays hidden.
	public void setType(View v){
		findViewById(R.id.imgSelect1).setVisibility(View.GONE);
		findViewById(R.id.imgSelect2).setVisibility(View.GONE);
		findViewById(R.id.imgSelect3).setVisibility(View.GONE);
		findViewById(R.id.imgSelect4).setVisibility(View.GONE);
		findViewById(R.id.contentBankInfo).setVisibility(View.GONE);
		String tag = v.getTag().toString();
		if(tag.equals("alipay")){
			payType = "alipay";
			findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
		}else if(tag.equals("wechart")){
			payType = "wechart";
			findViewById(R.id.imgSelect2).setVisibility(View.VISIBLE);
		}else if(tag.equals("anzi")){
			payType = "anzi";
			findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
		} else if(tag.equals("bank")){
			payType = "bank";
			findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
			findViewById(R.id.contentBankInfo).setVisibility(View.VISIBLE);
		}else if(tag.equals("zhanghu")){
			payType = "zhanghu";
			findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
		}
	}

	
	// Receives AlipayUtil's callbacks on the main thread. For what == 1, msg.obj is the raw result
	// string that Result parses. For what == 2, msg.obj is shown as it is.
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				 // 判断resultStatus 为“9000”则代表支付成功
	            if (TextUtils.equals(resultStatus, "9000")) {
	            	UpdateStatus task = new UpdateStatus();
	    			task.execute();
	    			baseActivity.showTip("支付成功，正在跳转...");
	            } else {
	            	// “8000”代表支付结果还在等待确认，其余视为支付失败
	                if (TextUtils.equals(resultStatus, "8000")) {
	                	baseActivity.showTip("支付结果确认中");
	                } else {
	                	baseActivity.showTip("支付失败");
	                }
	            }
				break;
			}
			case 2: {
				baseActivity.showTip("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	// The other-accounts request has its own catch, so if it fails the basic account map is still
	// returned. Only the three listed keys are copied over. If the first request or its parsing
	// fails, null is returned and onPostExecute changes nothing.
	class LoadAccountTask extends AsyncTask<String, Integer, Map<String,String>>{
		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				Map<String, String> requestParam = new HashMap<String,String>();
				String obj = HttpUtil.doPost(baseActivity, "App_Home/GetAccount", requestParam);
				Map<String,String>dataMap = ToolUtil.jsonToMap(obj);
				// 其他费用账户
				try {
					String obj1 = HttpUtil.doPost(baseActivity, "App_Home/getOtherAccount", requestParam);
					ActionResult result1 = baseActivity.getResult(obj1);
					if (result1.isSuccess()) {
						Map<String,String>dataMap1 = ToolUtil.jsonToMap(result1.getMessage());
						if(dataMap1 != null && dataMap1.size() > 0){
							dataMap.put("jifen", dataMap1.get("jifen"));//积分
							dataMap.put("taojinquan", dataMap1.get("taojinquan"));//淘金券
							dataMap.put("taojine", dataMap1.get("taojine"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return dataMap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(Map<String,String> result) {
			if(result != null && result.size() > 0){
				    String _base = result.get("_base");
				    // An empty "_base" shows and stores 0. If parsing fails, the label is already
				    // set but account keeps its previous value.
				    txtAccount.setText("您的账户余额：￥ " + (StringUtil.stringNotNull(_base) ? _base : "0"));
				    try {
				    	 account = Double.parseDouble(StringUtil.stringNotNull(_base) ? _base : "0");;
					} catch (Exception e) {
					}
			}
		};
	}
	
	// Sends the confirmation with a two-letter code for payType. "anzi" matches no branch, so no
	// payType is sent. Any exception, such as a memberId that is not numeric, gives "error".
	class UpdateStatus extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				String result = "error";
				Map<String,String> param = new HashMap<String,String>();
				// encoded member id expected by the server
				long val = Long.parseLong(memberId) * 5177 + 6987635;
				param.put("param", val + "");
				if(payType.equals("alipay")){
					param.put("payType", "AP");
				}else if(payType.equals("wechart")){
					param.put("payType", "WX");
				}else if(payType.equals("bank")){
					param.put("payType", "BK");
				}else if(payType.equals("zhanghu")){
					param.put("payType", "XY");
				}
				String obj = HttpUtil.doPost(baseActivity, "tApplyagent_SOD/ComfirmMoney", param);
				ActionResult ar = ToolUtil.parseResult(obj);
				if(ar.isSuccess()){
					result = "success";
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}
		protected void onPostExecute(String result) {
			// On success it broadcasts "action_refresh_head_view", sets result code 204 and
			// finishes the activity, so the caller sees 204 only after a confirmed update.
			if(result.equals("success")){
				baseActivity.showTip("您已成功申请，请等待审核");
				Intent intent = new Intent("action_refresh_head_view");
				baseActivity.sendBroadcast(intent);
				baseActivity.setResult(204);
				baseActivity.finish();
			}else{
				// Shown for every result that is not "success", including the "bank" path, where
				// no payment step ran first.
				baseActivity.showTip("支付成功，但后台出现异常，请联系管理员！");
				
			};
		};
	}
	
	// The password comes in as params[0] and is sent with key "SOD". The result is "success", the
	// server's message on refusal, or "error" on any exception.
	class PayForZhanghuTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				String result = "error";
				Map<String,String> param = new HashMap<String,String>();
				// encoded member id expected by the server
				long val = Long.parseLong(memberId) * 5177 + 6987635;
				param.put("param", val + "");
				param.put("PayPwd", params[0]);
				param.put("key", "SOD");
				String obj = HttpUtil.doPost(baseActivity, "My_Account/BaseAccount_Pay", param);
				ActionResult ar = ToolUtil.parseResult(obj);
				if(ar.isSuccess()){
					result = "success";
				}else{
					result = ar.getMessage();
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}
		protected void onPostExecute(String result) {
			// The wait indicator is hidden before the branches, so it clears on every outcome.
			baseActivity.hideWait();
			if(result.equals("success")){
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Intent intent = new Intent("action_refresh_head_view");
				baseActivity.sendBroadcast(intent);
				baseActivity.showTip("您已成功申请，请等待审核");
				baseActivity.setResult(204);
				baseActivity.finish();
			}else if(result.equals("error")){
				if(txtPayPwd != null){
					txtPayPwd.setText("");
				}
				baseActivity.showTip("支付失败！");
			}else{
				if(txtPayPwd != null){
					txtPayPwd.setText("");
				}
				baseActivity.showTip(result);
			}
		};
	}
}
