/*
 * Draws a vertical letter index and reports the letter under the finger. onDraw splits the height
 * into equal slots, one letter per slot, and onTouchEvent maps the touch y back to a slot and
 * passes the letter with the event to the listener.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：触摸或滑动时回调所在的字母
 */
public class SlideBar extends View {

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(MotionEvent event, String letter);
	}

	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner listenner;

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * 设置显示的字母
	 */
	public void setDataSource(String[] letters) {
		// Replacing the letters also changes the touch mapping, since both divide the height by
		// the array length.
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letters.length == 0) {
			return;
		}
		// Every letter gets an equal share of the height, so 27 letters in 540 px get 20 px each.
		float itemHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// The extra third of the text size lowers the baseline so glyphs sit near the middle
			// of their slot.
			canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.length == 0 || getHeight() == 0) {
			return true;
		}
		// With 27 letters and height 540, y = 110 gives 110 / 540 * 27 = 5.5, which truncates to 5
		// and reports F.
		int index = (int) (event.getY() / getHeight() * letters.length);
		// Clamping keeps a finger dragged above or below the bar on the first or last letter.
		index = Math.max(0, Math.min(letters.length - 1, index));
		if (listenner != null) {
			listenner.onTouchLetterChange(event, letters[index]);
		}
		// Every event is consumed, including when there are no letters, so moves keep arriving and
		// the listener also sees the up event.
		return true;
	}
}
