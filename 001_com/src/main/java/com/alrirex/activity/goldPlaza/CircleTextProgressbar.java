/*
 * Draws a countdown ring behind the view's text. reStart schedules a Runnable on the view itself.
 * Each run moves progress by one, notifies the listener, redraws and posts the next run, until
 * progress leaves 0..100. setTimeMillis affects only the steps posted after it.
 */
package com.alrirex.activity.goldPlaza;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round countdown: a ring that fills (COUNT) or empties (COUNT_BACK) over timeMillis, in 100
 * steps. The listener gets every step as a progress 0..100, with the number it was set with.
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();
    private int outLineColor = Color.BLACK;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private long timeMillis = 3000;
    private ProgressType progressType = ProgressType.COUNT_BACK;
    private int progress;
    private int listenerWhat;
    private OnCountdownProgressListener countdownProgressListener;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        resetProgress();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        resetProgress();
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.countdownProgressListener = listener;
    }

    /**
     * Starts the countdown again from its beginning.
     */
    public void reStart() {
        stop();
        resetProgress();
        // Integer division: 3000 ms gives 30 ms per step, and anything under 100 gives 0 ms, so
        // the steps follow each other at once.
        postDelayed(progressRunnable, timeMillis / 100);
    }

    public void stop() {
        removeCallbacks(progressRunnable);
    }

    private void resetProgress() {
        // COUNT starts empty at 0 and COUNT_BACK full at 100, so the ring drawn before the first
        // step matches the direction.
        progress = progressType == ProgressType.COUNT ? 0 : 100;
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other pending post of this runnable, so only one chain of steps runs.
            removeCallbacks(this);
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            // With COUNT_BACK and 3000 ms, the listener gets 99 down to 0 in 100 calls. The 101st
            // step reaches -1, is clamped back to 0 and posts nothing more, so the ring ends
            // empty.
            if (progress >= 0 && progress <= 100) {
                if (countdownProgressListener != null) {
                    countdownProgressListener.onProgress(listenerWhat, progress);
                }
                invalidate();
                postDelayed(this, timeMillis / 100);
            } else {
                progress = Math.max(0, Math.min(100, progress));
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float half = progressLineWidth / 2f;
        // Insets the square by half the stroke so the ring is not clipped; a non-square view uses
        // its shorter side, anchored at the top-left.
        arcRect.set(half, half, size - half, size - half);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Starts at -90° (12 o'clock) and sweeps clockwise 3.6° per point, e.g. progress 25 gives
        // 90°.
        canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);
        // The text is drawn last, on top of the ring.
        super.onDraw(canvas);
    }
}
