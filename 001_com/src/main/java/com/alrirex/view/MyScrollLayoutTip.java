/*
 * A row of round page dots kept in step with a pager. Binding creates one dot per page and colours
 * the current page white and the rest grey. A listener then recolours the dots on every page
 * change. Each bind call rebuilds the dots from the pager's page count.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播图的页码圆点：绑定 ScrollerImageView 或 ViewPager 后，当前页的圆点高亮
 */
public class MyScrollLayoutTip extends LinearLayout {

	public MyScrollLayoutTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void bind(ScrollerImageView scrollLayout) {
		createDots(scrollLayout.getChildCount());
		select(scrollLayout.getDisplayedChild());
		scrollLayout.addOnViewChangeEventListener(new MyScrollLayout.OnViewChangeListener() {
			@Override
			public void OnViewChange(int view) {
				select(view);
			}
		});
	}

	public void bindViewPager(ViewPager viewPager) {
		// A ViewPager with no adapter gets no dots.
		createDots(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
		select(viewPager.getCurrentItem());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	private void createDots(int count) {
		removeAllViews();
		// 8 dp in pixels; at density 2 each dot is 16 px with 8 px margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, lp);
		}
	}

	private void select(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			// Each dot gets its own drawable so that colouring one never affects another. An index
			// out of range leaves every dot grey.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == index ? Color.WHITE : Color.GRAY);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
