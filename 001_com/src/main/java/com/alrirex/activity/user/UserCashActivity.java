/*
 * Drives a withdrawal screen. On creation it loads the balance, fee rate and fee bounds from one
 * of two server endpoint groups, chosen by the "type" extra, and separately fetches the default
 * payout account. The loaded values sit in fields that a text watcher on the amount field uses to
 * recompute the fee on every edit. Submitting validates the form and passes amount, fee and
 * account to a password activity for a result. onActivityResult then either records a picked
 * account or, on RESULT_OK, clears the amount, reloads the data and opens the detail screen.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.ziyuan.PayDaiFuPwdActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
@SuppressLint("NewApi")
public class UserCashActivity extends BaseActivity {
	
	/**
	 * Bound by ButterKnife.bind in onCreate through the generated binding class; the remaining
	 * views are looked up by hand with findViewById.
	 */
	@BindView(R.id.mTvtixian_title)
	TextView mTvtixianTitle;
	@BindView(R.id.mTvtixian_ali)
	TextView mTvtixianAli;
	@BindView(R.id.mVtixian_ali)
	View mVtixianAli;
	@BindView(R.id.mLntixian_ali)
	LinearLayout mLntixianAli;
	@BindView(R.id.mTvtixian_jiben)
	TextView mTvtixianJiben;
	@BindView(R.id.mVtixian_jiben)
	View mVtixianJiben;
	@BindView(R.id.mLntixian_jiben)
	LinearLayout mLntixianJiben;
	@BindView(R.id.mLntixian_type)
	LinearLayout mLntixianType;
	@BindView(R.id.mTvtixian_quanbu)
	TextView mTvtixianQuanbu;
	@BindView(R.id.mLntixian_zhanghu)
	LinearLayout mLntixianZhanghu;
	
	
	TextView txtAccount;
	TextView txtFee;

	EditText txtMoney;
	Dialog dialog;
	private WebView webView;
	private CheckBox xuzhiBtn;
	private CheckBox mAlipyBtn;
	private TextView tvAccount;
	private RelativeLayout select_aplipay;
	
	
	
	/**
	 * 用户可提现金额
	 */
	double account = 0.0;
	/**
	 * 最低手续费
	 */
	double minFee = 0.0;
	/**
	 * Upper fee bound: a computed fee at or above it is replaced by this value.
	 */
	double maxFee = 0.0;
	/**
	 * Multiplier applied to the typed amount to get the fee before it is clamped to minFee and
	 * maxFee.
	 */
	double feeRate = 0.0;
	/**
	 * 手续费
	 */
	double fee = 0.0;
	/**
	 * 用户id
	 */
	String memberId = "";
	
	/**
	 * Sent as the BankID and eBankType values with every submission.
	 */
	String BankID = "";
	String PayType = "";
	

	Map<String, String> user;
	/**
	 * Cleared when base data fails to load or parse, or when the server reports Is_Withdraw
	 * "false"; validate refuses every submission while it is false.
	 */
	boolean isSubmit = true;
	
	/**
	 * Default account returned by GetAccountTask, read by the keys Account, MemberName and
	 * PayType; validate("1") requires a non-empty Account here.
	 */
	Map<String, String> accountList = new HashMap<String, String>();
	
	/**
	 * Current tab, taken from the clicked view's tag in totype. "ali" routes submit through
	 * validate("1"); "jiben" routes it through validate("2"), but only when types is "2".
	 */
	private String tag="ali";
	
	/**
	 * Re-fetches the default account whenever the "refresh_account_success" broadcast arrives;
	 * registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {  
		@Override
		public void onReceive(Context context, Intent intent) {
			new GetAccountTask().execute();
		}  
	};
	
	/**
	 * Account and holder name sent with a withdrawal, set either from the default account or from
	 * a picker result with code 208.
	 */
	private String strName;
	private String strAccount;

	/*
	 * 提现类型：为"2"时使用 My_Finance 接口，否则使用 My_Account 接口
	 */
	private String types = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.user_cash);
		ButterKnife.bind(this);
		IntentFilter filter = new IntentFilter("refresh_account_success");
		registerReceiver(receiver, filter); 
		user = this.getCurrentUser();
		types = getIntent().getStringExtra("type");
		txtMoney = (EditText) findViewById(R.id.txtMoney);
		xuzhiBtn = (CheckBox) findViewById(R.id.xuzhiBtn);
		mAlipyBtn = (CheckBox) findViewById(R.id.alipy);
		txtAccount = (TextView) findViewById(R.id.txtAccount);
		tvAccount = (TextView) findViewById(R.id.zhanghao);
		txtFee = (TextView) findViewById(R.id.txtFee);
		webView = (WebView) findViewById(R.id.remark);
		select_aplipay = (RelativeLayout) findViewById(R.id.select_aplipay);
		// The tab row appears only for type "2"; this and every later types.equals call require
		// the "type" extra to be present.
		if(!types.equals("2")){
			mLntixianType.setVisibility(View.GONE);
		}
		memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");
		// The base-data task and the default-account task are both started here; only the
		// base-data one is tied to the wait indicator.
		LoadBaseDataTask task = new LoadBaseDataTask();
		this.showWaitTranslate("正在加载提现基础数据...", task);
		task.execute();
		
		new GetAccountTask().execute();
		// Tapping the account row opens the account picker and checks the account box at once,
		// before any account is picked.
		select_aplipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				toTixianZhanghu(view);
				mAlipyBtn.setChecked(true);
			}
		});
		// Checking the notice box reveals the instructions WebView filled by LoadBaseDataTask;
		// unchecking hides it again.
		xuzhiBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(isChecked){
					webView.setVisibility(View.VISIBLE);
				}else{
					webView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * The tag "ali" highlights the first tab, shows the account row and labels the button 提现. Any
	 * other tag highlights the second tab, hides the account row and labels it 转出. The tag is
	 * stored for submit.
	 */
	public void totype(View v){
		tag = v.getTag().toString();
		if(v.getTag().toString().equals("ali")){
			mTvtixianAli.setTextColor(getResources().getColor(R.color.c376CFF));
			mTvtixianJiben.setTextColor(getResources().getColor(R.color.c999999));
			mVtixianAli.setVisibility(View.VISIBLE);
			mVtixianJiben.setVisibility(View.INVISIBLE);
			mLntixianZhanghu.setVisibility(View.VISIBLE);
			setTextView(R.id.tixianbtn, "提现");
		}else{
			mTvtixianAli.setTextColor(getResources().getColor(R.color.c999999));
			mTvtixianJiben.setTextColor(getResources().getColor(R.color.c376CFF));
			mVtixianAli.setVisibility(View.INVISIBLE);
			mVtixianJiben.setVisibility(View.VISIBLE);
			mLntixianZhanghu.setVisibility(View.GONE);
			setTextView(R.id.tixianbtn, "转出");
		}
	}
	
	
	/**
	 * Fills in the whole-number part of the balance, for example 256.78 becomes "256"; a balance
	 * below 100 only shows a tip.
	 */
	public void toquanbu(View v) { 
		if (account < 0.0 || account < 100.0) {
			showTip("可使用金额小于100");
		} else {
			txtMoney.setText(String.valueOf((int) account));
		}
	}

	public void toTixianDetail(View v) { 
		Intent intent = new Intent(UserCashActivity.this,UserTixianDetailActivity.class);
	    startActivity(intent);
	}
	
	/**
	 * Both branches send the same extras with request code 100. memberId must parse as a long
	 * before the arithmetic is applied, and Fee is whatever the amount watcher last computed. For
	 * "jiben", nothing happens unless types is "2".
	 */
	public void submit(View v) { 
		if(tag.equals("ali")){
			if (validate("1")) {
				Intent intent = new Intent(this, PayDaiFuPwdActivity.class);
				intent.putExtra("Tag", "tixian");
				intent.putExtra("type", types);
				intent.putExtra("param", "" + (Long.parseLong(memberId) * 5177 + 6987635));
				intent.putExtra("Amount", txtMoney.getText().toString());
				intent.putExtra("Fee", "" + fee1);
				intent.putExtra("ToAli_Account", strAccount);
				intent.putExtra("ToAli_Name", strName);
				intent.putExtra("eBankType", PayType);
				intent.putExtra("BankID", BankID);
				startActivityForResult(intent,100);
			}
		}else if(tag.equals("jiben")){
			
			if(types.equals("2")){
				if (validate("2")) {
					Intent intent = new Intent(this, PayDaiFuPwdActivity.class);
					intent.putExtra("Tag", "jiben");
					intent.putExtra("type", types);
					intent.putExtra("param", "" + (Long.parseLong(memberId) * 5177 + 6987635));
					intent.putExtra("Amount", txtMoney.getText().toString());
					intent.putExtra("Fee", "" + fee1);
					intent.putExtra("ToAli_Account", strAccount);
					intent.putExtra("ToAli_Name", strName);
					intent.putExtra("eBankType", PayType);
					intent.putExtra("BankID", BankID);
					startActivityForResult(intent,100);
				}
			}
		}
		
	}
	
	/**
	 * Reads the pay password from the dialog and starts SubmitTask with it; does nothing when no
	 * dialog exists.
	 */
	public void payZhanghu(View v) { 
		if(dialog!=null){
			txtPayPwd = (EditText)dialog.getWindow().findViewById(R.id.txtPayPwd);
			if(!StringUtil.stringNotNull(txtPayPwd.getText().toString())){
				showTip("请输入支付密码");
				return;
			}
			SubmitTask task = new SubmitTask();
			this.showWaitTranslate("正在提现，请稍后...", task);
			task.execute(txtPayPwd.getText().toString());
		}
		
	}
	
	public void toRefresh(View v) { 
		LoadBaseDataTask task = new LoadBaseDataTask();
		this.showWaitTranslate("正在刷新提现数据...", task);
		task.execute();
	}

	EditText txtPayPwd = null;
	double money = 0.0;
	/** 表单验证 */
	private boolean validate(String type) {

		if (!isSubmit) {
			showTip("暂时无法提现，请稍后再试");
			return false;
		}

		if (!StringUtil.stringNotNull(txtMoney.getText().toString())) {
			showTip("请输入提现金额");
			requestFocus(txtMoney);
			return false;
		}
		if(type.equals("1")){
			if(!StringUtil.stringNotNull(accountList.get("Account")) || !mAlipyBtn.isChecked()){
				showTip("请选择提现账号");
				return false;
			}
		}
		
		if(Integer.parseInt(txtMoney.getText().toString())<100){
			showTip("提现金额必须是100的倍数");
			return false;
		}
		
		try {
			money = Integer.parseInt(txtMoney.getText().toString());
		} catch (Exception e) {
			
		}

		// For example, account 150.0 with amount 200 shows the insufficient-balance tip, and an
		// account of 0 rejects any amount.
		if (account == 0.0 || account < money) {
			showTip("账户余额不足，无法提现");
			requestFocus(txtMoney);
			return false;
		}

		return true;
	}
	
	
	public void toTixianZhanghu(View v){
		Intent intent = new Intent(UserCashActivity.this,TixianZhanghuActivity.class);
	    startActivityForResult(intent,100);
	}
	
	
	/**
	 * 加载提现基础数据
	 */
	class LoadBaseDataTask extends AsyncTask<String, Integer, Map<String, String>> {
		/**
		 * Posts to Withdrawals_Load under My_Finance when types is "2", else under My_Account.
		 * Returns null on failure or exception, so onPostExecute takes its failure branch.
		 */
		@Override
		protected Map<String, String> doInBackground(String... args) {
			Map<String, String> result = null;
			try {
				Map<String, String> params = new HashMap<String, String>();
				ActionResult retResult = null;
				if(types.equals("2")){
					retResult = ToolUtil.parseResult(HttpUtil.doPost(
							UserCashActivity.this, "My_Finance/Withdrawals_Load", params));
				}else{
					retResult = ToolUtil.parseResult(HttpUtil.doPost(
							UserCashActivity.this, "My_Account/Withdrawals_Load", params));
				}
				
				if (retResult.isSuccess()) {
					result = retResult.getMapList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			hideWait();
			// For types "2" the balance comes from FinanceAmount, otherwise from BaseAmount; a
			// missing value is shown and parsed as 0.
			if (result != null && result.size() > 0) { 
				showWebView((WebView)findViewById(R.id.remark), result.get("Instructions"));
				String str = "";
				if(types.equals("2")){
					str = result.get("FinanceAmount");
					txtAccount.setText("允许提现金额￥"+ (StringUtil.stringNotNull(str)?str:"0"));
				}else{
					str = result.get("BaseAmount");
					txtAccount.setText("可用余额￥"+ (StringUtil.stringNotNull(str)?str:"0"));
				}
				 
				
				try { 
					account = Double.parseDouble(!StringUtil.stringNotNull(str)?"0":str);
					if(account < 100){
						txtAccount.setTextColor(getResources().getColor(R.color.gray_text));
					}
					// A missing or non-numeric fee field throws into the catch below, which blocks
					// submission.
					minFee = Double.parseDouble( result.get("Withdraw_Fee_Lowest"));
					
					maxFee = Double.parseDouble(result.get("Withdraw_Fee_Highest"));
					
					feeRate = Double.parseDouble( result.get("Withdraw_Fee_Rate"));
					
					txtFee.setHint("");
					
					// Each edit sets fee1 to feeRate times the amount, truncated to two decimals,
					// then clamped into [minFee, maxFee]. Example: with rate 0.006, min 2 and max
					// 25, amount 1000 gives 6.00 and keeps it, while amount 100 gives 0.60, which
					// is raised to 2.00.
					txtMoney.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
							if(StringUtil.stringNotNull(s.toString())){
								txtAccount.setVisibility(View.VISIBLE);
								txtFee.setVisibility(View.GONE);
								
								fee1 = BigDecimal.valueOf(feeRate).multiply(new BigDecimal(s.toString())).setScale(2, RoundingMode.DOWN);;
								
								if(fee1.doubleValue()<=minFee){
									fee1 = new BigDecimal(minFee).setScale(2, RoundingMode.DOWN);
								}
								if(fee1.doubleValue()>=maxFee){
									fee1 = new BigDecimal(maxFee).setScale(2, RoundingMode.DOWN);
								}
								
								setTextView(R.id.txtFee, "手续费￥"+fee1+"（最高"+maxFee+"）");
							}else{
								setTextView(R.id.txtFee, "可用余额￥"+account);
							}
							// Whichever branch ran, the fee line ends up shown and the balance
							// line hidden.
							txtAccount.setVisibility(View.GONE);
							txtFee.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							txtFee.setVisibility(View.VISIBLE);
							txtAccount.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					isSubmit = false;
					showTip("加载基础数据失败，无法提现");
				}
				// Is_Withdraw must be present in the result, or this equals call throws.
				if (result.get("Is_Withdraw").equals("false")) {
					isSubmit = false;
					showTip("系统暂时无法提现");
				}
			} else {
				isSubmit = false;
				showTip("加载基础数据失败，无法提现");
			}
		}
	}
	
	
	/**
	 * Splits IsVerification on "|" and reports whether position i is "1". For example, "1|0|1"
	 * with i = 1 gives false; a missing value, an out-of-range i or any exception also gives
	 * false.
	 */
	private boolean IsVerification(Map<String, String> userInfo, int i) {
		try {
			String str = userInfo.get("IsVerification");
			if (str != null) {
				String verifyArr[] = str.split("\\|");
				if (verifyArr[i].equals("1")) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Set only by the amount watcher, so it stays null until an amount is typed.
	 */
	BigDecimal fee1;
	/**
	 * 提交提现申请
	 */
	class SubmitTask extends AsyncTask<String, Integer, String> {

		/**
		 * Posts amount, fee, account, name and password to Withdrawals_Apply under the same
		 * endpoint group as the load. Returns "success", the server's message, or "error" on an
		 * exception.
		 */
		@Override
		protected String doInBackground(String... args) {
			try {

				Map<String, String> params = new HashMap<String, String>();
				
				ActionResult retResult = null;

				params.put("param", "" + (Long.parseLong(memberId) * 5177 + 6987635));
				params.put("ElePassword", args[0]);
				params.put("Amount", txtMoney.getText().toString());
				params.put("Fee", "" + fee1);
				params.put("ToAli_Account", strAccount);
				params.put("ToAli_Name", strName);
				params.put("eBankType", PayType);
				params.put("BankID", BankID);
				
				if(types.equals("2")){
					retResult = ToolUtil.parseResult(HttpUtil.doPost(UserCashActivity.this, "My_Finance/Withdrawals_Apply", params));
				}else{
					retResult = ToolUtil.parseResult(HttpUtil.doPost(UserCashActivity.this, "My_Account/Withdrawals_Apply", params));
				}
				if (retResult.isSuccess()) {
					return "success";
				} else {
					return retResult.getMessage();
				}
				
			} catch (Exception e) {
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(dialog!=null){
				dialog.dismiss();
			}
			// On success it clears the amount, reloads base data and opens the detail screen,
			// matching a RESULT_OK return in onActivityResult.
			if (result.equals("success")) {
				showTip("申请成功，等待后台人工处理");
				txtMoney.setText("");
				LoadBaseDataTask task = new LoadBaseDataTask();
				UserCashActivity.this.showWaitTranslate("正在刷新提现数据...", task);
				task.execute();
				Intent intent = new Intent(UserCashActivity.this,UserTixianDetailActivity.class);
			    startActivity(intent);
			} else if (result.equals("error")) {
				showTip("申请提现失败");
			} else {
				showTip(result);
			}
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        super.onActivityResult(requestCode, resultCode, data);   
        // Code 208 is the account picker's result carrying Account and MemberName; -1, which is
        // RESULT_OK, from the password activity is handled like a successful submission.
        if(resultCode == 208){
        	strAccount = data.getStringExtra("Account");
			strName = data.getStringExtra("MemberName");
			setTextView(R.id.tixianAccount, "选择账户>>  "+ strAccount);
        }else if(resultCode==-1){
        	txtMoney.setText("");
			LoadBaseDataTask task = new LoadBaseDataTask();
			showWaitTranslate("正在刷新提现数据...", task);
			task.execute();
			Intent intent = new Intent(UserCashActivity.this,UserTixianDetailActivity.class);
		    startActivity(intent);
        }
    }  

	
	/**
	 * 获取默认提现账户
	 */
	class GetAccountTask extends com.alrirex.thread.task.AsyncTask {
		/**
		 * Parses the response message as JSON into accountList before success is checked.
		 */
		@Override
		public String doInBackground(String[] args) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				ActionResult retResult = ToolUtil.parseResult(HttpUtil.doPost(
						UserCashActivity.this,"My_Account/GetDefaultWithdrawalsAccount",params)); 
				accountList =ToolUtil.jsonToMap(retResult.getMessage());
				if (retResult.isSuccess()) { 
					return "success";
				}else{
					return retResult.getMessage();
				}
			} catch (Exception e) {
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				setTextView(R.id.tixianAccount, "选择账户>>  "+ accountList.get("Account"));
				strAccount = accountList.get("Account");
				strName = accountList.get("MemberName");
				// PayType must be present; a case-insensitive "ALI" also shows the account number.
				if(accountList.get("PayType").equalsIgnoreCase("ALI")){
					tvAccount.setText("账号："+strAccount);
				}
				mAlipyBtn.setChecked(true);
			}
		}
	}
}
