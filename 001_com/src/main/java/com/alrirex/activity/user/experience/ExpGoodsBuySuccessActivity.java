/*
 * Shown after a successful purchase: one button opens the order's details using the incoming
 * "OrderID", and another opens the bill manager list; both close this screen.
 */
package com.alrirex.activity.user.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.xiaofei.BillInfoActivity;
import com.alrirex.activity.xiaofei.BillManagerActivity;
import com.alrirex.app.R;

public class ExpGoodsBuySuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_buy_success);
	}
	
	public void toOrderInfo(View v){
		Intent it = new Intent(this,BillInfoActivity.class);
		// Forwards the "OrderID" extra that this screen received, unchanged.
		it.putExtra("OrderID", getIntent().getStringExtra("OrderID"));
		startActivity(it);
		// Finishing removes this screen, so going back from the opened screen doesn't return here.
		finish();
	}
	
	public void backShop(View v){
		Intent it = new Intent(this,BillManagerActivity.class);
		startActivity(it);
		finish();
	}
}
