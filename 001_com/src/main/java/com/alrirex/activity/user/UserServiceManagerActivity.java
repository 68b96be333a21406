/*
 * Shows the service management layout and opens the service dispatch list when its button calls
 * toDispatchService. It does nothing else.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.shop.service.ServiceDispatchListActivity;
import com.alrirex.app.R;

public class UserServiceManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_service_manager);
	}

	/**
	 * Bound by name from the layout's click handler, so it must stay public and take a View.
	 */
	public void toDispatchService(View view) {
		Intent intent = new Intent(this, ServiceDispatchListActivity.class);
		startActivity(intent);
	}
}
