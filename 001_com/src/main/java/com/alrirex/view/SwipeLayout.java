/*
 * Lets a row slide left to reveal a back view of actions, using ViewDragHelper for dragging and
 * settling. onFinishInflate takes child 0 as the back view and child 1 as the front, and onLayout
 * sets the drag range to the back view's width. Every front movement repositions the back view
 * against the front's right edge and recomputes the status, notifying the listener only when it
 * changes. open and close animate the front to -range or 0, with computeScroll driving each frame.
 */
package com.alrirex.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑删除的行：第 0 个子视图是右侧的操作区，第 1 个是前景内容，左滑露出操作区
 */
public class SwipeLayout extends FrameLayout implements SwipeLayoutInterface {

	public enum Status {
		Close, Open, Swiping
	}

	public interface SwipeListener {
		void onClose(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onStartOpen(SwipeLayout layout);

		void onStartClose(SwipeLayout layout);
	}

	private ViewDragHelper dragHelper;
	private View backView;
	private View frontView;
	private int range;
	private Status status = Status.Close;
	private SwipeListener swipeListener;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the front view can be dragged.
				return child == frontView;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return range;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// The front can only move left, and no further than the back view's width.
				return Math.max(-range, Math.min(0, left));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				layoutBack(left);
				dispatchSwipeEvent();
				invalidate();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// Any leftward release velocity opens; a release with no velocity opens once past
				// half the range, so with range 200 a release at -120 opens; everything else
				// closes.
				if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -range / 2)) {
					open();
				} else {
					close();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout requires exactly this child order in XML: the back view first, then the
		// front.
		backView = getChildAt(0);
		frontView = getChildAt(1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The drag range is the back view's measured width.
		range = backView.getMeasuredWidth();
		// An open row stays open when it is laid out again.
		int frontLeft = status == Status.Open ? -range : 0;
		frontView.layout(frontLeft, 0, frontLeft + getMeasuredWidth(), frontView.getMeasuredHeight());
		layoutBack(frontLeft);
		// This keeps the front drawn above the back; the two views were already stored, so the
		// changed child order does not affect them.
		bringChildToFront(frontView);
	}

	private void layoutBack(int frontLeft) {
		// The back view starts where the front view ends.
		int backLeft = getMeasuredWidth() + frontLeft;
		backView.layout(backLeft, 0, backLeft + range, getMeasuredHeight());
	}

	private void dispatchSwipeEvent() {
		Status last = status;
		int left = frontView.getLeft();
		// Status is Close only at 0, Open only at exactly -range and Swiping anywhere between.
		status = left == 0 ? Status.Close : left == -range ? Status.Open : Status.Swiping;
		if (swipeListener == null || last == status) {
			return;
		}
		if (status == Status.Close) {
			swipeListener.onClose(this);
		} else if (status == Status.Open) {
			swipeListener.onOpen(this);
		} else if (last == Status.Close) {
			swipeListener.onStartOpen(this);
		} else if (last == Status.Open) {
			swipeListener.onStartClose(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle animation and asks for another frame until it finishes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void open() {
		// smoothSlideViewTo returns false when the front is already in place, so no frame is
		// scheduled.
		if (dragHelper.smoothSlideViewTo(frontView, -range, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void close() {
		close(true, true);
	}

	/**
	 * @param isSmooth 是否平滑关闭
	 * @param isNotify 直接关闭时是否通知监听
	 */
	public void close(boolean isSmooth, boolean isNotify) {
		if (isSmooth) {
			if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else {
			if (frontView.getLeft() != 0) {
				// Offsetting by minus the current left moves the front straight back to 0 without
				// animation.
				frontView.offsetLeftAndRight(-frontView.getLeft());
				layoutBack(0);
			}
			if (isNotify) {
				dispatchSwipeEvent();
			} else {
				// Without notification the status is forced to Close and no listener is called.
				status = Status.Close;
			}
		}
	}

	@Override
	public Status getCurrentStatus() {
		return status;
	}

	public void setSwipeListener(SwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}
}
