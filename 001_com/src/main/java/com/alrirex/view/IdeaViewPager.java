/*
 * A ViewPager subclass that only forwards the two standard constructors and adds no behaviour.
 */
package com.alrirex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 商品详情页的图片 ViewPager
 */
public class IdeaViewPager extends ViewPager {

	public IdeaViewPager(Context context) {
		super(context);
	}

	public IdeaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
