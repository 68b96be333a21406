/*
 * Every link the page follows is loaded in this same WebView instead of being handed to another
 * app.
 */
package com.alrirex.activity.common.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接在同一 WebView 中打开
 */
public class NewsWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
