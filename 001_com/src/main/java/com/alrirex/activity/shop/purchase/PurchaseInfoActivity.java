/*
 * Shows one purchase order fetched by its order number, lists its goods read-only with a running
 * total, and lets the user either pay for it or confirm receipt, depending on the order status.
 * onCreate starts DataTask, whose success hands the response map to initView, which builds one
 * PurchaseItemView per distinct GoodsID; each view is given totalHandler, which re-sums
 * purchaseList into totalMoney. pay dispatches on payType, which setType sets: the Alipay and
 * WeChat routes report back through mHandler or onPayComplete and then run UpdateStatus, the bank
 * route runs UpdateStatus directly, and the balance route opens a password dialog. That dialog and
 * the one from confirmShouhuo both end in payZhanghu, which uses the shared isShouhuo flag to pick
 * ShouhuoTask or PayForZhanghuTask. Each successful payment or confirmation broadcasts a
 * purchase-list refresh and closes the screen.
 */
package com.alrirex.activity.shop.purchase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.alipay.Result;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PurchaseInfoActivity extends BaseActivity {
	TextView txtAccount = null;
	AlipayUtil alipayUtil = null;
	WeChartUtil weChartUtil = null;
	/**
	 * IDs of goods already shown, used by initView to skip duplicate rows and kept in step with
	 * purchaseList when a row is removed.
	 */
	List<Integer> GoodsIDs = new ArrayList<Integer>();
	/**
	 * Item views in display order; totalHandler sums these, so a view missing here is left out of
	 * totalMoney.
	 */
	List<PurchaseItemView> purchaseList = new ArrayList<PurchaseItemView>();
	String OrderNo = "";
	String shopname="";
	/**
	 * Order fields from the server, replaced wholesale by DataTask before initView reads them.
	 */
	Map<String, String> data = new HashMap<String, String>();
	/**
	 * Recomputed from scratch on every totalHandler message; pay sends this value, not the
	 * server's InPriceTotal, to the payment routes.
	 */
	Double totalMoney=0.0;
	/**
	 * Runs on the main thread, so it may touch the item views; any message what-value recalculates
	 * the total, and 1020 first drops the matching row.
	 */
	Handler totalHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A 1020 message carries a map with the removed item's GoodsNo and GoodsID; only the
			// first row whose GoodsNo matches is removed, and the break ends the loop before the
			// iterator is used again after the list changed.
			if(msg.what==1020){
				@SuppressWarnings("unchecked")
				Map<String,Object> cancelMap = (Map<String,Object>)msg.obj;
				Iterator<PurchaseItemView> iter = purchaseList.iterator();
				while(iter.hasNext()){
					PurchaseItemView piv = iter.next();
					if(((String)piv.getData().get("GoodsNo")).equals(cancelMap.get("GoodsNo"))){
						contentList.removeView(piv.getLayout());
						purchaseList.remove(piv);
						// Boxing to Integer makes this remove by value; passing an int would
						// remove by index instead.
						GoodsIDs.remove(new Integer((String)cancelMap.get("GoodsID")));
						break;
					}
				}
			}
			// Example: two rows priced 12.5 and 3.25 give 15.75, shown as "合计：15.75元".
			totalMoney = 0.0;
			for(PurchaseItemView piv : purchaseList){
				totalMoney += piv.getTotalPrice();
			}
			setTextView(R.id.txtTotalMoney, "合计：" + String.format("%.2f", totalMoney) + "元");
		}
	};
	/**
	 * Set by confirmShouhuo and cleared by the balance route of pay, so payZhanghu knows which
	 * dialog produced the password.
	 */
	boolean isShouhuo = false;
	String pwdStr = "";
	String pwdStrzh = "";
	/**
	 * Defaults to Alipay until setType picks another method.
	 */
	String payType = "alipay";
	/**
	 * Balance parsed by LoadAccountTask; stays 0.0 until that finishes, so an early balance
	 * payment is refused as insufficient.
	 */
	double account = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.shop_purchase_info);
		contentList = (LinearLayout) findViewById(R.id.contentList);
		// With no order number, nothing loads and only the balance is fetched.
		OrderNo = getIntent().getStringExtra("OrderNo");
		setTextView(R.id.txtTotalMoney, "合计：" + totalMoney + "元");	
		// contentList is assigned above because initView, reached from this task, adds rows to it.
		if(StringUtil.stringNotNull(OrderNo)){
			DataTask task = new DataTask();
			super.showWaitTranslate("正在加载采购订单信息...", task);
			task.execute();
		}
		
		txtAccount = (TextView) findViewById(R.id.txtAccount);
		new LoadAccountTask().execute();	
		memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");
	}

	LinearLayout contentList;

	/**
	 * Called only after DataTask succeeds, on the main thread.
	 */
	private void initView() {
		setTextView(R.id.txtAgentOrderStatus, ToolUtil.getAgentOrderStatus(data.get("AgentOrderStaus")));
		setTextView(R.id.txtOrderNo, OrderNo);
		setTextView(R.id.txtDeliveryName, (String) data.get("Consignee") + "（" + (String) data.get("Phone") + "）");
		setTextView(R.id.txtTotalMoney, "合计：" + (String) data.get("InPriceTotal") + "元");
		setTextView(R.id.txtDesc, (String) data.get("Address") + "   邮编：" + (String) data.get("PostCode"));
		List<Map<String, String>> list = ToolUtil.jsonToList(data.get("GoodsList"));
		// Status "11" shows the payment options and button, and "13" shows the confirm-receipt
		// button; other statuses show neither.
		if(data.get("AgentOrderStaus").equals("11")){
			findViewById(R.id.contentPayList).setVisibility(View.VISIBLE);
			findViewById(R.id.contentPayButton).setVisibility(View.VISIBLE);
		} else if(data.get("AgentOrderStaus").equals("13")){
			findViewById(R.id.contentShouhuoButton).setVisibility(View.VISIBLE);
		}
		

		for (Map<String, String> map : list) {
			try {
				Map<String, String> itemMap = new HashMap<String, String>();
				Integer GoodsID = Integer.parseInt((String) map.get("GoodsID"));
				// A repeated GoodsID is skipped, so a second line for the same goods neither gets
				// a row nor adds to shopname.
				if (GoodsIDs.contains(GoodsID)) {
					continue;
				}
				GoodsIDs.add(GoodsID);
				
				itemMap.put("SaleSpec", map.get("SaleSpec"));
				itemMap.put("SaleUnit", map.get("PackUnit"));
				itemMap.put("GoodsNo", map.get("GoodsBarCode"));
				itemMap.put("HomePic", map.get("HomePic"));
				itemMap.put("CuVipPrice", map.get("Inprice"));
				itemMap.put("GoodsName", map.get("GoodsName"));
				itemMap.put("GoodsID", ""+GoodsID);
				itemMap.put("HomePic", map.get("HomePic"));
				
				// Goods names are joined with no separator; pay passes the result to Alipay.
				shopname =shopname+(String) map.get("GoodsName");
				PurchaseItemView piv = new PurchaseItemView(totalHandler);
				piv.setEditable(false);
				contentList.addView(piv.getLayout(this, itemMap));
				purchaseList.add(piv);
				// The message is queued rather than handled at once, so the total is computed only
				// after setBuyCount below and the rest of this loop have run; a parse failure
				// jumps to the catch, shows a tip and moves to the next item.
				totalHandler.sendEmptyMessage(0);
				piv.setBuyCount(Integer.parseInt((String) map.get("Qty")));
			} catch (Exception ex) {
				super.showTip("添加采购商品异常");
			}
		}
	}

	/**
	 * Returns "success", the server's message, or "error" on any exception; onPostExecute shows
	 * the matching tip.
	 */
	class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("OrderNo", getIntent().getStringExtra("OrderNo"));
				String json = HttpUtil.doPost(PurchaseInfoActivity.this, "tAgentOrder/GetAgentOrderModel", paramMap);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					// Overwrites the whole map, so fields from an earlier load are not kept.
					data = result.getMapList();
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				initView();
			} else if (result.equals("error")) {
				showTip("加载订单信息失败！");
			} else {
				showTip(result);
			}
		}
	}
	
	/**
	 * Opens a password dialog; the entered password goes to payZhanghu with isShouhuo true, which
	 * routes it to ShouhuoTask.
	 */
	public void confirmShouhuo(View v){
		isShouhuo = true;
		passView = new PassView(this, 1);
		passView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				pwdStr = passView.getStrPassword();
				payZhanghu(pwdStr);
			}
		});

		((RelativeLayout) passView.findViewById(R.id.txtCurrentCode)).setVisibility(View.GONE);
		((LinearLayout) passView.findViewById(R.id.zhanghu_info)).setVisibility(View.GONE);
		dialog = initDialog(passView);
		dialog.show();
	}
	
	/**
	 * Sends the order number and payment password to confirm receipt; the result string follows
	 * the same success/message/error scheme as DataTask.
	 */
	class ShouhuoTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("OrderNo", OrderNo);
				paramMap.put("PayPwd", params[0]);
		
				String json = HttpUtil.doPost(PurchaseInfoActivity.this, "tAgentOrder/AuditOrder", paramMap);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("确认成功！");
				// Lets the purchase list screen refresh before this one closes.
				Intent intentb = new Intent("action_refresh_purchase_list");
				sendBroadcast(intentb);
				finish();
			} else if (result.equals("error")) {
				showTip("确认收货出现异常！");
			} else {
				showTip(result);
			}
		}
	}
	
	/**
	 * Subject and detail are the same text built from OrderNo.
	 */
	public void pay(View v){
		String subject="体验店商品采购，单号："+OrderNo;
		String detail="体验店商品采购，单号："+OrderNo;
		if(payType.equals("alipay")){
			alipayUtil = new AlipayUtil(PurchaseInfoActivity.this, memberId, "P");
			alipayUtil.payForAlrirex(subject, shopname, detail, totalMoney+"",mHandler);
		} else if(payType.equals("wechart") || payType.equals("anzi")){
			new WeChartUtil(PurchaseInfoActivity.this, memberId, "P").pay(subject, totalMoney, onPayComplete);
		} else if(payType.equals("bank")){
			new UpdateStatus().execute();
		} else if(payType.equals("zhanghu")){
			// A zero balance is refused even when the total is also zero.
			if(account==0 || account<totalMoney){
				showTip("账户余额不足，无法支付");
				return;
			}
			// Cleared here so a receipt confirmation opened earlier does not divert this password
			// to ShouhuoTask.
			isShouhuo = false;
			passView = new PassView(PurchaseInfoActivity.this, 1);
			passView.setOnFinishInput(new OnPasswordInputFinish() {
				@Override
				public void inputFinish() {
					pwdStrzh = passView.getStrPassword();
					payZhanghu(pwdStrzh);
				}
			});

			((RelativeLayout) passView.findViewById(R.id.txtCurrentCode)).setVisibility(View.GONE);
			((LinearLayout) passView.findViewById(R.id.zhanghu_info)).setVisibility(View.GONE);
			dialog = initDialog(passView);
			dialog.show();
		}
	}
	
	//****************************************调用微信服务*****************************************
		String memberId="";
		/**
		 * WeChat completion goes straight to UpdateStatus; the result passed in is not checked.
		 */
		private WeChartUtil.OnPayComplete onPayComplete = new WeChartUtil.OnPayComplete()
		{
			@Override
			public void onComplete(ActionResult result) {
				new UpdateStatus().execute();
				showTip("支付成功，正在跳转...");
			}
		};
		//****************************************调用支付宝服务*****************************************
				
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {

					// Message 1 carries the raw Alipay result string, parsed here to read its
					// status code.
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.resultStatus;
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						new UpdateStatus().execute();
						showTip("支付成功，正在跳转...");
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							showTip("支付结果确认中");
						} else {
							// 其他值就可以判断为支付失败
							showTip("支付失败");
						}
					}
					break;
				}
				// Message 2 just shows whatever check result came with it.
				case 2: {
					showTip("检查结果为：" + msg.obj);
					break;
				}
				default:
					break;
				}
			}
		};
		/**
		 * Loads the account map, then tries to add jifen, taojinquan and taojine from a second
		 * call; a failure of the second call is logged and the first map is still returned, while
		 * a failure of the first returns null and leaves the balance text unchanged.
		 */
		class LoadAccountTask extends AsyncTask<String, Integer, Map<String,String>>{
			@Override
			protected Map<String, String> doInBackground(String... params) {
				try{
					HashMap<String,String> paramMap = new HashMap<String,String>();	
					Map<String,String> result = ToolUtil.jsonToMap(HttpUtil.doPost(PurchaseInfoActivity.this, "App_Home/GetAccount", paramMap));
					
					try{
						String json = HttpUtil.doPost(PurchaseInfoActivity.this, "App_Home/getOtherAccount", paramMap);
						// For this call the payload is read from getMessage of the result, not
						// from a map list.
						ActionResult actionResult = getResult(json);
						if(actionResult.isSuccess()){
							Map<String,String> otherAccount = ToolUtil.jsonToMap(actionResult.getMessage());	
							if(otherAccount!=null && otherAccount.size()>0){
								result.put("jifen", otherAccount.get("jifen"));
								result.put("taojinquan", otherAccount.get("taojinquan"));
								result.put("taojine", otherAccount.get("taojine"));
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					return result;
				}catch(Exception ex){
					ex.printStackTrace();
					return null;
				} 			
			}
			
			@Override
			protected void onPostExecute(Map<String, String> result) {
				if(result!=null && result.size()>0){
					// A missing or empty "_base" is shown and stored as 0.
					String base = (String)result.get("_base");
					txtAccount.setText("您的账户余额：￥ " + (StringUtil.stringNotNull(base)?base:"0") );
					try{
						// A non-numeric balance is ignored, keeping the previous value of account.
						account = Double.parseDouble(!StringUtil.stringNotNull(base)?"0":base);
					}catch(Exception ex){
						
					}
				} 
			}	
		}
		/**
		 * Tells the server the order was paid, mapping payType to a two-letter code; any failure
		 * or unsuccessful reply yields "error" without the server's message.
		 */
		class UpdateStatus extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {
				try {
					Map<String, String> paramMap = new HashMap<String, String>();
					// Derived from memberId: memberId 2 gives 2*5177+6987635 = 6997989; a
					// non-numeric memberId throws and ends in "error".
					paramMap.put("param", (Long.parseLong(memberId)*5177L+6987635L)+"");
					if(payType.equals("alipay")){
						paramMap.put("PayType", "AP");
					} else if(payType.equals("wechart") || payType.equals("anzi")){
						paramMap.put("PayType", "WX");
					} else if(payType.equals("bank")){
						paramMap.put("PayType", "BK");
					} else if(payType.equals("zhanghu")){
						paramMap.put("PayType", "XY");
					}
					
					paramMap.put("OrderNo", OrderNo);
					String json = HttpUtil.doPost(PurchaseInfoActivity.this, "tAgentOrder/Payment", paramMap);
					ActionResult result = ToolUtil.parseResult(json);
					if (result.isSuccess()) {
						return "success";
					} 
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return "error";
			}

			@Override
			protected void onPostExecute(String result) {
				if (result.equals("success")) {
					showTip("采购支付成功！");
					Intent intent = new Intent("action_refresh_head_view");
					sendBroadcast(intent);
					Intent intentb = new Intent("action_refresh_purchase_list");
					sendBroadcast(intentb);
					finish();
				} else {
					showTip("支付成功，但后台出现异常，请联系管理员！");
				}
			}
		}
		PassView passView;
		Dialog dialog;
		
		/**
		 * Shared end point of both password dialogs.
		 */
		public void payZhanghu(String str) {
			// Does nothing if no dialog was ever opened; an empty password only shows a tip,
			// leaving the dialog open for another try.
			if (dialog != null) {
				if(!StringUtil.stringNotNull(str)){
					showTip("请输入支付密码");
					return;
				}
				
				if(isShouhuo){
					ShouhuoTask task = new ShouhuoTask();
					super.showWaitTranslate("正在确认，请稍后...", task);
					task.execute(str);
				} else {
					PayForZhanghuTask task = new PayForZhanghuTask();
					super.showWaitTranslate("正在支付，请稍后...", task);
					task.execute(str);
				}	
			}
		}
		
		/**
		 * Pays from the account balance with the entered password; on failure the password field
		 * is cleared so the user can retry in the same dialog.
		 */
		class PayForZhanghuTask extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {
				try {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("param", (Long.parseLong(memberId)*5177L+6987635L)+"");
					if (params != null && params.length > 0) {
						paramMap.put("PayPassword", params[0]);
					}

					// Sent as "AC", not the "XY" that UpdateStatus uses for the same payType.
					paramMap.put("PayType", "AC");
					paramMap.put("OrderNo", OrderNo);
					String json = HttpUtil.doPost(PurchaseInfoActivity.this, "tAgentOrder/Payment", paramMap);
					ActionResult result = ToolUtil.parseResult(json);
					if (result.isSuccess()) {
						return "success";
					} else {
						return (result.getMessage());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					return "error";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				hideWait();
				if (result.equals("success")) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Intent intent = new Intent("action_refresh_head_view");
					sendBroadcast(intent);
					Intent intentb = new Intent("action_refresh_purchase_list");
					sendBroadcast(intentb);
					showTip("采购支付成功！");
					finish();
				} else if (result.equals("error")) {
					if (passView != null) {
						passView.setEmpeyText();
					}
					showTip("支付失败！");
				} else {
					if (passView != null) {
						passView.setEmpeyText();
					}
					showTip(result);
				}
			}
		}
		
		/**
		 * Hides all five markers and the bank details, then shows only the chosen one; a tag
		 * matching none leaves payType unchanged with every marker hidden.
		 */
		public void setType(View v){
			findViewById(R.id.imgSelect1).setVisibility(View.GONE);
			findViewById(R.id.imgSelect2).setVisibility(View.GONE);
			findViewById(R.id.imgSelect3).setVisibility(View.GONE);
			findViewById(R.id.imgSelect4).setVisibility(View.GONE);
			findViewById(R.id.imgSelect5).setVisibility(View.GONE);
			findViewById(R.id.contentBankInfo).setVisibility(View.GONE);
			
			// Each method's view carries its payType value as a tag, and that tag is what selects
			// the branch.
			String tag = v.getTag().toString();
			if(tag.equals("alipay")){
				payType = "alipay";
				findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
			} else if(tag.equals("wechart")){
				payType = "wechart";
				findViewById(R.id.imgSelect2).setVisibility(View.VISIBLE);
			} else if(tag.equals("anzi")){
				payType = "anzi";
				findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
			} else if(tag.equals("bank")){
				payType = "bank";
				findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
				findViewById(R.id.contentBankInfo).setVisibility(View.VISIBLE);
			} else if(tag.equals("zhanghu")){
				payType = "zhanghu";
				findViewById(R.id.imgSelect5).setVisibility(View.VISIBLE);
			}
		}
}
