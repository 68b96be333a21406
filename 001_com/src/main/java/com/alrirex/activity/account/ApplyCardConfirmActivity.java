/*
 * Drives the card-opening payment screen. On create it loads card info with GetCardInfoTask, then
 * DataThread fetches the default delivery address and reports through waitHandler so that
 * initAddress runs on the UI thread. setType records the chosen payment method. doPay checks the
 * address and amount, then runs GetYaoqingTask, which validates the inviter and only then starts
 * the payment screen for the current payType. Results come back through onActivityResult and
 * mHandler, and both can start PayCompleteTask to confirm the payment with the server.
 */
package com.alrirex.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.SelectDeliveryAddressActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.util.YiPayActivity;
import com.alrirex.activity.ziyuan.ActivationActivity;
import com.alrirex.activity.ziyuan.PayDaiFuPwdActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.task.GetCardInfoTask;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * 支付确认页面
 */
public class ApplyCardConfirmActivity extends BaseActivity {

	/**
	 * Defaults to "getjihuoma", a value setType never assigns, so a user who never taps a method
	 * goes down the ActivationActivity branch in GetYaoqingTask.
	 */
	String payType = "getjihuoma"; // 支付方式
	Map<String, String> user;
	String money = "";//开通金额
	String parentName;
	String parentPhone;
	String memberId = "";
	String defaultAddressId = "";
	AlipayUtil alipayUtil = null;
	/**
	 * Works as a mode flag for GetYaoqingTask: 0 means doPay asked for the inviter check to be
	 * followed by payment, and 1 means only a name lookup. The task resets it to 1, so each doPay
	 * starts at most one payment.
	 */
	int indexId = 1;
	/**
	 * Holds the latest CheckParentInfo result, which is written on the background thread and read
	 * in onPostExecute for MemberName.
	 */
	Map<String, String> mapResult=new HashMap<String, String>();
	/**
	 * Starts as the ParentId from the card info and is overwritten by the MemberID from each
	 * successful inviter lookup. It is sent with every payment request.
	 */
	String parentId = "";
	Button txt_pay;
	EditText txtPayPwd = null;
	String payPwd;
	Dialog dialog;
	Map<String, String> recvMap;
	
	TextView total;//信易通卡余额
	
	private Context context;
	String jihuoma;
	private Dialog jihuodialog;
	RelativeLayout card_bg;//卡背景
	EditText yaoqing_phone;//邀请人电话
	 String	txtTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// memberId must parse as a long, because every payment request derives its "param" value
		// from it.
		memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");
		setContentView(R.layout.apply_card_confirm);
		context=this;
		card_bg= (RelativeLayout) findViewById(R.id.card_bg);
		yaoqing_phone = (EditText) findViewById(R.id.yaoqing_phone);
		
		//初始化界面
		txt_pay = (Button) findViewById(R.id.txt_pay);
		total = (TextView) findViewById(R.id.tvSelectxinyi);
		
		// Runs asynchronously, so the card background and focus listener below are set up before
		// any card data arrives.
		new GetCardInfoTask(ApplyCardConfirmActivity.this, new GetCardInfoTask.OnCompleteListener() {
			@Override
			public void onComplete(boolean success, Map<String, String> map) {
				if(success){
					String CardNo = map.get("CardNo");
					String IsVia = map.get("IsVia");
					String phone = map.get("Phone");
					String Qrcode = map.get("QRcode");
					parentId = map.get("ParentId");
					txtTip = map.get("Tip");
					if (StringUtil.stringNotNull(txtTip)) {
						findViewById(R.id.contentTip).setVisibility(
								View.VISIBLE);
						setTextView(R.id.txtMsgTip, txtTip);
					} else {
						findViewById(R.id.contentTip).setVisibility(View.GONE);
					}

					// A nonzero ParentId means an inviter is already bound, so the phone and name
					// fields are pre-filled from the card info.
					if (Integer.parseInt(parentId) != 0) {
						setTextView(R.id.yaoqing_phone,
								map.get("ParentPhone"));
						setTextView(R.id.yaoqing_name,
								map.get("ParentName"));
					}
					money = map.get("Amount");
					setTextView(R.id.txtMoney, "待支付" + money + "元");
					// Only the exact string "true" counts as already opened. In that case the
					// dialog's click closes the screen.
					if(StringUtil.stringNotNull(IsVia)&&(IsVia.length()>0)&&(IsVia.equals("true"))){
						showDialogForClick("提示", "您已开卡，无需重复开卡!", new BaseActivity.onDialogClick() {
							
							@Override
							public void onClick() {
								finish();
							}
						});
					}		
				}
				// Starts the address fetch whether or not the card info succeeded, so the address
				// section is always filled in after this callback.
				new DataThread().start();
			}
		}).execute();
		
		//根据类型选择卡背景
		String cardType = getIntent().getStringExtra("cardType");
		// Maps card type codes to backgrounds, for example "05" and "08" both use kapic58. Any
		// other code leaves the layout's default background.
		if(cardType.equals("01")||cardType.equals("02")||cardType.equals("03")){
			card_bg.setBackgroundResource(R.drawable.kapic123);
		}else if(cardType.equals("06")){
			card_bg.setBackgroundResource(R.drawable.kapic6);
		}else if(cardType.equals("07")){
			card_bg.setBackgroundResource(R.drawable.kapic7);
		}else if(cardType.equals("08")||cardType.equals("05")){
			card_bg.setBackgroundResource(R.drawable.kapic58);
		}
		//输入邀请人手机号，确定姓名
		yaoqing_phone.setOnFocusChangeListener(new View.OnFocusChangeListener(){  
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {  
		        //这里如果hasFocus为true的话，则得到焦点，如果没有则是失去焦点。  
		        if(!hasFocus){
		        	if(StringUtil.stringNotNull(yaoqing_phone.getText().toString().trim())){
			        	boolean ok= ToolUtil.checkMobileNumber(yaoqing_phone.getText().toString().trim());
			        	if(ok){
			        		// indexId is 1 here unless a doPay is pending, so this lookup normally
			        		// only fills in the inviter name.
			        		new GetYaoqingTask().execute();
			        	}else{
			        		setTextView(R.id.yaoqing_name,"");
			        	}
		        	}
		        }   
		    }
		}); 
	}
	
	//邀请人信息
	class GetYaoqingTask extends AsyncTask {
		
		/**
		 * Returns "success" or an error message string, and onPostExecute branches on that exact
		 * text.
		 */
		@Override
		public String doInBackground(String... args) {
			try {
				Map<String, String> map = new HashMap<String, String>();
					// The phone is sent even when empty. When doPay runs, payment then depends on
					// the server accepting whatever is in the field.
					map.put("Phone",yaoqing_phone.getText().toString().trim());
					
				String json = HttpUtil.doPost(ApplyCardConfirmActivity.this,
						"CERS_Account/CheckParentInfo", map);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					mapResult = result.getMapList();
					// Replaces any ParentId from the card info with the member found for the typed
					// phone.
					parentId=mapResult.get("MemberID");
					return "success";
				}
				return result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "json解析错误";
			}
		}

		@Override
		protected void onPostExecute(String message) {
			hideWait();
			// On a failed lookup, indexId is reset to 1 and the name is cleared, so a pending
			// doPay is dropped and no payment screen opens.
			if (message.equals("success")) {
				setTextView(R.id.yaoqing_name,mapResult.get("MemberName"));
				// Set to 0 only by doPay. Resetting it first keeps a later focus-triggered lookup
				// from starting a second payment.
				if (indexId == 0) {
					indexId = 1;
					String title = "信易通卡开通，支付金额"+money+"元";
					if (payType.equals("alipay")) {		
						alipayUtil = new AlipayUtil(ApplyCardConfirmActivity.this,memberId,"C");
						alipayUtil.pay("信易通卡-开通", title, money, mHandler);
					} else if (payType.equals("yipay")) {
						Intent itPay = new Intent(ApplyCardConfirmActivity.this, YiPayActivity.class);
						itPay.putExtra("money", Double.valueOf(money));
						// 商品描述
						itPay.putExtra("title", title);
						startActivityForResult(itPay, 100);
					} else if (payType.equals("daifu")) {
						Intent itPay = new Intent(ApplyCardConfirmActivity.this, PayDaiFuPwdActivity.class);
						itPay.putExtra("Tag", "daifu");
						// Derives the "param" value from the member ID. For example, memberId "12"
						// gives 12*5177+6987635 = 7049759. The same formula is used in every
						// payment request.
						itPay.putExtra("param", ""+(Long.parseLong(memberId)*5177+6987635L));
						itPay.putExtra("Delivery", defaultAddressId);
						itPay.putExtra("payType", "DP");
						itPay.putExtra("PayPwd", payPwd);//支付密码
						itPay.putExtra("PackageType", "A");
						itPay.putExtra("ParentId", parentId);
						startActivityForResult(itPay, 100);
					} else if (payType.equals("jihuoma")) {
						showdialogs();
					}else if (payType.equals("getjihuoma")) {
						// Reached when no method was chosen. It opens ActivationActivity with
						// payType "CP", and the result returns as the "getjihuoma" extra.
						Intent itPay = new Intent(ApplyCardConfirmActivity.this, ActivationActivity.class);
						itPay.putExtra("Tag", "getjihuoma");
						itPay.putExtra("title", "信易通卡-开通");
						itPay.putExtra("param", ""+(Long.parseLong(memberId)*5177+6987635L));
						itPay.putExtra("Delivery", defaultAddressId);
						itPay.putExtra("payType", "CP");
						itPay.putExtra("PayPwd", payPwd);
						itPay.putExtra("PackageType", "A");
						itPay.putExtra("ParentId", parentId);
						startActivityForResult(itPay, 100);
					}
				}
			} else {
				// A failure always leaves indexId at 1, so the next focus-loss lookup cannot start
				// a payment.
				indexId = 1;
				setTextView(R.id.yaoqing_name,"");
				showTip(message);
			}
		}
		
	}
	
	
	/**
	 * All child screens use request code 100, so onActivityResult tells them apart by their extras
	 * rather than the request code.
	 */
	public void updateAddress(View v) {
		Intent itSetAddress = new Intent(ApplyCardConfirmActivity.this,
				SelectDeliveryAddressActivity.class);
		itSetAddress.putExtra("red", false);
		startActivityForResult(itSetAddress, 100);
	}

	/**
	 * Shows the address from recvMap, or the empty-state child when there is none. It also keeps
	 * defaultAddressId in step, and doPay requires that value to be non-empty.
	 */
	private void initAddress() {
		LinearLayout addContent = (LinearLayout) findViewById(R.id.contentDeliveryAddress);
		if (recvMap != null && recvMap.size() > 0) {
			addContent.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtDeliveryName)).setText(recvMap
					.get("DeliveryName") + "(" + recvMap.get("Contact") + ")");
			((TextView) findViewById(R.id.txtDesc)).setText(recvMap.get("desc"));// 地址

			defaultAddressId = recvMap.get("DeliveryAddrID");

			LinearLayout contentSelect = (LinearLayout) findViewById(R.id.addressResultData);
			// Child 0 of addressResultData is shown only when there is no address and child 1 only
			// when there is one. The layout must keep that order.
			contentSelect.getChildAt(0).setVisibility(View.GONE);
			contentSelect.getChildAt(1).setVisibility(View.VISIBLE);
		} else {
			LinearLayout contentSelect = (LinearLayout) findViewById(R.id.addressResultData);
			contentSelect.getChildAt(0).setVisibility(View.VISIBLE);
			contentSelect.getChildAt(1).setVisibility(View.GONE);
			defaultAddressId = "";
		}
	}

	

	/**
	 * Hides every selection mark first, so exactly one mark stays visible after a known tag is
	 * chosen. An unknown tag leaves none visible and payType unchanged.
	 */
	public void setType(View v) {
		
		findViewById(R.id.imgSelect1).setVisibility(View.GONE);
	
		findViewById(R.id.imgSelect4).setVisibility(View.GONE);
		findViewById(R.id.imgSelect5).setVisibility(View.GONE);
		findViewById(R.id.imgSelectxinyi).setVisibility(View.GONE);
		
		// Relies on the clicked view's tag holding one of "alipay", "yipay", "daifu" or "jihuoma".
		String type = v.getTag().toString();
		if (type.equals("alipay")) {
			payType = "alipay";
			findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
			txt_pay.setText("支付");
		} else if (type.equals("yipay")) {
			// 易支付
			payType = "yipay";
			findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
			txt_pay.setText("支付");
		} else if (type.equals("daifu")) {
			// 代付
			payType = "daifu";
			findViewById(R.id.imgSelect5).setVisibility(View.VISIBLE);
			txt_pay.setText("提交代付申请");
		} else if (type.equals("jihuoma")) {
			// 激活码
			payType = "jihuoma";
			findViewById(R.id.imgSelectxinyi).setVisibility(View.VISIBLE);
			txt_pay.setText("激活");
		}
	}

	/**
	 * Checks only the address and amount here. Inviter validation and the actual payment launch
	 * happen in GetYaoqingTask.onPostExecute.
	 */
	public void doPay(View v) {
		if(!StringUtil.stringNotNull(defaultAddressId)){
			showTip("请先添加收货地址");
			return;
		}
		if (!StringUtil.stringNotNull(money)) {
			showTip("获取金额失败，无法支付");
			return;
		}
		// Marks the pending payment, and the task consumes the flag once its inviter check
		// succeeds.
		indexId = 0;
		new GetYaoqingTask().execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before and independently of RESULT_OK, and for any request code.
		if (resultCode == 10000823) {
			// 易支付返回
			PayCompleteTask task = new PayCompleteTask();
			showWaitTranslate("充值成功，正在确认...", task);
			task.execute();

		}
		
		// Without data or RESULT_OK, only the 10000823 check above can act.
		if(resultCode==RESULT_OK&&data!=null){		
			// For a daifu return only the tip text is refreshed, and the screen stays open.
			if(data.getStringExtra("daifu")!=null&&data.getStringExtra("daifu").equalsIgnoreCase("DF")){
				GetCardInfoTask.OnCompleteListener listener=new GetCardInfoTask.OnCompleteListener() {
					@Override
					public void onComplete(boolean success, Map<String, String> map) {
						if(success){				
							if (StringUtil.stringNotNull(map.get("Tip"))) {
								findViewById(R.id.contentTip).setVisibility(View.VISIBLE);
								setTextView(R.id.txtMsgTip, map.get("Tip"));
							} else {
								findViewById(R.id.contentTip).setVisibility(View.GONE);
							}
						}					
					}
				};
				new GetCardInfoTask(ApplyCardConfirmActivity.this, listener).execute();
				
				
			}
			else if(data.getStringExtra("jihuoma")!=null&&data.getStringExtra("jihuoma").equalsIgnoreCase("CP")){
				// Both activation-code results end the same way: the "mine" page is told to
				// refresh, ShareActivity opens and this screen closes.
				showTip("您已成功开通信易通卡");	
				//发送广播
				Intent intent = new Intent("action_refresh_mine");
				sendBroadcast(intent);
				//跳转到分享页面
				Intent intent1 =new Intent(ApplyCardConfirmActivity.this,ShareActivity.class);
				startActivity(intent1);
				finish();
			}
			else if(data.getStringExtra("getjihuoma")!=null&&data.getStringExtra("getjihuoma").equalsIgnoreCase("CP")){
				showTip("您已成功开通信易通卡");	
				//发送广播
				Intent intent = new Intent("action_refresh_mine");
				sendBroadcast(intent);
				//跳转到分享页面
				Intent intent1 =new Intent(ApplyCardConfirmActivity.this,ShareActivity.class);
				startActivity(intent1);
				finish();
			}else {	
				//设置本地地址
				((TextView) findViewById(R.id.txtDeliveryName)).setText(data.getStringExtra("DeliveryName")+"("+data.getStringExtra("Contact")+")");
				((TextView) findViewById(R.id.txtDesc)).setText(data.getStringExtra("desc"));
				//设置defaultAddressId
				defaultAddressId=data.getStringExtra("DeliveryAddrID");
				//更新recvMap
				recvMap = new HashMap<String, String>();
				// Concatenating with "" turns a missing extra into the text "null" rather than a
				// null value.
				recvMap.put("CityID", ""+data.getStringExtra("CityID"));
				recvMap.put("ProvinceID", ""+data.getStringExtra("ProvinceID"));
				recvMap.put("AddrConent", ""+data.getStringExtra("AddrConent"));
				recvMap.put("CityName", ""+data.getStringExtra("CityName"));
				recvMap.put("StreetID", ""+data.getStringExtra("StreetID"));
				recvMap.put("StreetName", ""+data.getStringExtra("StreetName"));
				recvMap.put("ModiID", ""+data.getStringExtra("ModiID"));
				recvMap.put("MemberID",""+data.getStringExtra("MemberID"));
				recvMap.put("DistrictID",""+data.getStringExtra("DistrictID"));
				recvMap.put("DeliveryName",""+data.getStringExtra("DeliveryName"));
				recvMap.put("Contact", ""+data.getStringExtra("Contact"));
				recvMap.put("AddrPostCode", ""+data.getStringExtra("AddrPostCode"));
				recvMap.put("DeliveryAddrID", ""+data.getStringExtra("DeliveryAddrID"));
				recvMap.put("DistrictName", ""+data.getStringExtra("DistrictName"));
				recvMap.put("ProvinceName", ""+data.getStringExtra("ProvinceName"));
				
				LinearLayout addContent = (LinearLayout) findViewById(R.id.addressResultData);
				addContent.getChildAt(0).setVisibility(View.GONE);
				addContent.getChildAt(1).setVisibility(View.VISIBLE);
			}
			
		}
	}

	/**
	 * Reports the completed payment to CERS_Account/ComfirmMoney. It is started after a 10000823
	 * result or an Alipay "9000" status.
	 */
	class PayCompleteTask extends android.os.AsyncTask<String, Integer, String> {

		// 可变长的输入参数，与AsyncTask.exucute()对应
		@Override
		protected String doInBackground(String... params) {
			Log.d("ddddddddddd", "doInBackground:++++++ ");
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Uses the same param formula as the payment screens, so the server sees one value
				// per member.
				map.put("param", ""+(Long.parseLong(memberId)*5177+6987635L));
				map.put("Delivery", defaultAddressId);
				// Only the four listed methods add a payType. For "getjihuoma" the request carries
				// no payType or PayPwd.
				if(payType.equals("alipay")){
					map.put("payType", "AP");
				}else if(payType.equals("yipay")){
					map.put("payType", "YI");
				}else if(payType.equals("daifu")){
					map.put("payType", "DP");//代付付款
					map.put("PayPwd", payPwd);
				}else if(payType.equals("jihuoma")){
					map.put("payType", "CP");//激活码付款
					map.put("PayPwd", payPwd);
				}

				map.put("PackageType", "A");
				map.put("ParentId", parentId);
				String json = HttpUtil.doPost(ApplyCardConfirmActivity.this,
						"CERS_Account/ComfirmMoney", map);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					return "success";
				}
				return result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPostExecute(String result) {
			// 隐藏对话框
			hideWait();
			// Any message other than "success", including "error" from an exception, takes the
			// failure branch.
			if (result.equals("success")) {

				// A daifu request does not open the card yet, so the screen stays and reloads the
				// card tip and then the address.
				if (payType.equals("daifu")) {
					dialog.dismiss();
					hideInput(txtPayPwd);
					GetCardInfoTask.OnCompleteListener listener=new GetCardInfoTask.OnCompleteListener() {
						@Override
						public void onComplete(boolean success, Map<String, String> map) {
							if(success){				
								if (StringUtil.stringNotNull(map.get("Tip"))) {
									findViewById(R.id.contentTip).setVisibility(View.VISIBLE);
									setTextView(R.id.txtMsgTip, map.get("Tip"));
								} else {
									findViewById(R.id.contentTip).setVisibility(View.GONE);
								}
							}	
							new DataThread().start();
						}
					};
					new GetCardInfoTask(ApplyCardConfirmActivity.this, listener).execute();
					showTip("代付申请提交成功，请等待付款");
				} else {
					showTip("您已成功开通信易通卡");
					//发送广播
					Intent intent = new Intent("action_refresh_mine");
					sendBroadcast(intent);
					Intent intent1 =new Intent(ApplyCardConfirmActivity.this,ShareActivity.class);
					startActivity(intent1);
					finish();
				}
			} else {
				if (payType.equals("daifu")) {
					dialog.dismiss();
					hideInput(txtPayPwd);
					showTip("代付申请提交失败");
				} else if(payType.equals("jihuoma")){
					dialog.dismiss();
					hideInput(txtPayPwd);
					showTip("开卡失败");
				}else{
					// Reached for alipay and yipay, where the money was already paid before this
					// confirmation was sent.
					showTip("支付成功，但后台出现异常，请联系管理员！");
				}			
			}
		}
	}
	
	/**
	 * Reads the flag at the given position in a "|"-separated IsVerification value. For example,
	 * "1|0|1" with index 1 gives "0", so the result is false. A missing key or an out-of-range
	 * index also returns false.
	 */
	private boolean IsVerification(Map<String, String> map, int index) {
		try {
			String IsVerification = map.get("IsVerification");
			if (IsVerification != null) {

				// The pipe is escaped because String.split takes a regular expression.
				String[] arr = IsVerification.split("\\|");
				String val = arr[index];
				if (val.equals("1")) {
					return true;
				}
			}
		} catch (Exception e) {

		}

		return false;
	}
	
	/**
	 * Collects a redemption code in a dialog. Confirming passes it to PayDaiFuPwdActivity with Tag
	 * "getjihuoma" and payType "CP", so the result comes back through the getjihuoma branch of
	 * onActivityResult.
	 */
	public void showdialogs() {
		View view = LayoutInflater.from(getApplication()).inflate(
				R.layout.hehuodialog, null);
		jihuodialog = new Dialog(context, R.style.dialogss);
		jihuodialog.setCanceledOnTouchOutside(true);
		jihuodialog.setContentView(view);
		jihuodialog.show();
		final EditText remark = (EditText) view.findViewById(R.id.mEthehuos_remark);
		TextView mTvhehuos_queding = (TextView) view.findViewById(R.id.mTvhehuos_queding);
		TextView mTvhehuos_quxiao = (TextView) view.findViewById(R.id.mTvhehuos_quxiao);
		TextView hehuos_title = (TextView) view.findViewById(R.id.mTvhehuos_title);
		remark.setHint("请输入兑换码（必填）");
		hehuos_title.setText("请输入兑换码：");
		// An empty code keeps the dialog open with a tip. A valid code closes it after the next
		// screen starts.
		mTvhehuos_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				if(!StringUtil.stringNotNull(remark.getText().toString())){
					showTip("请输入兑换码");
					return;
				}
				// Stored in the field as well as sent in the intent.
				jihuoma=remark.getText().toString();
				Intent itPay = new Intent(ApplyCardConfirmActivity.this, PayDaiFuPwdActivity.class);
				itPay.putExtra("Tag", "getjihuoma");
				itPay.putExtra("param", ""+(Long.parseLong(memberId)*5177+6987635L));
				itPay.putExtra("Delivery", defaultAddressId);
				itPay.putExtra("payType", "CP");
				itPay.putExtra("jihuoma", jihuoma);
				itPay.putExtra("PayPwd", payPwd);
				itPay.putExtra("PackageType", "A");
				itPay.putExtra("ParentId", parentId);
				startActivityForResult(itPay, 100);
				jihuodialog.dismiss();
			}
		});

		mTvhehuos_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				jihuodialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Clears focus from an EditText when a touch starts outside its visible bounds. For the
	 * inviter field this fires its focus listener and so the inviter lookup.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (v instanceof EditText) {
	            Rect r = new Rect();
	            v.getGlobalVisibleRect(r);
	            // Compares raw screen coordinates, because getGlobalVisibleRect gives the
	            // rectangle in screen space.
	            if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
	                v.clearFocus();
	            }
	        }
	    }
	    return super.dispatchTouchEvent(ev);
	}
	
	// 返回第一个非回环地址
	public String getLocalIpAddress() {
		// Returns the first non-loopback address of any interface, which may be IPv4 or IPv6.
		// Returns null when there is none or enumeration fails.
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						Log.d("TAG-----", address.getHostAddress().toString());
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("TAG----", e.toString());
		}
		return null;
	}
	
	// 拼接非空参数（排除sign和key）后追加密钥，再取MD5
	public static String createSign(String charset, SortedMap<Object, Object> params) {
		// The SortedMap fixes key order, so the same parameters always produce the same string.
		// For example, {a=1, b="", sign=x} becomes "a=1&" before the fixed suffix is added and the
		// whole is hashed.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<Object, Object> entry : params.entrySet()) {
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}
		sb.append("YOUR_SIGN_KEY");
		return encrypt(sb.toString());
	}
	
	/**
	 * Returns the lowercase hex MD5 of the buffer, 32 characters for the 16-byte digest, or null
	 * if MD5 is unavailable.
	 */
	private String getMessageDigest(byte[] buffer) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			byte[] digest = md.digest();
			int length = digest.length;
			char[] chars = new char[length * 2];
			int k = 0;
			for (int i = 0; i < length; i++) {
				byte b = digest[i];
				// A byte is sign-extended to int, so the mask is needed after the shift. For
				// example, 0xA3 becomes 0xFFFFFFA3, and >>>4 then &0xf gives 0xA, so the output is
				// "a" followed by "3".
				chars[k++] = hexDigits[b >>> 4 & 0xf];
				chars[k++] = hexDigits[b & 0xf];
			}
			return new String(chars);
		} catch (Exception e) {
			return null;
		}
	}
	
	// MD5 十六进制摘要
	public static final String encrypt(String text) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			// Uses the platform default charset, so non-ASCII text hashes according to the device
			// setting.
			byte[] input = text.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input);
			byte[] digest = md.digest();
			int length = digest.length;
			char[] chars = new char[length * 2];
			int k = 0;
			for (int i = 0; i < length; i++) {
				byte b = digest[i];
				// Same nibble-to-hex step as getMessageDigest, which yields 32 lowercase hex
				// characters.
				chars[k++] = hexDigits[b >>> 4 & 0xf];
				chars[k++] = hexDigits[b & 0xf];
			}
			return new String(chars);
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Fetches the address list off the UI thread and hands all view work to waitHandler, with 1
	 * before the request and -1 after it, even on failure.
	 */
	class DataThread extends Thread {
		@Override
		public void run() {
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				waitHandler.sendEmptyMessage(1);
				String json = HttpUtil.doPost(ApplyCardConfirmActivity.this,"My_Security/Search", map);

				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					List<Map<String, String>> list = ToolUtil.jsonToList(result.getMessage());
					for (Map<String, String> mm : list) {
						// Takes the first entry whose IsDefault is "1" and adds a "desc" line
						// built from the province, city, district, street text and post code.
						if (mm.get("IsDefault").equals("1")) {
							mm.put("desc", mm.get("ProvinceName")
									+ mm.get("CityName") + mm.get("DistrictName")
									+ "     " + mm.get("AddrConent") + "    邮编："
									+ mm.get("AddrPostCode"));
							// Written on this thread and read by initAddress after the -1 message,
							// so the message order keeps the read after the write.
							recvMap = mm;
							defaultAddressId = recvMap.get("DeliveryAddrID");
							break;
						}
					}
				}
				// Sent on both paths so that the wait dialog is always dismissed.
				waitHandler.sendEmptyMessage(-1);
			} catch (Exception ex) {
				ex.printStackTrace();
				waitHandler.sendEmptyMessage(-1);
			}
		}
	}
	/**
	 * Runs on the thread that created the activity, so DataThread can drive the UI through it.
	 */
	Handler waitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				showWaitTranslate("正在获取默认收货地址...", null);
			} else if (msg.what == -1) {
				hideWait();
				findViewById(R.id.contentDeliveryAddress).setVisibility(
						View.VISIBLE);
				// If no default address was found, recvMap keeps its earlier value, and
				// initAddress shows it or the empty state.
				initAddress();
			}
		}
	};
	
	// 支付宝支付结果
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Message 1 carries the raw result string, which Result parses into a status code.
				String resultStatus = new com.alrirex.activity.user.apply.alipay.Result((String) msg.obj).resultStatus;
				// "9000" confirms with the server through PayCompleteTask, and "8000" only shows a
				// pending tip. Any other status counts as a failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					showTip("支付成功，正在确认...");
					PayCompleteTask task = new PayCompleteTask();
					showWaitTranslate("支付成功，正在确认...", task);
					task.execute();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showTip("支付结果确认中");
				} else {
					showTip("支付失败");
				}
			} else if (msg.what == 2) {
				showTip("检查结果为：" + msg.obj);
			}
		}
	};
				
}
