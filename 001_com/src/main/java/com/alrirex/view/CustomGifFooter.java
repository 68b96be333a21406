/*
 * Builds a centred horizontal row: a small platform progress spinner followed by a loading text
 * label.
 */
package com.alrirex.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的页脚：进度圈和"正在加载..."
 */
public class CustomGifFooter extends LinearLayout {

	public CustomGifFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Padding here and on the label is in raw pixels, not density-scaled units.
		setPadding(0, 20, 0, 20);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		TextView hint = new TextView(context);
		hint.setText("正在加载...");
		hint.setPadding(20, 0, 0, 0);
		addView(progress);
		addView(hint);
	}
}
