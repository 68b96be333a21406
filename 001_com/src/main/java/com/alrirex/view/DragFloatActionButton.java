/*
 * An image view that can be dragged anywhere inside its parent. A touch that never moves past a
 * small threshold is delivered as an ordinary click on release.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指（限制在父视图内），未拖动时按普通点击处理
 */
public class DragFloatActionButton extends ImageView {

	private float lastX, lastY;
	private boolean isDrag;

	public DragFloatActionButton(Context context) {
		super(context);
	}

	public DragFloatActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX(), y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDrag = false;
			lastX = x;
			lastY = y;
			setPressed(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX, dy = y - lastY;
			// The gesture stays a tap until the finger has moved 10 px or more in total (|dx| +
			// |dy|) since the last recorded point. For example, moves of 4 and 5 px still give a
			// click.
			if (!isDrag && Math.abs(dx) + Math.abs(dy) < 10) {
				return true;
			}
			isDrag = true;
			View parent = (View) getParent();
			// The new position is clamped to [0, parent size minus own size], so the button stays
			// wholly inside the parent.
			setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + dx)));
			setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + dy)));
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (!isDrag) {
				performClick();
			}
			return true;
		// Cancel and any other action only clear the pressed state, with no click.
		default:
			setPressed(false);
			return true;
		}
	}
}
