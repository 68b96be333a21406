/*
 * ScrollView whose pull-down and pull-up are each off until enabled by a setter, and then allowed
 * only at the top or the bottom of the scroll range.
 */
package com.alrirex.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView
 *
 */
public class CustScrollView extends ScrollView implements Pullable {

	public CustScrollView(Context context) {
		super(context);
	}

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 是否可以下拉
	 */
	boolean canPullDown = false;

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0 && canPullDown;
    }

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	/**
	 * 是否可以上拉
	 */
	boolean canPullUp = false;

	@Override
	public boolean canPullUp() {
		if (canPullUp == false)
			return canPullUp;

		// The bottom is reached when scrollY covers the child's overflow: a 2000 px child in an
		// 800 px view needs scrollY 1200. A child at index 0 is required.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
			return true;
		else
			return false;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}
}
