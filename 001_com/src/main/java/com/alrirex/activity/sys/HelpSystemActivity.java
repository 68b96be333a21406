/*
 * Shows a web page inside the app, taking the title and URL from the starting intent. The back key
 * steps back through the page's history before it closes the screen.
 */
package com.alrirex.activity.sys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

/**
 * 帮助/说明网页：标题取 "title"，网页地址取 "url"
 */
public class HelpSystemActivity extends BaseActivity {

	/**
	 * Kept as a field so onKeyDown can ask it about history; this relies on onCreate having run
	 * first.
	 */
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_system);
		setTextView(R.id.txtTitle, getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webView);
		showWebViewByUrl(webView, getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页有上一页时先返回上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
