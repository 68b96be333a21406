/*
 * Shows an order's name and amount from the launching intent and sets a cancelled result.
 */
package com.alrirex.activity.util;

import android.os.Bundle;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

/**
 * 翼支付页面（"title" 商品名称，"money" 金额）。本版本不含翼支付插件，不能完成支付：
 * 只显示订单并以 RESULT_CANCELED 返回，支付成功的结果码 10000823 不会返回。
 */
public class YiPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yi_pay);
		setTextView(R.id.txtTitle, getIntent().getStringExtra("title"));
		// Read as a plain Object, so either a number or a string extra works; with no extras the
		// amount text reads "null".
		Object money = getIntent().getExtras() == null ? null : getIntent().getExtras().get("money");
		setTextView(R.id.txtMoney, "金额：" + money + "元");
		// Set in onCreate, so leaving the screen by any path gives the caller RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}
}
