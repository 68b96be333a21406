/*
 * Shows the cloud-purchase layout; toShopDetail, shaped to be named as a layout click handler,
 * opens ExpGoodsInfo1Activity with a bare intent, passing no goods data along.
 */
package com.alrirex.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.yunshop.ExpGoodsInfo1Activity;
import com.alrirex.app.R;

/**
 * 云购  
 */
public class YunShopActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_shop);
	}

	public void toShopDetail(View view){
		startActivity(new Intent(YunShopActivity.this, ExpGoodsInfo1Activity.class));
	}
}
