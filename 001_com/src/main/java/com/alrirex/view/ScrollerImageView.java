/*
 * A ViewFlipper whose pages change either by a horizontal fling or, once enabled, by a timed
 * background thread that bounces between the first and last page. Touches go to a GestureDetector,
 * which reports flings to onFling. Both paths call flippingPage, which picks slide animations by
 * direction, moves the view, keeps count as the shown index and reports it to the listener. The
 * timer thread only posts messages to the handler, so every page change runs on the UI thread.
 */
package com.alrirex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.alrirex.app.R;

public class ScrollerImageView extends ViewFlipper implements
		GestureDetector.OnGestureListener {

	MyScrollLayout.OnViewChangeListener changeListener;
	Intent getMainActivity;
	
	private GestureDetector detector;
	private final int HELPFILP_RESULT = 106;
	/**
	 * startFlipping does nothing unless this is true.
	 */
	boolean flipFlag = false;
	/**
	 * Index of the shown child, kept in step with the ViewFlipper by flippingPage.
	 */
	int count;

	public ScrollerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getMainActivity = null;
		count = 0;
		init(context);
	}
	
	public void init(Context context) {
		detector = new GestureDetector(this);
	}
	
	public ScrollerImageView(Context context) {
		super(context);
		getMainActivity = null;
		count = 0;
		init(context);
	}	

	

	

	/**
	 * With three children, the automatic sequence of count is 0, 1, 2, 1, 0, 1 and so on. temp
	 * turns true on reaching the last page and false on returning to the first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//未到最后一页且temp为false时向后翻页，否则向前翻页，到达两端时切换方向
			if (count < getChildCount() - 1 && !temp) {
				flippingPage(1);
				if (count == getChildCount() - 1) {
					temp = true;
				}
			} else {
				flippingPage(-1);
				if (count == 0) {
					temp = false;
				}
			}
		}
	};
	/**
	 * Direction flag for the timed flipping: false moves forward, true moves back.
	 */
	boolean temp = false;
	private volatile Thread flipThread;

	public void startFlipping() {
		// This only takes effect if setFlipFlag(true) was called first. Only one thread runs at a
		// time; it sends a message every 6000 ms until the view is detached from its window.
		if (flipFlag && flipThread == null) {
			flipThread = new Thread() {
				public void run() {
					while (flipThread == this) {
						try {
							Thread.sleep(6000);
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
						}
					}
				}
			};
			flipThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field ends the loop in run, which checks that flipThread is still itself.
		// It also lets a later startFlipping create a new thread.
		flipThread = null;
	}
	public void setFlipFlag(boolean _flipFlag){
		this.flipFlag = _flipFlag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns the detector's result. Because onDown returns true, the view keeps receiving the
		// gesture, so flings can be detected.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//e2-e1 判断位移大小  如果大于0   那么向左移动 否则向右移动
		int dertY = (int) (e2.getX() - e1.getX());
		// A rightward swipe, meaning a positive delta, shows the previous page; any other delta,
		// including zero, shows the next.
		if (dertY > 0) {
			flippingPage(-1);
		} else {
			flippingPage(1);
		}
		return true;
	}

	//左右滑动的动画效果
	public void flippingPage(int direction) {
		
		// count is changed before the wrap check. With three children, going back from 0 gives -1,
		// which becomes 2, and going forward from 2 gives 3, which becomes 0, matching the
		// ViewFlipper's own wraparound in showPrevious and showNext.
		count = count + direction;
		if (direction < 0) {
			
			
			this.setInAnimation(this.getContext(),
					R.anim.in_left_right);
			this.setOutAnimation(this.getContext(),
					R.anim.out_left_right);
			this.showPrevious();
		} else {
			
			this.setInAnimation(this.getContext(),
					R.anim.in_right_left);
			this.setOutAnimation(this.getContext(),
					R.anim.out_right_left);
			this.showNext();
		}
		if (count == -1) {
			count = getChildCount() - 1;
		} else if (count == getChildCount()) {
			count = 0;
		}
		if (changeListener != null) {
			changeListener.OnViewChange(count);
		}
	}

	public void addOnViewChangeEventListener(MyScrollLayout.OnViewChangeListener listener) {
		changeListener = listener;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
