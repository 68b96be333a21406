/*
 * Shows and hides a given loading view and starts or stops its frame animation. The animation
 * comes from the image drawable when the view is an ImageView, and from the background otherwise.
 */
package com.alrirex.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 控制一个加载中视图：显示并开始动画、停止动画并隐藏
 */
public class LoadingScrollView {

	private View loading;

	public LoadingScrollView(Activity activity, View loading) {
		this.loading = loading;
	}

	public void showAndStart() {
		loading.setVisibility(View.VISIBLE);
		AnimationDrawable anim = getAnimation();
		if (anim != null) {
			anim.start();
		}
	}

	public void hideAndStop() {
		AnimationDrawable anim = getAnimation();
		if (anim != null) {
			anim.stop();
		}
		loading.setVisibility(View.GONE);
	}

	private AnimationDrawable getAnimation() {
		Drawable d = loading instanceof ImageView ? ((ImageView) loading).getDrawable() : loading.getBackground();
		// Any drawable that is not a frame animation yields null, and then only visibility
		// changes.
		return d instanceof AnimationDrawable ? (AnimationDrawable) d : null;
	}
}
