/*
 * A TextView that counts from a start number to an end number over a duration by animating a
 * float. Each value is shown as a whole number or with two decimals. The range setter last used
 * decides the format. When the animation ends, the text becomes the withNumber text if one was
 * set, otherwise the formatted end number, and then the end listener runs. Set the range, duration
 * and listener before start.
 */
package com.alrirex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alrirex.util.IRiseNumber;

import java.text.DecimalFormat;

/**
 * 数字滚动显示：在 duration 内从起始数字增长到结束数字
 */
public class NumberScrollTextView extends TextView implements IRiseNumber {

	/**
	 * 滚动结束时回调
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private float fromNumber;
	private float endNumber;
	/**
	 * Set to true by the int range setter and false by the float one.
	 */
	private boolean isInt = true;
	private long duration = 1000;
	private EndListener endListener;
	private String showText;

	public NumberScrollTextView(Context context) {
		super(context);
	}

	public NumberScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void start() {
		ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, endNumber);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format((Float) animation.getAnimatedValue()));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A withNumber text, once set, wins over the end value on every later run.
				setText(showText != null ? showText : format(endNumber));
				if (endListener != null) {
					endListener.onEndFinish();
				}
			}
		});
		animator.start();
	}

	private String format(float value) {
		// Whole-number mode truncates toward zero, so 12.9 shows "12". Decimal mode shows "12.90".
		return isInt ? String.valueOf((int) value) : new DecimalFormat("0.00").format(value);
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setFromAndEndNumber(int fromNum, int endNum) {
		fromNumber = fromNum;
		endNumber = endNum;
		isInt = true;
	}

	@Override
	public void setFromAndEndNumber(float fromNum, float endNum) {
		fromNumber = fromNum;
		endNumber = endNum;
		isInt = false;
	}

	@Override
	public void setOnEndListener(EndListener mListener) {
		this.endListener = mListener;
	}

	@Override
	public void withNumber(int showNumber) {
		showText = String.valueOf(showNumber);
	}

	@Override
	public void withNumber(float showNumber) {
		showText = new DecimalFormat("0.00").format(showNumber);
	}
}
