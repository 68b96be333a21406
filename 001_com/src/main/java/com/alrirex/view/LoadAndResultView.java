/*
 * A centred vertical panel with a spinner and a message that takes turns with a content view.
 * Loading shows spinner and loading text while hiding the content. Ending hides the panel and
 * brings the content back. A no-result state shows only the message. init supplies the text and
 * content view and should run before the other calls.
 */
package com.alrirex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示与结果提示：加载时显示进度和文字并隐藏内容，结束后显示内容，无结果时显示提示文字
 */
public class LoadAndResultView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView txtDesc;
	private View contentView;
	private String loadingText;

	public LoadAndResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		txtDesc = new TextView(context);
		txtDesc.setGravity(Gravity.CENTER);
		txtDesc.setPadding(20, 20, 20, 20);
		addView(progressBar);
		addView(txtDesc);
		// Stays hidden until a load or a no-result message is shown.
		setVisibility(GONE);
	}

	/**
	 * @param loadingText 加载时的文字
	 * @param contentView 加载时隐藏的内容
	 */
	public void init(Activity activity, String loadingText, View contentView) {
		this.loadingText = loadingText;
		this.contentView = contentView;
	}

	public void showAndStart() {
		setVisibility(VISIBLE);
		// The spinner is shown again because a no-result message may have hidden it.
		progressBar.setVisibility(VISIBLE);
		txtDesc.setText(loadingText);
		if (contentView != null) {
			contentView.setVisibility(GONE);
		}
	}

	public void hideAndStop() {
		setVisibility(GONE);
		if (contentView != null) {
			contentView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 显示无结果提示
	 */
	public void showNoneResult(String desc) {
		setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
		txtDesc.setText(desc);
		if (contentView != null) {
			contentView.setVisibility(GONE);
		}
	}
}
