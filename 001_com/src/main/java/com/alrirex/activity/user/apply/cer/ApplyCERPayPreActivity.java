/*
 * Runs the payment screen for an application fee, letting the user pick a delivery address and one
 * of several payment methods, then confirming the application with the server. At creation, three
 * background tasks load the account balance, the default delivery address and the required amount
 * with its allowed pay-type codes; their results fill fields read later by pay(). pay() branches
 * on the selected payType: Alipay and WeChat report back through mHandler or onPayComplete, Yipay
 * through onActivityResult, bank goes straight to confirmation, and balance and activation-code
 * payments open a dialog whose input starts their own tasks. Every success path ends by setting
 * result 204 and finishing.
 */
package com.alrirex.activity.user.apply.cer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserRechargeActivity;
import com.alrirex.activity.user.apply.SelectDeliveryAddressActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.alipay.Result;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.activity.user.delivery.DeliveryAddressAddActivity;
import com.alrirex.activity.util.YiPayActivity;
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

@SuppressLint("NewApi")
public class ApplyCERPayPreActivity extends BaseActivity {
	/**
	 * Holds whichever dialog pay() opened last, either the balance password dialog or the
	 * activation-code dialog; payZhanghu and payActivation do nothing while it is null.
	 */
	Dialog dialog;
	PassView passView;
	TextView txtAccount = null;
	AlipayUtil alipayUtil = null;
	WeChartUtil weChartUtil = null;

	/**
	 * Filled from the cached login info in onCreate; the payment tasks parse it as a long, so a
	 * non-numeric value makes them fail inside their catch blocks.
	 */
	String memberId = "";			//会员id
	String payType = "zhanghu";		//支付类型，包括支付宝，微信，安智快贷银行卡，账户余额支付，激活码，翼支付
	/**
	 * Stays empty until an address loads or is chosen, and pay() refuses to proceed while it is
	 * empty.
	 */
	String defaultAddressId = "";	//默认收货地址
	/**
	 * Raw string of pay-type codes from the server, checked by substring in isPayType.
	 */
	String payTypeList = "";		//可使用的支付类型
	/**
	 * Default used only until GetCERMoneyTask parses the server amount, which is truncated to
	 * whole units.
	 */
	int money = 5678;				//所需金额
	/**
	 * Remains 0 if the balance never loads, which makes balance payment send the user to recharge.
	 */
	double account = 0.00D;			//账户余额
	String pwdStr = "";				//支付密码
	EditText txtPayPwd = null;		//激活码支付时的，激活码输入框

	/**
	 * 支付回调
	 */
	private WeChartUtil.OnPayComplete onPayComplete = new WeChartUtil.OnPayComplete() {
		@Override
		public void onComplete(ActionResult res) {
			// No wait dialog is shown here, so the hideWait call in UpdateStatus has nothing of
			// its own to close on this path.
			new UpdateStatus().execute();
			showTip("支付成功，正在跳转...");
		}
	};

	/**
	 * Message what 1 carries the raw Alipay result string, which Result parses into a status; what
	 * 2 just shows its object as text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Only the success status triggers server confirmation; the pending and
					// failure statuses only show a tip and leave the user on this screen.
					new UpdateStatus().execute();
					showTip("支付成功，正在跳转...");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						showTip("支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showTip("支付失败");
					}
				}
				break;
			}
			case 2: {
				showTip("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_cer_pay_pre);

		txtAccount = (TextView) findViewById(R.id.txtAccount);//账户余额
		// The balance, address and amount tasks run in parallel, so pay() may see default values
		// if tapped before they finish.
		new LoadAccountTask().execute();//加载账户余额

		memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");//从缓存中获取会员id

		new LoadDeliveryAddressTask().execute();//加载默认收货地址

		//获取所需金额以及可用支付类型，并初始化页面支付信息
		new GetCERMoneyTask(this, "CER", getIntent().getStringExtra("CityID"), new GetCERMoneyTask.OnCompleteListener() {

			@Override
			public void onComplete(ActionResult result, String message) {
				// The pay button is enabled only when the call succeeds and its message parses as
				// a number; otherwise it is greyed, relabelled and made unclickable.
				Button btn = (Button) findViewById(R.id.btnPay);
				if (result.isSuccess()) {
					payTypeList = (String) result.getMapList().get("PayType");//可用支付类型
					initPayType();//设置可用支付类型文字标签
					setTextView(R.id.txtMoney, "￥" + result.getMessage());
					setTextView(R.id.txtMoney1, "￥" + result.getMessage());
					try {
						// The cast truncates, so a message of "5678.9" stores 5678 while the
						// labels still show the full text.
						money = (int) Double.parseDouble(result.getMessage());//保存金额
						btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangcle_orange_shap));
						btn.setClickable(true);
					} catch (Exception ex) {
						btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangcle_gray_shap));
						btn.setText("无法支付");
						btn.setClickable(false);
						showTip("无法转换金额：" + result.getMessage());
					}
				} else {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangcle_gray_shap));
					btn.setText("无法支付");
					btn.setClickable(false);
					showTip(result.getMessage());
				}
			}
		}).execute();
	}

	/**
	 * 设置可用支付类型文字标签
	 */
	private void initPayType() {
		// Only the AP, AC and YI codes get an unavailable label; other codes are checked only when
		// the user pays.
		if (!isPayType("AP")) {
			setTextView(R.id.txtPayTypeAPTip, "支付宝支付暂时无法使用");
		}
		if (!isPayType("AC")) {
			// Writes into the balance label, so if LoadAccountTask finishes afterwards it
			// overwrites this notice with the balance.
			setTextView(R.id.txtAccount, "账户余额支付暂时无法使用");
		}
		if (!isPayType("YI")) {
			setTextView(R.id.txtPayTypeYipayTip, "翼支付暂时无法使用");
		}
	}

	private boolean isPayType(String type) {
		// Substring match on the code list, so with a list like "AP,AC" the check for "AP" is true
		// and the check for "WX" is false; a null list disables every method.
		if (payTypeList != null && payTypeList.contains(type)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 立即支付
	 *
	 * @param v
	 */
	public void pay(View v) {
		// The address check comes before every payment method, including the ones that open
		// external flows.
		if (!StringUtil.stringNotNull(defaultAddressId)) {
			showTip("请选择配送地址");
			return;
		}
		String title = getResources().getString(R.string.apply_cer_title);	//标题
		String titleName = getResources().getString(R.string.apply_cer_title_name);	//购买名目
		if(payType.equals("alipay")){
			if (!isPayType("AP")) {
				showTip("支付宝支付暂时无法使用");
				return;
			}
			alipayUtil = new AlipayUtil(this, memberId, "Z");
			alipayUtil.pay(title, titleName, money+"", mHandler);
		}else if (payType.equals("wechart")||payType.equals("anzi")) {
			if (!isPayType("WX")) {
				showTip("微信支付暂时无法使用");
				return;
			}
			// The "anzi" tag is handled exactly like WeChat and needs the WX code.
			new WeChartUtil(this, memberId, "Z").pay(title, money, onPayComplete);
		}else if (payType.equals("bank")) {
			// Bank payment sends confirmation immediately with pay type BK, without any payment
			// step on this screen.
			new UpdateStatus().execute();
		}else if (payType.equals("zhanghu")) {
			if (!isPayType("AC")) {
				showTip("账户余额支付暂时无法使用");
				return;
			}
			// Compares against the truncated whole amount, e.g. a balance of 5677.5 against money
			// 5678 is rejected and opens the recharge screen.
			if (account == 0.00D || account < money) {
				showTip("账户余额不足，无法支付");
				startActivity(new Intent(this, UserRechargeActivity.class));//跳转到充值界面
				return;
			}
			passView = new PassView(ApplyCERPayPreActivity.this, 1);
			passView.setOnFinishInput(new OnPasswordInputFinish() {
				@Override
				public void inputFinish() {
					// The password view calls back once input is complete, and the entered string
					// goes straight to payZhanghu.
					pwdStr = passView.getStrPassword();
					payZhanghu(pwdStr);
				}
			});

			((RelativeLayout) passView.findViewById(R.id.txtCurrentCode)).setVisibility(View.GONE);
			((LinearLayout) passView.findViewById(R.id.zhanghu_info)).setVisibility(View.GONE);

			// Stored in the dialog field because payZhanghu checks it and PayForZhanghuTask
			// dismisses it on success.
			dialog = initDialog(passView);
			dialog.show();
		} else if (payType.equals("code")) {
			if (!isPayType("AT")) {
				showTip("激活码支付暂时无法使用");
				return;
			}
			View layout = LayoutInflater.from(this).inflate(R.layout.apply_pay_pre_for_activation_code,null);
			// The inflated layout is expected to contain the txtPayPwd field that payActivation
			// reads from this dialog's window.
			dialog = showDialog(layout);
		}else if (payType.equals("yipay")) {
			if (!isPayType("YI")) {
				showTip("翼支付暂时无法使用");
				return;
			}
			Intent intent = new Intent(this,YiPayActivity.class);
			// Passed as a boxed Double built from the integer amount, e.g. 5678 becomes 5678.0.
			intent.putExtra("money",new Double(money + ""));
			intent.putExtra("title", "资源银行运营商申请费用");
			// Shares request code 100 with address selection; onActivityResult tells them apart
			// only by result code.
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * 使用账户余额支付
	 *
	 * @param pwd
	 */
	public void payZhanghu(String pwd) {
		if (dialog != null) {
			// An empty password only shows a tip and leaves the dialog open for another try.
			if (StringUtil.stringNotNull(pwd)) {
				PayForZhanghuTask task = new PayForZhanghuTask();
				showWaitTranslate("正在支付，请稍后...", task);
				task.execute(pwd);
			} else {
				showTip("请输入支付密码");
			}
		}
	}

	/**
	 * 使用激活码支付
	 *
	 * @param view
	 */
	public void payActivation(View view) {
		if (dialog != null) {
			// Looked up from the dialog window rather than the activity, since the code field
			// lives in the dialog layout.
			txtPayPwd = (EditText) dialog.getWindow().findViewById(R.id.txtPayPwd);

			if(StringUtil.stringNotNull(txtPayPwd.getText().toString())) {
				PayForActivationCodeTask task = new PayForActivationCodeTask();
				showWaitTranslateNew("正在激活，请稍后...", task);
				task.execute(txtPayPwd.getText().toString());
			} else {
				showTip("请输入激活码");
			}
		}
	}

	/**
	 * 设置支付类型
	 *
	 * @param v
	 */
	public void setType(View v) {
		// All selection markers and the bank info panel are hidden first so at most one marker
		// shows after each tap.
		findViewById(R.id.imgSelect1).setVisibility(View.GONE);
		findViewById(R.id.pre_imgSelect4).setVisibility(View.GONE);
		findViewById(R.id.imgSelect6).setVisibility(View.GONE);
		findViewById(R.id.contentBankInfo).setVisibility(View.GONE);

		// The view's tag supplies the payType string that pay() and UpdateStatus branch on.
		payType = v.getTag().toString();

		if(payType.equals("alipay")){
			findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
		}else if (payType.equals("wechart")||payType.equals("anzi")) {
		}else if (payType.equals("bank")) {
			findViewById(R.id.contentBankInfo).setVisibility(View.VISIBLE);
		}else if (payType.equals("zhanghu")) {
			findViewById(R.id.pre_imgSelect4).setVisibility(View.VISIBLE);
		}else if (payType.equals("code")) {
		}else if (payType.equals("yipay")) {
			findViewById(R.id.imgSelect6).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 修改或者选择配送地址
	 *
	 * @param v
	 */
	public void updateAddress(View v) {
		Intent intent = new Intent(this, SelectDeliveryAddressActivity.class);
		startActivityForResult(intent, 100);	//进入收货地址选择界面
	}

	/**
	 * 添加配送地址
	 *
	 * @param v
	 */
	public void addAddress(View v){
		Intent intent = new Intent(this, DeliveryAddressAddActivity.class);
		intent.putExtra("option", "addForApply");	// option = addForApply
		intent.putExtra("mNewOrOldAddress", "0");	// mNewOrOldAddress = 0
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any OK result is treated as an address pick, whichever screen returned it, and updates
		// the shown address and its id.
		if(resultCode == RESULT_OK){
			if(intent != null) {
				//显示收货地址
				((TextView)findViewById(R.id.txtDeliveryName)).setText(intent.getStringExtra("DeliveryName")+"("+intent.getStringExtra("Contact")+")");
				((TextView)findViewById(R.id.txtDesc)).setText(intent.getStringExtra("desc"));
				defaultAddressId = intent.getStringExtra("DeliveryAddrID"); //重新赋值DeliveryAddrID

				RelativeLayout addressResultLayout = (RelativeLayout)findViewById(R.id.addressResultData);
				// Child 1 of the address area is the no-address hint and child 0 the address
				// details, the same order LoadDeliveryAddressTask relies on.
				addressResultLayout.getChildAt(1).setVisibility(View.GONE); //隐藏提示
				addressResultLayout.getChildAt(0).setVisibility(View.VISIBLE); //显示详细地址数据
			}
		} else if(resultCode == 10000823){ //支付成功
			UpdateStatus status = new UpdateStatus();
			showWaitTranslate("支付成功，正在调转...", status);
			status.execute();
			showTip("支付成功，正在跳转...");
		}
	}

	@Override
	public void finish(View v) {
		// Result 204 is set before finishing on every way out of this screen, including success.
		setResult(204);
		super.finish(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(204);
			finish();
			// Returning false after finishing keeps the default back handling from running as
			// well.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 支付并申请
	 *
	 */
	class UpdateStatus extends AsyncTask<String, Integer, String>{

		/**
		 * Posts the confirmation after an external or bank payment and reports only "success" or
		 * "error" to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			try{
				String result = "error";
				Map<String,String> p = new HashMap<String,String>();
				// The member id is sent only in this derived form; for example member id 12 gives
				// 12 * 5177 + 6987635 = 7049759.
				long param = Long.parseLong(memberId) * 5177L + 6987635L;
				p.put("param", param+"");
				p.put("Delivery", defaultAddressId);
				// A payType of "code" matches no branch, so the request would carry no payType
				// entry.
				if(payType.equals("alipay")){
					p.put("payType", "AP");
				}else if (payType.equals("wechart")||payType.equals("anzi")) {
					p.put("payType", "WX");
				}else if (payType.equals("bank")) {
					p.put("payType", "BK");
				}else if (payType.equals("zhanghu")) {
					p.put("payType", "XY");
				}else if (payType.equals("yipay")) {
					p.put("payType", "YI");
				}

				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(ApplyCERPayPreActivity.this, "tApplyagent_CER/ComfirmMoney", p));

				if (r.isSuccess()) {
					result = "success";
				}else {
					result = "error";
				}

				return result;

			}catch(Exception ex){
				// Any exception, including a non-numeric member id or a failed post, is reported
				// as "error".
				ex.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the wait dialog shown by the Yipay path in onActivityResult.
			hideWait();
			if (result.equals("success")) {
				showTip("您已成功申请，请完善资料");

				Intent refresh = new Intent();
				refresh.setAction("action_refresh_head_view");
				// Two broadcasts let other screens refresh their header and project list before
				// this screen moves on.
				sendBroadcast(refresh);

				Intent refresh1 = new Intent();
				refresh1.setAction("action_apply_project_list");
				sendBroadcast(refresh1);

				Intent intent = new Intent(ApplyCERPayPreActivity.this, ApplyCERMianshiActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				setResult(204);
				finish();
			} else {
				// Reached when the payment itself was reported successful but the confirmation
				// call was not.
				showTip("支付成功，但后台出现异常，请联系管理员！");
			}
		}

	}

	/**
	 * 加载收货地址
	 *
	 */
	class LoadDeliveryAddressTask extends AsyncTask<String, Integer, Map<String, String>>{
		@Override
		protected Map<String, String> doInBackground(String... params) {
			try{
				Map<String, String> p = new HashMap<String, String>();
				//加载默认地址
				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(ApplyCERPayPreActivity.this, "My_Security/GetDefaultDeliveryAddress", p));
				if (r.isSuccess()) {

					//显示详细信息；省、市、县、详细地址
					if (r.getMapList() != null && r.getMapList().size() > 0) {
						// Joins province, city, district, address text and postcode into one line
						// stored under "desc", the same key the address picker returns.
						String desc = ((String) r.getMapList().get("ProvinceName")) +
								((String) r.getMapList().get("CityName"))+
								((String) r.getMapList().get("DistrictName"))+"     "+
								((String) r.getMapList().get("AddrConent"))+"    邮编："+
								((String) r.getMapList().get("AddrPostCode"));
						r.getMapList().put("desc", desc);	//desc
					}

					// A successful call with an empty map is returned as is and onPostExecute
					// treats it like no address.
					return r.getMapList();
				}else {
					return null;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			//有地址时显示地址数据，否则显示提示信息
			LinearLayout layout = (LinearLayout) findViewById(R.id.contentDeliveryAddress);
			RelativeLayout addressResultLayout = (RelativeLayout) findViewById(R.id.addressResultData);

			if (result != null && result.size() > 0) {
				layout.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.txtDeliveryName)).setText((String)result.get("DeliveryName")+"("+(String)result.get("Contact")+")");
				((TextView)findViewById(R.id.txtDesc)).setText(result.get("desc"));
				defaultAddressId = result.get("DeliveryAddrID");

				addressResultLayout.getChildAt(1).setVisibility(View.GONE); //隐藏提示
				addressResultLayout.getChildAt(0).setVisibility(View.VISIBLE); //显示详细地址数据
			} else {
				addressResultLayout.getChildAt(1).setVisibility(View.VISIBLE); //显示提示
				addressResultLayout.getChildAt(0).setVisibility(View.GONE); //隐藏详细地址数据
				// Clearing the id on failure keeps pay() blocked until the user picks or adds an
				// address.
				defaultAddressId = "";
			}
		}
	}

	/**
	 * 加载账户信息
	 *
	 */
	class LoadAccountTask extends AsyncTask<String, Integer, Map<String, String>>{
		@Override
		protected Map<String, String> doInBackground(String... params) {
			try{
				Map<String,String> p = new HashMap<String,String>();
				//加载账户基本信息，账户余额，积分，代金券，代金额等
				Map<String, String> result = ToolUtil.jsonToMap(HttpUtil.doPost(ApplyCERPayPreActivity.this, "App_Home/GetAccount", p));
				//加载其他账户信息，积分，代金券，代金额
				try {
					String jsonresult = HttpUtil.doPost(
							ApplyCERPayPreActivity.this,
							"App_Home/getOtherAccount", p);
					ActionResult r = getResult(jsonresult);
					if (r.isSuccess()) {
						Map<String, String> m = ToolUtil.jsonToMap(r
								.getMessage());
						if (m != null && m.size() > 0) {
							result.put("jifen", m.get("jifen"));
							result.put("taojinquan", m.get("taojinquan"));
							result.put("taojine", m.get("taojine"));
						}
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}

				return result;
			}catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result != null && result.size() > 0) {
				String _base = result.get("_base");
				// A missing or empty balance is shown and stored as 0.
				txtAccount.setText("您的账户余额：￥ "+(StringUtil.stringNotNull(_base)?_base:"0"));
				try {
					// A value that fails to parse leaves the account field unchanged.
					account = Double.parseDouble(StringUtil.stringNotNull(_base)?_base:"0");
				} catch(Exception ex) {}
			}
		}
	}

	/**
	 * 使用账户余额支付
	 *
	 */
	class PayForZhanghuTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			try{
				Map<String,String> p = new HashMap<String,String>();
				long param = Long.parseLong(memberId) * 5177L + 6987635L;
				p.put("param", param+"");
				p.put("Delivery", defaultAddressId);
				// Sends the password typed in the PassView together with the derived member id,
				// the address and the "CER" key.
				p.put("PayPwd", params[0]);
				p.put("key", "CER");

				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(ApplyCERPayPreActivity.this, "My_Account/BaseAccount_Pay", p));
				if (r.isSuccess()) {
					return "success";
				}else {
					// The server's own message is passed through so onPostExecute can show it.
					return r.getMessage();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// Only on success is the password dialog closed; on failure it stays open with its
				// input cleared for another attempt.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				showTip("您已成功申请，请完善签约资料");

				Intent refresh = new Intent();
				refresh.setAction("action_refresh_head_view");
				sendBroadcast(refresh);

				Intent refresh1 = new Intent();
				refresh1.setAction("action_apply_project_list");
				sendBroadcast(refresh1);

				Intent intent = new Intent(ApplyCERPayPreActivity.this, ApplyCERMianshiActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				setResult(204);
				finish();
			}
			else if (result.equals("error")) {
				if(passView != null){
					passView.setEmpeyText();
				}
				showTip("支付失败！");
			}
			else {
				if(passView != null){
					passView.setEmpeyText();
				}
				showTip(result);
			}
		}

	}

	/**
	 * 使用激活码支付
	 *
	 */
	class PayForActivationCodeTask extends com.alrirex.thread.task.AsyncTask {
		@Override
		public String doInBackground(String[] paramArrayOfString) {
			try {
				Map<String, String> p = new HashMap<String, String>();
				// Same derived member id as the other requests, sent with the entered code under
				// ActNo and "CER" under KeyID.
				long param = Long.parseLong(memberId) * 5177L + 6987635L;
				p.put("param", param + "");
				p.put("Delivery", defaultAddressId);
				p.put("ActNo", paramArrayOfString[0]);
				p.put("KeyID", "CER");

				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(ApplyCERPayPreActivity.this,
						"tAgentActiveCode/PayToApplyAgent", p));
				if (r.isSuccess()) {
					return "success";
				} else {
					return r.getMessage();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// An exception yields this fixed message, which onPostExecute shows as it would a
			// server message.
			return "使用激活码支付失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				showTip("您已成功申请，请等待审核");
				// Unlike the other success paths, this one sends no refresh broadcasts and opens
				// no follow-up screen.
				setResult(204);
				finish();
			} else {
				showTip(result);
			}
		}

	}
}
