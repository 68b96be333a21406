package com.alrirex.view.pull;

/**
 * PullToRefreshLayout 的内容视图实现此接口，告诉布局当前能否下拉刷新、上拉加载
 */
public interface Pullable {
	/**
	 * 是否可以下拉
	 */
	boolean canPullDown();

	/**
	 * 是否可以上拉
	 */
	boolean canPullUp();
}
