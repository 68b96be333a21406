package com.alrirex.activity.common;

/**
 * 基本方法 
 */
public interface IBaseMethod {
	/**
	 * 消息提醒
	 * @param msg
	 */
	void showTip(String msg);
	
	/**
	 * 隐藏等待
	 */
	void hideWait();
}
