/*
 * Confirms a finished transfer by showing the amount and recipient taken from the Amount and
 * ShouKuanRen intent extras. Its button opens AccountActivity on the Base account and closes this
 * screen.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrirex.activity.account.AccountActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class UserTransferSuccessActivity extends BaseActivity {

	String Amount;
	String ShouKuanRen;
	TextView txtAmount;
	TextView txtName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_transfer_success);
		// Both extras are read as strings and shown as given, with ￥ added before the amount.
		Amount = getIntent().getStringExtra("Amount");
		ShouKuanRen = getIntent().getStringExtra("ShouKuanRen");
		txtAmount = (TextView) findViewById(R.id.txtAmount);
		txtName = (TextView) findViewById(R.id.txtName);
		
		txtAmount.setText("￥ "+Amount);
		txtName.setText(ShouKuanRen);
	}
	
	public void toTransferList(View v){
		Intent intent = new Intent(this, AccountActivity.class);
		intent.putExtra("AccountType", "Base");
		startActivity(intent);
		// Finishing after starting AccountActivity takes this confirmation off the back stack.
		finish();
	}

}
