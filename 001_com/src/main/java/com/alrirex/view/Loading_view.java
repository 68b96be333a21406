/*
 * A progress dialog preset with a loading message that outside taps cannot dismiss; both
 * constructors share the same setup.
 */
package com.alrirex.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class Loading_view extends ProgressDialog {

	public Loading_view(Context context) {
		super(context);
		init();
	}

	public Loading_view(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		setMessage("加载中...");
		setCanceledOnTouchOutside(false);
	}
}
