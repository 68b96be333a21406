/*
 * Plays centre-anchored scale animations that show or hide a view. Both pass through one shared
 * start helper that sets timing and visibility.
 */
package com.alrirex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 视图缩放出现/消失动画
 */
public class AnimationController {

	/**
	 * 从 0 放大到原大小后显示
	 */
	public void scaleIn(View view, long durationMillis, long delayMillis) {
		// A pivot at 0.5 of the view's own size on both axes makes the scaling grow from the
		// centre.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		start(view, animation, true, durationMillis, delayMillis);
	}

	/**
	 * 缩小到 0 后隐藏
	 */
	public void scaleOut(View view, long durationMillis, long delayMillis) {
		ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		start(view, animation, false, durationMillis, delayMillis);
	}

	private void start(View view, Animation animation, boolean show, long durationMillis, long delayMillis) {
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		// Visibility switches at once, before the start offset and the animation run, not when the
		// animation ends.
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.startAnimation(animation);
	}
}
