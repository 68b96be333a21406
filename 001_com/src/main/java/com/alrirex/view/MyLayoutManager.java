/*
 * A linear layout manager that refuses vertical scrolling, so vertical drags are left to an outer
 * scrolling parent.
 */
package com.alrirex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 横向列表的布局管理器：不参与纵向滚动，外层可纵向滚动
 */
public class MyLayoutManager extends LinearLayoutManager {

	public MyLayoutManager(Context context) {
		super(context);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
