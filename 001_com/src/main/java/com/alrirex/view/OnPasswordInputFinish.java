/*
 * A callback type with one no-argument method that returns nothing.
 */
package com.alrirex.view;

/**
 * 密码输入满 6 位时回调
 */
public interface OnPasswordInputFinish {
	void inputFinish();
}
