/*
 * Reads the screen size in pixels and converts dp to px.
 */
package com.alrirex.model;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DensityUtils {

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Uses the system density rather than a context's; adding 0.5 rounds, so 3 dp at density 1.5
	 * gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
