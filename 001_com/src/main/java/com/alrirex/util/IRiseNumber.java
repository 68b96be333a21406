package com.alrirex.util;

import com.alrirex.view.NumberScrollTextView;

public interface IRiseNumber {
	/**
	 * Start scrolling
	 */
	public void start();
	/**
	 * Set the interval duration
	 * @param duration time
	 */
	public void setDuration(long duration);
	/**
	 * Set the start of the scroll number and the end of the scroll
	 * @param fromNum start int number
	 * @param endNum end int number
	 */
	public void setFromAndEndNumber(int fromNum, int endNum);
	/**
	 * Set the start of the scroll number and the end of the scroll
	 * @param fromNum start float number
	 * @param endNum end float number
	 */
	public void setFromAndEndNumber(float fromNum, float endNum);
	/**
	 * Set event listeners at the end of the scroll
	 * @param mListener end listener 
	 * @see NumberScrollTextView.EndListener
	 */
	public void setOnEndListener(NumberScrollTextView.EndListener mListener);
	/**
	 * Set the end of the scroll call show string
	 * @param showNumber int number
	 */
	public void withNumber(int showNumber);
	/**
	 * Set the end of the scroll call show string
	 * @param showNumber float number
	 */
	public void withNumber(float showNumber);
}
