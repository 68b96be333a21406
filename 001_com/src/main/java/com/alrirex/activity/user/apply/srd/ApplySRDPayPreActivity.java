/*
 * Screen where a logged-in member picks package A or B, a delivery address and a payment method,
 * then pays and submits the application. onCreate starts three background loads at once: the
 * account balance (LoadAccountTask), the default address (LoadDeliveryAddressTask) and the package
 * price with its allowed payment codes (GetSRDMoneyTask through refreshMoney). These loads fill
 * the shared fields account, defaultAddressId, money and payTypeList, which pay() reads to decide
 * whether and how to charge. A successful payment leads either to UpdateStatus, which confirms
 * with the server, or to PayForZhanghuTask; both then broadcast refresh actions, set result 204
 * and close the screen.
 */
package com.alrirex.activity.user.apply.srd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.SelectDeliveryAddressActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.alipay.Result;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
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
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ApplySRDPayPreActivity extends BaseActivity {

	/**
	 * The two package choices; the listeners in onCreate keep them mutually exclusive by
	 * unchecking the other button by hand.
	 */
	RadioButton rdoA;
	RadioButton rdoB;

	
	TextView txtAccount = null;
	AlipayUtil alipayUtil = null;
	WeChartUtil weChartUtil = null;
	String memberId = "";
	/**
	 * Current payment method tag, set by setType from the tapped view's tag; it starts as account
	 * balance, so pay() works even if no method is tapped.
	 */
	String payType = "zhanghu";
	
	String defaultAddressId = "";
	/**
	 * Raw string of allowed payment codes from the price request; isPayType tests it by substring.
	 */
	String payTypeList = "";
	
	/**
	 * Starts at 2068 and is replaced only when the server returns a price that parses as a number;
	 * every payment method charges this value.
	 */
	double money = 2068;
	/**
	 * Balance parsed by LoadAccountTask; it stays 0 until that load succeeds, and pay() then
	 * refuses balance payment.
	 */
	double account = 0.0d;
	
	String pwdStr = "";//存储支付密码
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.apply_srd_pay_pre);
		
		rdoA = (RadioButton)findViewById(R.id.rdoA);
		rdoB = (RadioButton)findViewById(R.id.rdoB);
		
		txtAccount = (TextView)findViewById(R.id.txtAccount);
		
		// The address and price loads below run concurrently with this one, and they may finish in
		// any order.
		new LoadAccountTask().execute();
		Map<String,String> userMap = LoginManager.getSysUserInfo(this);
		
		// memberId must be numeric, because UpdateStatus and PayForZhanghuTask parse it as a long.
		memberId = userMap.get("MemberID");
		new LoadDeliveryAddressTask().execute();
		
		//根据选择的套餐，刷新页面中的金额及支付方式
		refreshMoney("A");
		
		// Trace of a tap on A: rdoB.setChecked(false) fires rdoB's listener with checked false,
		// which shows contentA and hides contentB; this listener then sets the same visibility and
		// calls refreshMoney("A"). Only the checked branch refreshes, so each switch sends one
		// price request.
		rdoA.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean checked) {
				if(checked){
					rdoB.setChecked(false);
					findViewById(R.id.contentA).setVisibility(View.VISIBLE);
					findViewById(R.id.contentB).setVisibility(View.GONE);
					
					//根据选择的套餐，刷新页面中的金额及支付方式
					refreshMoney("A");
				}else{
					findViewById(R.id.contentA).setVisibility(View.GONE);
					findViewById(R.id.contentB).setVisibility(View.VISIBLE);
					
				}
			}
			
		});
		
		rdoB.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean checked) {
				if(checked){
					rdoA.setChecked(false);
					findViewById(R.id.contentA).setVisibility(View.GONE);
					findViewById(R.id.contentB).setVisibility(View.VISIBLE);
					
					//根据选择的套餐，刷新页面中的金额及支付方式
					refreshMoney("B");
					
				}else{
					findViewById(R.id.contentA).setVisibility(View.VISIBLE);
					findViewById(R.id.contentB).setVisibility(View.GONE);
					
				}
			}
			
		});
		
	}

	private void refreshMoney(String pack){
		// Asks the server for the "SRD" price of the chosen package in the CityID passed by the
		// launching intent; the callback receives the price as the result message and the allowed
		// codes under "PayType".
		GetSRDMoneyTask task = new GetSRDMoneyTask(this,"SRD",pack,this.getIntent().getStringExtra("CityID"),new GetSRDMoneyTask.OnCompleteListener(){
			@Override
			public void onComplete(ActionResult result) {
				Button btnPay=(Button)findViewById(R.id.btnPay);
				
				// payTypeList and the price text are updated before parsing, so an unparseable
				// price is still shown while the pay button is disabled.
				if(result.isSuccess()){					
					payTypeList = result.getMapList().get("PayType");
					initPayType();
					setTextView(R.id.txtMoney, "￥"+result.getMessage());
					// Example: message "1980" sets money to 1980.0 and enables the button; message
					// "abc" throws, keeps the previous money and disables the button with a tip.
					try{money = Double.parseDouble(result.getMessage());
						btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange));
						btnPay.setClickable(true);
						}catch(Exception ex){
								btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
								btnPay.setText("无法支付");
								btnPay.setClickable(false);
								showTip("无法转换金额："+result.getMessage());
								}
					}else{btnPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));		
						btnPay.setText("无法支付");
						btnPay.setClickable(false);
						showTip(result.getMessage());}
				}
		});
		task.execute();
	}
		
	/**
	 * Click handler that reads the view tag "A" or "B"; other tags do nothing. The setChecked
	 * calls trigger the radio listeners above.
	 */
	public void selectRadio(View v){
		String type =v.getTag().toString();
		if(type.equals("A")){
			rdoA.setChecked(true);
			rdoB.setChecked(false);
		}else if(type.equals("B")){
			rdoA.setChecked(false);
			rdoB.setChecked(true);
		}
	}
	
	/**
	 * Overwrites the tip text of each method whose code is absent from payTypeList; WX has no
	 * label here and is checked only in pay().
	 */
	private void initPayType() {
		if (!isPayType("AP")) {
			setTextView(R.id.txtPayTypeAPTip, "支付宝支付暂时无法使用");
		}
		if (!isPayType("AC")) {
			setTextView(R.id.txtAccount, "账户余额支付暂时无法使用");
		}
		if (!isPayType("YI")) {
			setTextView(R.id.txtPayTypeYipayTip, "翼支付暂时无法使用");
		}
	}
	
	private boolean isPayType(String key) {
		// A null list means no method is available. Example: "AP,AC" makes AP and AC true and YI
		// and WX false.
		return payTypeList != null && payTypeList.contains(key);
	}
	
	/**
	 * An address is required first; then the method is chosen by payType, and every branch except
	 * bank checks its availability code before charging.
	 */
	public void pay(View v){
		if(!StringUtil.stringNotNull(defaultAddressId)){
			showTip("请选择配送地址");
			return;
		}
		
		if(payType.equals("alipay")){
			if (!isPayType("AP")) {
				showTip("支付宝支付暂时无法使用");
				return;
			}
			// The Alipay result arrives later in mHandler, which decides whether to submit the
			// application.
			alipayUtil = new AlipayUtil(this,memberId,"R");
			alipayUtil.pay("极品车友会申请", "极品车友会体验店",""+money, mHandler);
		}else if(payType.equals("wechart") || payType.equals("anzi")){
			if (!isPayType("WX")) {
				showTip("微信支付暂时无法使用");
				return;
			}
			// Both "wechart" and "anzi" pay through WeChat and are submitted as WX; onPayComplete
			// submits when the payment completes.
			new WeChartUtil(this, memberId, "R").pay("极品车友会申请", money, onPayComplete);
			
		}else if(payType.equals("bank")){
			UpdateStatus task = new UpdateStatus();
			task.execute();
		}else if(payType.equals("zhanghu")){
			if (!isPayType("AC")) {
				showTip("账户余额支付暂时无法使用");
				return;
			}
			// Only a zero or negative balance is rejected here; the balance is not compared with
			// money.
			if(account<=0){
				showTip("账户余额不足，无法支付");
				return;
			}
			//实现用户密码的输入功能
			final PassView passView = new PassView(this,1);
			passView.setOnFinishInput(new OnPasswordInputFinish() {
				public void inputFinish() {
					pwdStr = passView.getStrPassword();
					payZhanghu(pwdStr);
				}
			});
			//将"当前支付金额"与"支付信息"这两块布局给隐藏
			RelativeLayout layout = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
			layout.setVisibility(View.GONE);
			LinearLayout layout2 = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
			layout2.setVisibility(View.GONE);
			
			// Assigning the dialog field here matters, because payZhanghu proceeds only while
			// dialog is non-null.
			dialog = initDialog(passView);
			dialog.show();
		}else if(payType.equals("yipay")){
			if (!isPayType("YI")) {
				showTip("翼支付暂时无法使用");
				return;
			}
			//跳转到翼支付页面
			Intent intent = new Intent(this,YiPayActivity.class);
			intent.putExtra("money", money);
			intent.putExtra("title", "鹰极爱车会申请");
			startActivityForResult(intent, 100);
		}
	}
	//账户余额支付
	public void payZhanghu(String pwd) {
		if (dialog != null) {
			if (!StringUtil.stringNotNull(pwd)) {
	            showTip("请输入支付密码");
	            return;
	        }
	       
			PayForZhanghuTask task = new PayForZhanghuTask();
	        showWaitTranslate("正在支付，请稍后...", task);
	        task.execute(pwd);
		}
	}
	
	/**
	 * Called by WeChartUtil after a WeChat payment; it submits the application without reading the
	 * result object.
	 */
	private WeChartUtil.OnPayComplete onPayComplete=new WeChartUtil.OnPayComplete() {
		public void onComplete(ActionResult result) {
			UpdateStatus task = new UpdateStatus();
			task.execute();
			showTip("支付成功，正在跳转...");
		}
	};
	
	/**
	 * Hides every check mark and the bank info, then shows the mark for the tapped tag. An unknown
	 * tag keeps payType but leaves every mark hidden. "bank" shares imgSelect3 with "anzi" and
	 * also shows the bank details.
	 */
	public void setType(View v){
		findViewById(R.id.imgSelect1).setVisibility(View.GONE);
		findViewById(R.id.imgSelect2).setVisibility(View.GONE);
		findViewById(R.id.imgSelect3).setVisibility(View.GONE);
		findViewById(R.id.imgSelect4).setVisibility(View.GONE);
		findViewById(R.id.imgSelect6).setVisibility(View.GONE);
		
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
		}else if(tag.equals("bank")){
			payType = "bank";
			findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
			findViewById(R.id.contentBankInfo).setVisibility(View.VISIBLE);
		}else if(tag.equals("zhanghu")){
			payType = "zhanghu";
			findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
		}else if(tag.equals("yipay")){
			payType = "yipay";
			findViewById(R.id.imgSelect6).setVisibility(View.VISIBLE);
		}
	}
	
	Dialog dialog;
	
    /**
     * what 1 carries the raw Alipay result string: status "9000" submits through UpdateStatus,
     * "8000" only shows a pending tip, and any other status shows failure. what 2 shows its object
     * as text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case 1:
            		Result result = new Result((String)msg.obj);
                	String resultStatus = result.resultStatus;
            		if (TextUtils.equals(resultStatus, "9000")) {
            			UpdateStatus task = new UpdateStatus();
            			task.execute();
            			showTip("支付成功，正在跳转...");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showTip("支付结果确认中");
                    } else {
                    	showTip("支付失败");
                    }
            		break;
            	case 2:
            		showTip("检查结果为：" + msg.obj);
            		break;
            }
        }
    };
	
    //支付成功以后提交申请并关闭页面
	class UpdateStatus extends AsyncTask<String, Integer,String>{

		@Override
		protected String doInBackground(String... arg0) {
			// Sends the confirmation to "tApplyagent_SRD/ComfirmMoney"; payType and the radio
			// states are read on the background thread at the time it runs.
			try{
				Map<String,String> map = new HashMap<String, String>();
				// Example: memberId "12" gives 12*5177+6987635 = 7049759, sent as text; a
				// non-numeric memberId throws and the task returns "error".
				map.put("param", Long.parseLong(memberId)*5177+6987635+"");
				map.put("Delivery", defaultAddressId);
				
				// Maps the method to a server code: alipay AP, wechart and anzi WX, bank BK,
				// zhanghu XY, yipay YI; any other value sends no payType.
				if(payType.equals("alipay")){
					map.put("payType", "AP");
				}else if(payType.equals("wechart") || payType.equals("anzi")){
					map.put("payType", "WX");
				}else if(payType.equals("bank")){
					map.put("payType", "BK");
				}else if(payType.equals("zhanghu")){
					map.put("payType", "XY");
				}else if(payType.equals("yipay")){
					map.put("payType", "YI");
				}
			
				if(rdoA.isChecked()){
					map.put("PackageType", "A");
				}else if(rdoB.isChecked()){
					map.put("PackageType", "B");
				}
				
				String result = HttpUtil.doPost(ApplySRDPayPreActivity.this, "tApplyagent_SRD/ComfirmMoney", map);
				ActionResult ar = ToolUtil.parseResult(result);
				if(ar.isSuccess()){
					return "success";
				}else{
					return "error";
				}
			
			}catch(Exception ex){
				ex.printStackTrace();
				return "error";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
          	// "error" covers both a server rejection and an exception, and in either case the tip
          	// says the payment went through.
          	if(result.equals("success")){
          		showTip("您已成功申请，请等待审核");
          		
          		//通知刷新头部视图及申请项目列表
          		Intent intent = new Intent("action_refresh_head_view");
          		sendBroadcast(intent);
          		Intent intent2 = new Intent("action_apply_project_list");
				sendBroadcast(intent2);
          		
          		// The same result code 204 is returned on success, on the layout back button and
          		// on the back key.
          		setResult(204);
                finish();
          	}else{
          		showTip("支付成功，但后台出现异常，请联系管理员！");
          	}
        }	
	}
	
	/**
	 * Makes two posts: "App_Home/GetAccount" gives the base map, and "App_Home/getOtherAccount"
	 * adds jifen, taojinquan and taojine when it succeeds. A failure in the second post is caught
	 * separately, so the balance can still be shown; a failure in the first returns null and
	 * nothing on screen changes.
	 */
	class LoadAccountTask extends AsyncTask<String, Integer, Map<String,String>>{

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			try{
				Map<String,String> map = new HashMap<String, String>();
				String result = HttpUtil.doPost(ApplySRDPayPreActivity.this, "App_Home/GetAccount", map);
				Map<String,String> m = ToolUtil.jsonToMap(result);
				
				//获取积分、淘金券、淘金额
				try {
					result = HttpUtil.doPost(ApplySRDPayPreActivity.this, "App_Home/getOtherAccount", map);
					ActionResult ar = getResult(result);
					if(ar.isSuccess()){
						Map<String,String> m1 = ToolUtil.jsonToMap(ar.getMessage());
						if(m1!=null && m1.size()>0){
							m.put("jifen", m1.get("jifen"));
							m.put("taojinquan", m1.get("taojinquan"));
							m.put("taojine", m1.get("taojine"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return m;
			}catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
		}
		@Override
		protected void onPostExecute(Map<String,String> map) {
			// An empty "_base" value is shown as 0; if the value does not parse, account keeps its
			// old value.
			if(map!=null && map.size()>0){
				String acc = map.get("_base");
				
				txtAccount.setText("您的账户余额："+"￥ "+(StringUtil.stringNotNull(acc)?acc:"0"));
				try{
					account = Double.parseDouble(StringUtil.stringNotNull(acc)?acc:"0");
				}catch(Exception ex){
					
				}
			}
        }	
	}
	
	/**
	 * Opens the address picker; the chosen address returns through onActivityResult with
	 * RESULT_OK.
	 */
	public void updateAddress(View v){
		Intent intent = new Intent(this,SelectDeliveryAddressActivity.class);
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A chosen address replaces the shown name, contact and description and sets
		// defaultAddressId; child 0 of addressResultData is shown when no address is set and child
		// 1 when one is.
		if (resultCode == RESULT_OK) {
			if(data!=null){
				TextView txtDeliveryName = (TextView)findViewById(R.id.txtDeliveryName);
				txtDeliveryName.setText(data.getStringExtra("DeliveryName")+"("+data.getStringExtra("Contact")+")");
				
				TextView txtDesc = (TextView)findViewById(R.id.txtDesc);
				txtDesc.setText(data.getStringExtra("desc"));
				
				defaultAddressId = data.getStringExtra("DeliveryAddrID");
				LinearLayout addressResultData = (LinearLayout)findViewById(R.id.addressResultData);
				addressResultData.getChildAt(0).setVisibility(View.GONE);
				addressResultData.getChildAt(1).setVisibility(View.VISIBLE);
			}
		}else if(resultCode == 10000823){
			UpdateStatus task = new UpdateStatus();
			 showWaitTranslate("支付成功，正在调转...", task);
            task.execute();
          	showTip("支付成功，正在跳转...");
		}
	};
	
	/**
	 * Fetches the address list from "My_Security/Search" and returns the first entry whose
	 * IsDefault is "1", adding a "desc" made of province, city, district, street text and
	 * postcode. An entry without IsDefault throws, which is caught and yields null. A null result
	 * shows child 0 and clears defaultAddressId, which blocks pay().
	 */
	class LoadDeliveryAddressTask extends AsyncTask<String, Integer, Map<String,String>>{
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			try{
				HashMap<String,String> map = new HashMap<String,String>();
				
				String result = HttpUtil.doPost(ApplySRDPayPreActivity.this, "My_Security/Search", map);
				ActionResult ar = ToolUtil.parseResult(result);
				if(ar.isSuccess()){
					List<Map<String,String>> list = ToolUtil.jsonToList(ar.getMessage());
					for(Map<String,String> address:list){
						if(address.get("IsDefault").equals("1")){
							address.put("desc", address.get("ProvinceName") + address.get("CityName") + address.get("DistrictName") 
									+  "     " + address.get("AddrConent") + "    邮编：" + address.get("AddrPostCode"));
							return address;
						}
					}
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Map<String,String> map) {
			LinearLayout contentDeliveryAddress = (LinearLayout)findViewById(R.id.contentDeliveryAddress);
			if(map!=null && map.size()>0){
				contentDeliveryAddress.setVisibility(View.VISIBLE);
				TextView txtDeliveryName = (TextView)findViewById(R.id.txtDeliveryName);
				txtDeliveryName.setText(map.get("DeliveryName")+"("+map.get("Contact")+")");
				
				TextView txtDesc = (TextView)findViewById(R.id.txtDesc);
				
				txtDesc.setText(map.get("desc"));
				
				defaultAddressId = map.get("DeliveryAddrID");
				
				LinearLayout addressResultData = (LinearLayout)findViewById(R.id.addressResultData);
				addressResultData.getChildAt(0).setVisibility(View.GONE);
				addressResultData.getChildAt(1).setVisibility(View.VISIBLE);
			}else{
				LinearLayout addressResultData = (LinearLayout)findViewById(R.id.addressResultData);
				addressResultData.getChildAt(0).setVisibility(View.VISIBLE);
				addressResultData.getChildAt(1).setVisibility(View.GONE);
				defaultAddressId = "";
			}
        }
	}
	
	 //用户输入完支付密码以后，使用账户余额支付
    class PayForZhanghuTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... arg0) {
			// Posts the password, address, package and key "SRD" to "My_Account/BaseAccount_Pay".
			// It returns "success", the server message on rejection, or "error" on an exception;
			// on success this path does not run UpdateStatus.
			try {
				Map<String,String> map = new HashMap<String,String>();
				map.put("param", Long.parseLong(memberId)*5177+6987635+"");
				map.put("Delivery", defaultAddressId);
				map.put("PayPwd", arg0[0]);
				map.put("key", "SRD");
				
				if(rdoA.isChecked()){
					map.put("PackageType", "A");
				}else if(rdoB.isChecked()){
					map.put("PackageType", "B");
				}
				
				String result = HttpUtil.doPost(ApplySRDPayPreActivity.this, "My_Account/BaseAccount_Pay", map);
				ActionResult m = ToolUtil.parseResult(result);
				if(m.isSuccess()){
					return "success";
				}else{
					return m.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
          	// A server message is shown as is; a message that is literally "success" or "error" is
          	// handled like those results.
          	if(result.equals("success")){
          		// The password dialog is dismissed only on success; after a failure it stays open.
          		if(dialog!=null && dialog.isShowing()){
          			dialog.dismiss();
          		}
          		//通知刷新头部视图及申请项目列表
          		Intent intent = new Intent("action_refresh_head_view");
          		sendBroadcast(intent);
          		Intent intent2 = new Intent("action_apply_project_list");
				sendBroadcast(intent2);
          		showTip("您已成功申请，请等待审核");
          		setResult(204);
                finish();
          	}else if(result.equals("error")){
          		showTip("支付失败！");
          	}else{
          		showTip(result);
          	}
        }
    }
    
    //点击返回按钮
    @Override
    public void finish(View v){
		// Layout back button handler, which sets result 204 before closing.
		setResult(204);
		super.finish(v);
    }
    
    //当点击了手机自带的返回键以后
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key sets 204 and finishes here instead of passing the event to super.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		this.setResult(204);
    		finish();
    		
    		return false;
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}
    	    	
    }

}
