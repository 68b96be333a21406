/*
 * An ImageView subclass that only forwards the two standard constructors, with no frame logic of
 * its own.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 加载动画图片：按 imageLevel 显示 level-list 中的各帧
 */
public class LoadingImageView extends ImageView {

	public LoadingImageView(Context context) {
		super(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
