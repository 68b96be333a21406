/*
 * Plays a GIF decoded with Movie, scaled to fill the view, redrawing itself each animation frame
 * while visible and not paused. The frame shown is the time since movieStart modulo the GIF
 * duration. Pausing freezes currentTime, and resuming shifts movieStart so play continues from the
 * same frame.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 资源的视图，可暂停
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;
	private int currentTime;
	private boolean paused = false;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie drawing needs a software layer; only this constructor sets it.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置 GIF 资源（raw 或 drawable 中的 gif）
	 */
	public void setMovieResource(int movieResId) {
		try (InputStream is = getResources().openRawResource(movieResId)) {
			movie = Movie.decodeStream(is);
		} catch (Exception e) {
			// A resource that fails to open or decode leaves no movie, so onDraw draws nothing.
			movie = null;
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		if (this.paused && !paused) {
			// Paused at 700 ms and resumed at uptime 5000, movieStart becomes 4300, so the next
			// frame continues at 700.
			movieStart = SystemClock.uptimeMillis() - currentTime;
		}
		this.paused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null && movie.width() > 0) {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		// A zero duration, as for a single frame, falls back to 1000 so the modulo never divides
		// by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (!paused) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			currentTime = (int) ((now - movieStart) % duration);
		}
		movie.setTime(currentTime);
		canvas.save();
		if (movie.width() > 0 && movie.height() > 0) {
			// Stretches the movie's own size to the view's bounds on each axis separately.
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (!paused && getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
