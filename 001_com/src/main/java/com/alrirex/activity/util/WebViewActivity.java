/*
 * Shows a web page whose title and address come from the "title" and "url" extras, using the help
 * layout's title text and web view.
 */
package com.alrirex.activity.util;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

/**
 * 网页查看（如协议）：标题取 "title"，网页地址取 "url"
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, where Android requires it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_system);
		setTextView(R.id.txtTitle, getIntent().getStringExtra("title"));
		showWebViewByUrl((WebView) findViewById(R.id.webView), getIntent().getStringExtra("url"));
	}
}
