/*
 * Collects a transfer amount and recipient and hands them to the payment-password screen. onCreate
 * first checks the real-name flag in the user's IsVerification field; if it is not set, a dialog
 * routes to Usershimingre with a computed status and closes this screen, skipping all view setup.
 * Otherwise a LoadAccountTask fills the balance text and yue from the _base field. toTransfer
 * checks the amount, the balance in yue and FriendID, which toSelectPerson fills through
 * onActivityResult, before starting PayDaiFuPwdActivity with the Tag zhuanzhang.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirex.activity.account.AccountActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.message.SelectFriendActivity;
import com.alrirex.activity.ziyuan.PayDaiFuPwdActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.LoadAccountTask;
import com.alrirex.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

@SuppressLint("NewApi")
public class UserTransferActivity extends BaseActivity {

	Map<String, String> user;
	
	EditText txtAmount;
	
	TextView txtShouKuanRen;
	
	String FriendID = "";
	
	TextView txtYue;
	
	Dialog dialog;
	
	/**
	 * Available balance used by toTransfer; it stays 0.0 until the balance loads, so before then
	 * any positive amount is refused as insufficient.
	 */
	Double yue = 0.0d;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_transfer);
		user = getCurrentUser();
		
		if (!IsVerification(user, 0)) {
			showDialogForClick("提示", "您还未通过实名认证，请先去认证才可进行提现", new onDialogClick() {

				@Override
				public void onClick() {
					// A non-empty Remark overrides the others with 认证失败; otherwise a present
					// IdentPic gives 认证中, else 未认证. Only 认证中 sends renzhengIndex 1.
					String status = "";
					if (StringUtil.stringNotNull(user.get("IdentPic"))) {
						status = "认证中";
					} else {
						status = "未认证";
					}
					if (StringUtil.stringNotNull(user.get("Remark"))) {
						status = "认证失败";
					}
					Intent i = new Intent(UserTransferActivity.this,
							Usershimingre.class);
					i.putExtra("status", status);
					i.putExtra("Remark", user.get("Remark"));
					if (!(status.equals("认证失败") || status.equals("未认证"))) {
						i.putExtra("renzhengIndex", "1");
					} else {
						i.putExtra("renzhengIndex", "0");
					}
					startActivity(i);
					finish();
				}

			});
			// Returning here skips finding the views and loading the balance, so those fields stay
			// null on this path.
			return;
		}
		
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		
		txtShouKuanRen = (TextView) findViewById(R.id.txtShouKuanRen);
		
		txtYue = (TextView) findViewById(R.id.txtYue);
		
		final DecimalFormat format = new DecimalFormat("0.00");
		LoadAccountTask moneyTask = new LoadAccountTask(this, new LoadAccountTask.OnLoadAccountListener() {
			
			@Override
			public void onComplete(Map<String, String> data) {
				// The balance text is set only when _base is non-empty; the 0.00 pattern shows
				// _base 12.5 as 12.50, and if parsing to double fails yue keeps its earlier value.
				if(StringUtil.stringNotNull(data.get("_base"))){
					txtYue.setText("可用余额￥ "+format.format(new BigDecimal(data.get("_base"))));
					try {
						yue = Double.parseDouble(data.get("_base"));
					} catch (Exception e) {
					
					}
				}
			}
		});
		moneyTask.execute();
	}
	
	public void toAccount(View v){
		Intent intent = new Intent(this, AccountActivity.class);
		intent.putExtra("AccountType", "Base");
		startActivity(intent);
	}
	
	public void toTransfer(View v){
		// Checks run in order and stop at the first failure: a blank or non-numeric amount, then
		// an amount above yue (an amount equal to the balance passes), then no recipient chosen.
		if(!StringUtil.stringNotNull(txtAmount.getText().toString()) || !isAmount(txtAmount.getText().toString())){
			showTip("请输入转账金额");
			requestFocus(txtAmount);
		}else if(yue<Double.parseDouble(txtAmount.getText().toString())){
			showTip("账户余额不足！");
			requestFocus(txtAmount);
		}else if(!StringUtil.stringNotNull(FriendID)){
			showTip("请选择收款人");
		}else{
			Intent intent = new Intent(this, PayDaiFuPwdActivity.class);
			intent.putExtra("Tag", "zhuanzhang");
			intent.putExtra("param",
					Long.parseLong(user.get("MemberID")) * 5177 + 6987635
							+ "");
			intent.putExtra("Amount", txtAmount.getText().toString());
			intent.putExtra("FriendID", FriendID);
			intent.putExtra("ShouKuanRen", txtShouKuanRen.getText().toString());
			startActivity(intent);
		}
	}
	
	/**
	 * True for anything Double.parseDouble accepts, which includes negative numbers and forms such
	 * as 1e3.
	 */
	private boolean isAmount(String s){
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public void toSelectPerson(View v){
		startActivityForResult(new Intent(this, SelectFriendActivity.class) , 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		
		// Only result code 206 is handled and the request code is not checked; any other result
		// leaves FriendID and the recipient text unchanged.
		if (resultCode == 206) {
			FriendID = i.getStringExtra("toId");
			txtShouKuanRen.setText(i.getStringExtra("FriendMemberName")+"("+i.getStringExtra("FriendAccount")+")");
		}
	}
	
	/**
	 * Splits IsVerification on | and returns true only when the part at index equals 1, so "1|0"
	 * at index 0 gives true; a null field, an index past the parts or any exception gives false.
	 */
	private boolean IsVerification(Map<String, String> user, int index){
		try {
			String status = user.get("IsVerification");// 以“|”分隔的认证状态，索引0为实名认证
			if(status != null){
				if(status.split("\\|")[index].equals("1")){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
}
