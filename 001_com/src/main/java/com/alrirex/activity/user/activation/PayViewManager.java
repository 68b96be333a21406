/*
 * A payment panel for an activity that lets the user pick a payment method, loads the account
 * balance in the background, and starts the payment when the pay button is pressed. `init` must
 * run first: it stores the amount, the prefix, the host activity and two tasks supplied by the
 * caller, builds the layout, starts the balance load and wires the clicks. `setType` records the
 * chosen method in `payType`, which starts as "alipay". `pay` then branches on `payType`: it hands
 * off to the Alipay or WeChat helper, runs `updateStatus` for a bank transfer, or opens a password
 * dialog for a balance payment that ends in `payForZhanghuTask`. Both gateway callbacks run
 * `updateStatus` when a payment succeeds, and `reset` replaces the two tasks for a later attempt.
 */
package com.alrirex.activity.user.activation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class PayViewManager extends LinearLayout {

	public PayViewManager(Context context) {
		super(context);
	}

	public PayViewManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayViewManager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	AlipayUtil alipayUtil = null;
	WeChartUtil weChartUtil = null;
	String memberId = "";
	String payType = "alipay";
	String money = "0.0";
	TextView txtAccount = null;
	String pre = "";
	String pwdStr = "";
	/**
	 * The layout must be added before any `findViewById` call here, or those lookups return null.
	 * The balance task's `onPostExecute` is posted to the main thread, so it runs after this
	 * method has assigned `txtAccount`.
	 */
	public void init(String pre,String money,BaseActivity baseActivity,AsyncTask payForZhanghuTask,AsyncTask updateStatus)
	{
		this.pre = pre;
		this.money = money;
		this.baseActivity = baseActivity;
		this.payForZhanghuTask = payForZhanghuTask;
		this.updateStatus = updateStatus;
		// The layout is inflated with no parent and then attached with `addView`, which makes this
		// view its container.
		View view =  LayoutInflater.from(baseActivity).inflate(R.layout.public_pay_view_manager, null);
		this.addView(view);
		new LoadAccountTask().execute();
		Map<String, String> userInfo = LoginManager.getSysUserInfo(baseActivity);
		// `memberId` comes from the stored login data and is passed to both gateway helpers
		// together with `pre`.
		memberId = userInfo.get("MemberID");
		
		txtAccount = (TextView)this.findViewById(R.id.txtAccount);


		findViewById(R.id.content1).setOnClickListener(new SetTypeListener());
		findViewById(R.id.content2).setOnClickListener(new SetTypeListener());
		findViewById(R.id.content3).setOnClickListener(new SetTypeListener());
		findViewById(R.id.content4).setOnClickListener(new SetTypeListener());
		findViewById(R.id.content5).setOnClickListener(new SetTypeListener());
		
		this.findViewById(R.id.btnPay).setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				pay(v);
			}
		});
	}
	
	/**
	 * `money` is parsed here and not in `init`. For example, "12.5" becomes 12.5 and reaches
	 * Alipay as the string "12.5". Text such as "abc" shows an amount-error tip and nothing is
	 * paid.
	 */
	public void pay(View v)
	{
		String productName = this.getResources().getString(R.string.apply_cer_title);
		String productDetail = this.getResources().getString(R.string.apply_cer_title_name);
		double fee = 0.0;
		try
		{
			fee = Double.parseDouble(money);
		}catch(Exception ex)
		{
			baseActivity.showTip("支付金额错误");
			return;
		}
		    
		if(payType.equals("alipay"))
		{//支付宝
			alipayUtil = new AlipayUtil(baseActivity,memberId,pre);
			alipayUtil.pay(productName, productDetail, fee+"", mHandler);
			
		}else if(payType.equals("wechart") ||  payType.equals("anzi"))
		{//微信
			new WeChartUtil(baseActivity,memberId,pre).pay(productName, fee, onPayComplete);
		}else if(payType.equals("bank"))
		{ //银行汇款
			updateStatus.execute();
		}else if(payType.equals("zhanghu"))
		{//余额支付
			// `account` stays 0 until the balance load succeeds, so a balance payment is refused
			// until then. For example, a balance of 10.0 against a fee of 12.5 shows the
			// insufficient-balance tip.
			if(account == 0 || account < fee)
			{
				baseActivity.showTip("账户余额不足，无法支付");
				return;
			}
			passView = new PassView(baseActivity, 1);
			passView.setOnFinishInput(new OnPasswordInputFinish() {

				@Override
				public void inputFinish() {
					// The entered password is kept in `pwdStr` and handed straight to
					// `payZhanghu`.
					pwdStr = passView.getStrPassword();
					payZhanghu(pwdStr);
				}
			});
			((RelativeLayout)passView.findViewById(R.id.txtCurrentCode)).setVisibility(View.GONE);
			((LinearLayout)passView.findViewById(R.id.zhanghu_info)).setVisibility(View.GONE);
			dialog = baseActivity.initDialog(passView);
			dialog.show();
		}
	}
	
	PassView passView; 
	AsyncTask updateStatus;
	/**
	 * Does nothing unless `pay` has already opened the password dialog. An empty password only
	 * shows a tip. Otherwise the wait dialog is bound to the task before the task runs with the
	 * password.
	 */
	public void payZhanghu(String payPwd)
	{
		if(dialog == null)
			return;
		if (!StringUtil.stringNotNull(payPwd))
		{
			this.baseActivity.showTip("请输入支付密码");
			return;
		}
		
		baseActivity.showWaitTranslateNew("正在支付，请稍后...", payForZhanghuTask);
		payForZhanghuTask.execute(payPwd);
	}
	AsyncTask payForZhanghuTask;
	double account = 0.0;
	public Dialog dialog ;
	/**
	 * Makes two POSTs in turn. If the second one fails, its error is swallowed and the first
	 * result is still returned. If the first one fails, null is returned and `onPostExecute`
	 * leaves the display unchanged.
	 */
	class LoadAccountTask extends android.os.AsyncTask<String, Integer, Map<String, String>>
	{

		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				String url = "App_Home/GetAccount";
				Map<String, String> parameters = new HashMap<String, String>();
				String result = HttpUtil.doPost(baseActivity, url, parameters);
				Map<String, String> result21 = ToolUtil.jsonToMap(result);
				
				try
				{
					url = "App_Home/getOtherAccount";
					parameters = new HashMap<String, String>();
					result = HttpUtil.doPost(baseActivity, url,
							parameters);
					
					ActionResult result2 = baseActivity.getResult(result);
					if (result2.isSuccess()) {
						Map<String, String> tmp2 = ToolUtil
								.jsonToMap(result2.getMessage());
						if (tmp2 != null && tmp2.size() > 0) {
							// The three values are added to the map from the first call, but only
							// when the second response reports success and parses to a non-empty
							// map.
							result21.put("jifen", tmp2.get("jifen"));
							result21.put("taojinquan",tmp2.get("taojinquan"));
							result21.put("taojine",tmp2.get("taojine"));
						}
					}
				}catch(Exception ex){ex.printStackTrace();}
				
				
				return result21;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result){
			if(result!=null && result.size()>0)
			{
				// A missing or empty `_base` is shown and stored as 0. If parsing fails, the
				// earlier `account` value is kept.
				String account = result.get("_base");
				txtAccount.setText("您的账户余额：￥ "+(StringUtil.stringNotNull(account)?account:"0"));
				try
				{
					PayViewManager.this.account = Double.parseDouble(StringUtil.stringNotNull(account)?account:"0");
				}catch(Exception ex)
				{}
			}
		}
		
		
	}
	
	/**
	 * Every check mark and the bank info are hidden first, so only the newly chosen method shows
	 * as selected. The choice comes from the clicked view's tag. An unknown tag leaves every mark
	 * hidden and keeps the previous `payType`.
	 */
	public void setType(View v)
	{
		findViewById(R.id.imgSelect1).setVisibility(View.GONE);
		findViewById(R.id.imgSelect2).setVisibility(View.GONE);
		findViewById(R.id.imgSelect3).setVisibility(View.GONE);
		findViewById(R.id.imgSelect4).setVisibility(View.GONE);
		findViewById(R.id.contentBankInfo).setVisibility(View.GONE);
		String tag = v.getTag().toString();
		if(tag.equals("alipay"))
		{
			payType = "alipay";
			findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
		}else if(tag.equals("wechart"))
		{
			payType = "wechart";
			findViewById(R.id.imgSelect2).setVisibility(View.VISIBLE);
		}else if(tag.equals("anzi"))
		{
			payType = "anzi";
			findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
		}else if(tag.equals("bank"))
		{
			payType = "bank";
			findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
			findViewById(R.id.contentBankInfo).setVisibility(View.VISIBLE);
		}else if(tag.equals("zhanghu"))
		{
			payType = "zhanghu";
			findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
		}
	}
	class SetTypeListener implements OnClickListener
	{

		@Override
		public void onClick(View v) {
			setType(v);
		}
	}
	/**
	 * Replaces the tasks used by the bank, balance and callback paths, and clears any password
	 * already typed into the existing dialog.
	 */
	public void reset(AsyncTask payForZhanghuTask,AsyncTask updateStatus)
	{
		this.payForZhanghuTask = payForZhanghuTask;
		this.updateStatus = updateStatus;
		if(passView!=null)
		{
			passView.setEmpeyText();
		}
	}
	public String getPayType() {
		return payType;
	}
	
	/**
	 * Message 1 carries the raw Alipay result string. Only status "9000" runs `updateStatus`,
	 * status "8000" shows a pending tip, and any other status shows a failure tip. Message 2 only
	 * displays its object.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				com.alrirex.activity.user.apply.alipay.Result resultObj = new com.alrirex.activity.user.apply.alipay.Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					updateStatus.execute();
					
					baseActivity.showTip("支付成功，正在跳转...");
					
					
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						baseActivity.showTip("支付结果确认中");
					} else {
						baseActivity.showTip("支付失败");
					}
				}
				break;
			}
			
			case 2:
				baseActivity.showTip("检查结果为：" + msg.obj);
				break;
			}
		};
	};
	/**
	 * Called by the WeChat helper after payment. It runs `updateStatus` and shows the success tip
	 * without reading `result`.
	 */
	private WeChartUtil.OnPayComplete onPayComplete = new WeChartUtil.OnPayComplete() {
		
		@Override
		public void onComplete(ActionResult result) {
			updateStatus.execute();
			
			baseActivity.showTip("支付成功，正在跳转...");
		}
	};
	/**
	 * The host activity, set in `init`. It supplies the tips, dialogs, HTTP context and result
	 * parsing used throughout.
	 */
	BaseActivity baseActivity;
}
