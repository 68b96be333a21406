package com.alrirex.activity.common;

/**
 * 初始化UI界面
 */
public interface UiInitialization {
	/**
	 * 初始化视图
	 */
	public void initView();
	/**
	 * 绑定控件事件
	 */
	public void bindListener();
	/**
	 * 初始化数据
	 */
	public void initData();
}
