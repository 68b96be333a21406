/*
 * A scroll view that reports two things on each scroll change. First, a 0-to-1 fraction of
 * progress through a header range. Second, the section the scroll position falls in, fired only
 * when that section index changes. Sections are given as a list of start offsets, expected in
 * ascending order. setPosition smooth-scrolls to one of these offsets.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alrirex.view.banner.HomeAutoSwitchPicHolder;

import java.util.ArrayList;

/**
 * 商品详情的滚动视图：滚过顶部轮播图的过程中回调标题栏透明度（0 到 1），
 * 并按各区块的起始位置回调当前所在的区块；setPosition 滚动到某个区块
 */
public class IdeaScrollView extends ScrollView {

	public interface OnScrollChangedColorListener {
		void onChanged(float percentage);

		void onChangedFirstColor(float percentage);

		void onChangedSecondColor(float percentage);
	}

	public interface OnSelectedIndicateChangedListener {
		void onSelectedChanged(int position);
	}

	private HomeAutoSwitchPicHolder viewPager;
	private int headerHeight;
	private ArrayList<Integer> arrayDistance = new ArrayList<Integer>();
	/**
	 * Starts at -1 so the first scroll change always reports a section.
	 */
	private int currentPosition = -1;
	private OnScrollChangedColorListener onScrollChangedColorListener;
	private OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;

	public IdeaScrollView(Context context) {
		super(context);
	}

	public IdeaScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param viewPager    顶部轮播图
	 * @param headerHeight 标题栏高度
	 */
	public void setViewPager(HomeAutoSwitchPicHolder viewPager, int headerHeight) {
		this.viewPager = viewPager;
		this.headerHeight = headerHeight;
	}

	/**
	 * 各区块的起始滚动位置
	 */
	public void setArrayDistance(ArrayList<Integer> arrayDistance) {
		this.arrayDistance = arrayDistance;
	}

	public void setOnScrollChangedColorListener(OnScrollChangedColorListener listener) {
		this.onScrollChangedColorListener = listener;
	}

	public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener listener) {
		this.onSelectedIndicateChangedListener = listener;
	}

	/**
	 * 滚动到第 position 个区块
	 */
	public void setPosition(int position) {
		if (position >= 0 && position < arrayDistance.size()) {
			smoothScrollTo(0, arrayDistance.get(position));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedColorListener != null) {
			// The range is the height from the pager's getRootView() minus the header height. With
			// no pager it is zero or less, and the fraction is then 1.
			int range = (viewPager == null ? 0 : viewPager.getRootView().getHeight()) - headerHeight;
			// A range of 600 and t of 150 give 0.25, and any t past 600 caps at 1.
			float percentage = range > 0 ? Math.min(1f, Math.max(0f, (float) t / range)) : 1f;
			onScrollChangedColorListener.onChanged(percentage);
		}
		int position = 0;
		// Keeps the highest index whose start is at or below t. Starts [0, 800, 1600] with t 900
		// give 1, and a t below every start gives 0.
		for (int i = 0; i < arrayDistance.size(); i++) {
			if (t >= arrayDistance.get(i)) {
				position = i;
			}
		}
		if (position != currentPosition) {
			currentPosition = position;
			if (onSelectedIndicateChangedListener != null) {
				onSelectedIndicateChangedListener.onSelectedChanged(position);
			}
		}
	}
}
