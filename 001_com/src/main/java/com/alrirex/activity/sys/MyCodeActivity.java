/*
 * Shows the QR code screen from its layout and offers two buttons: one opens the feedback screen,
 * and the other opens the help web view, passing it a version-introduction page and a title as
 * extras.
 */
package com.alrirex.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

/**
 * 我的二维码
 * 
 */
public class MyCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_code);
	}

	public void toFeed(View view) {
		Intent intent = new Intent(this, FeedBackActivity.class);
		startActivity(intent);

	}

	public void toAbout(View view) {
		Intent intent = new Intent(this, HelpSystemActivity.class);
		intent.putExtra("url", "http://app.vendor.example/index/VersionUpdate");
		intent.putExtra("title", "版本介绍");
		startActivity(intent);

	}

}
