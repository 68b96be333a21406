/*
 * Shows the shop management layout and acts as a menu. Each public method takes the clicked View
 * and starts one shop screen: purchase, purchase list, offline sale list, adding an offline sale,
 * inventory or shop settings. None of them pass extras or wait for a result.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.InventoryActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.shop.offline.SaleListActivity;
import com.alrirex.activity.shop.offline.SelectProjectActivity;
import com.alrirex.activity.shop.other.ShopSettingActivity;
import com.alrirex.activity.shop.purchase.PurchaseActivity;
import com.alrirex.activity.shop.purchase.PurchaseListActivity;
import com.alrirex.app.R;

public class UserShopManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_shop_manager);
	}

	/**
	 * The layout binds these handlers by name, so renaming one or changing its View parameter
	 * breaks the matching button.
	 */
	public void toPurchase(View view) {
		Intent intent = new Intent(this, PurchaseActivity.class);
		startActivity(intent);
	}
	
	public void toPurchaseList(View view) {
		Intent intent = new Intent(this, PurchaseListActivity.class);
		startActivity(intent);
	}
	
	public void toOfflineSale(View view) {
		Intent intent = new Intent(this, SaleListActivity.class);
		startActivity(intent);
	}
	
	public void toAddOfflineSale(View view) {
		Intent intent = new Intent(this, SelectProjectActivity.class);
		startActivity(intent);
	}

	public void inventory(View v) {
		Intent intent = new Intent(this, InventoryActivity.class);
		startActivity(intent);
	}

	public void toShopSetting(View v) {
		Intent intent = new Intent(this, ShopSettingActivity.class);
		startActivity(intent);
	}
}
