/*
 * Chrome client that shows the page's alert messages in a native dialog built on the given
 * activity.
 */
package com.alrirex.activity.common.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页中的 alert 以本地对话框显示
 */
public class AlerWebViewClient extends WebChromeClient {

	private Activity activity;

	public AlerWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setCancelable(false).show();
		// Returning true tells the WebView the alert is handled. The page stays blocked until
		// confirm() runs from the button, which is why the dialog cannot be cancelled.
		return true;
	}
}
