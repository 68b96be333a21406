/*
 * Adds a thin horizontal progress bar on top of a WebView and reports page titles. The chrome
 * client updates the bar's progress as a page loads, hiding it at 100, and passes each received
 * title to the listener set through SetTitle.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView，页面标题通过 titleInterface 回传
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;
	private titleInterface titleListener;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar spans the full width, is 8 px tall and is placed at position (0, 0) inside the
		// web view.
		progressbar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
		addView(progressbar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar reappears whenever loading restarts below 100.
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Titles received before a listener is set are dropped.
				if (titleListener != null) {
					titleListener.Title(title);
				}
			}
		});
	}

	/**
	 * 设置接收页面标题的回调
	 */
	public void SetTitle(titleInterface titleListener) {
		this.titleListener = titleListener;
	}
}
