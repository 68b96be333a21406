/*
 * Only holds a page-change callback type whose argument is the new page index.
 */
package com.alrirex.view;

/**
 * 滚动布局的页面切换回调（ScrollerImageView 切换页面时通知）
 */
public class MyScrollLayout {

	public interface OnViewChangeListener {
		void OnViewChange(int view);
	}
}
