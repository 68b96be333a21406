/*
 * A signature pad that collects strokes into one path. Once the pen has stayed up for a second, it
 * rasterises the path as one word bitmap, appends it to the caller's list, clears the pad and
 * sends message 0 to writeHandler. getSignBitmap first flushes any pending word, then lays all
 * words side by side on white. setBitmapMap must be called before any word can be kept.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 手写签名板：每写完一个字（抬笔 1 秒内未再落笔），把这个字存为图片加入列表并通知 writeHandler；
 * getSignBitmap 把列表中的字横向拼成签名图片
 */
public class DrawSignView extends View {

	private Paint paint;
	private Path path = new Path();
	private boolean hasStroke = false;
	private List<Bitmap> bitmaps;
	private Handler writeHandler;
	private Handler handler = new Handler();

	private Runnable saveWord = new Runnable() {
		@Override
		public void run() {
			// Nothing is saved if there is no stroke since the last save, the view is not laid
			// out, or no list is set. In that last case the path stays on screen.
			if (!hasStroke || getWidth() == 0 || getHeight() == 0 || bitmaps == null) {
				return;
			}
			// Every word bitmap is the full view size.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawPath(path, paint);
			bitmaps.add(bitmap);
			path.reset();
			hasStroke = false;
			invalidate();
			if (writeHandler != null) {
				writeHandler.sendEmptyMessage(0);
			}
		}
	};

	public DrawSignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setBitmapMap(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	public void setWriteHandler(Handler writeHandler) {
		this.writeHandler = writeHandler;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touching down within the second cancels the pending save, so the new stroke joins
			// the same word.
			handler.removeCallbacks(saveWord);
			path.moveTo(event.getX(), event.getY());
			hasStroke = true;
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(event.getX(), event.getY());
			handler.postDelayed(saveWord, 1000);
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 签名图片：已写的字按顺序横向拼接；没有字时为 null
	 */
	public Bitmap getSignBitmap() {
		handler.removeCallbacks(saveWord);
		saveWord.run();
		if (bitmaps == null || bitmaps.isEmpty()) {
			return null;
		}
		// Widths add up and the height is the tallest word, so three 300x200 words give a 900x200
		// signature.
		int width = 0, height = 0;
		for (Bitmap b : bitmaps) {
			width += b.getWidth();
			height = Math.max(height, b.getHeight());
		}
		Bitmap sign = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sign);
		canvas.drawColor(Color.WHITE);
		int left = 0;
		for (Bitmap b : bitmaps) {
			canvas.drawBitmap(b, left, 0, null);
			left += b.getWidth();
		}
		return sign;
	}
}
