package com.calvobex.jmsht.pangold.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity's content; dragging it from a tracked edge slides it away, and past the
 * threshold the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
	public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

	private static final float SCROLL_THRESHOLD = 0.3f;

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	private Activity mActivity;
	private View mContentView;
	private ViewDragHelper mDragHelper;
	private List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private boolean mEnable = true;
	private int mEdgeFlag = EDGE_LEFT;
	private float mScrollPercent;
	private boolean mOverThreshold;

	public SwipeBackLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlag = edgeFlags;
		mDragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * Moves the decor's content into this layout.
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	public void scrollToFinishActivity() {
		if (mContentView == null) {
			mActivity.finish();
			return;
		}
		int width = mContentView.getWidth();
		int left = (mEdgeFlag & EDGE_RIGHT) != 0 ? -width : width;
		int top = (mEdgeFlag & EDGE_BOTTOM) != 0 ? -mContentView.getHeight() : 0;
		if (mEdgeFlag == EDGE_BOTTOM) {
			left = 0;
		}
		mDragHelper.smoothSlideViewTo(mContentView, left, top);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			boolean edge = mDragHelper.isEdgeTouched(mEdgeFlag, pointerId);
			if (edge) {
				for (SwipeListener l : mListeners) {
					l.onEdgeTouch(mEdgeFlag);
				}
				mOverThreshold = false;
			}
			return child == mContentView && edge;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return mEdgeFlag & (EDGE_LEFT | EDGE_RIGHT);
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mEdgeFlag & EDGE_BOTTOM;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if ((mEdgeFlag & EDGE_LEFT) != 0) {
				return Math.min(child.getWidth(), Math.max(left, 0));
			}
			if ((mEdgeFlag & EDGE_RIGHT) != 0) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if ((mEdgeFlag & EDGE_BOTTOM) != 0) {
				return Math.min(0, Math.max(top, -child.getHeight()));
			}
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if ((mEdgeFlag & EDGE_BOTTOM) != 0 && left == 0) {
				mScrollPercent = Math.abs((float) top / changedView.getHeight());
			} else {
				mScrollPercent = Math.abs((float) left / changedView.getWidth());
			}
			if (mScrollPercent >= SCROLL_THRESHOLD && !mOverThreshold) {
				mOverThreshold = true;
				for (SwipeListener l : mListeners) {
					l.onScrollOverThreshold();
				}
			}
			if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewDragStateChanged(int state) {
			for (SwipeListener l : mListeners) {
				l.onScrollStateChange(state, mScrollPercent);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = releasedChild.getWidth();
			int height = releasedChild.getHeight();
			int left = 0;
			int top = 0;
			if ((mEdgeFlag & EDGE_LEFT) != 0) {
				left = xvel > 0 || mScrollPercent > SCROLL_THRESHOLD ? width : 0;
			} else if ((mEdgeFlag & EDGE_RIGHT) != 0) {
				left = xvel < 0 || mScrollPercent > SCROLL_THRESHOLD ? -width : 0;
			} else if ((mEdgeFlag & EDGE_BOTTOM) != 0) {
				top = yvel < 0 || mScrollPercent > SCROLL_THRESHOLD ? -height : 0;
			}
			mDragHelper.settleCapturedViewAt(left, top);
			invalidate();
		}
	}
}
