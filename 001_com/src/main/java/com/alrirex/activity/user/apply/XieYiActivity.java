/*
 * Shows an agreement page loaded from the "xieyiUrl" intent extra in a title-less WebView and
 * opens DrawSignActivity from the toSign click handler.
 */
package com.alrirex.activity.user.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class XieYiActivity extends BaseActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_xieyi_for_all);

		webView = (WebView) findViewById(R.id.webView);

		String xieyiUrl = getIntent().getStringExtra("xieyiUrl");

		webView.loadUrl(xieyiUrl);
	}

	public void toSign(View view) {
		startActivity(new Intent(this, DrawSignActivity.class));
	}

}
