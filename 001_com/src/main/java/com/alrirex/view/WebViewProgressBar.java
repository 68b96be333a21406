/*
 * Draws a thin progress strip whose length is the current percentage of the view's width, and
 * redraws it on each setProgress call.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alrirex.app.R;

public class WebViewProgressBar extends View{
	
	/**
	 * Used both as the stroke width and as the bottom edge of the drawn rectangle.
	 */
	private static final int HEIGHT = 5;
	private static final int[] colors =
	{
		0xff7ad237,
		0xff8ac14a, 0x35b056
	};
	private Paint paint;
	/**
	 * Percent of the width to fill. It starts at 1, so one percent is drawn before any update.
	 */
	private int progress = 1;

	
	public  WebViewProgressBar(Context context) {
		this(context, null);
	}

	public WebViewProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public WebViewProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}
	private void initPaint(Context context) {
		
		paint = new Paint(Paint.DITHER_FLAG);
		  paint.setStyle(Paint.Style.STROKE);
		  paint.setStrokeWidth(HEIGHT);
		  paint.setAntiAlias(true);
		  paint.setDither(true);
		  paint.setColor(context.getResources().getColor(R.color.green_tab));
		  
	}
	
	/**
	 * Expected to be 0 to 100, since onDraw treats the value as a percentage.
	 */
	public void setProgress(int i) {
		progress = i;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Multiplying before dividing keeps integer precision: a width of 720 at progress 45 gives
		// 720*45/100 = 324 pixels.
		canvas.drawRect(0, 0, getWidth() * progress / 100, HEIGHT, paint);
	}

}
