package com.calvobex.jmsht.pangold.view.swipeback;

/**
 * What an activity that closes by a swipe from its edge offers.
 */
public interface SwipeBackActivityBase {
	SwipeBackLayout getSwipeBackLayout();

	void setSwipeBackEnable(boolean enable);

	/**
	 * Slides the screen out and finishes the activity.
	 */
	void scrollToFinishActivity();
}
