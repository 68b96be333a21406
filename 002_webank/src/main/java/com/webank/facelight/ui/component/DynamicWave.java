/*
 * Draws a filled, semi-transparent sine wave whose level follows a progress value, driven by one
 * ValueAnimator at a time. Each animateTo starts from the current progress and cancels the
 * animator it replaces, so startWave followed by stopWave continues smoothly, for example from 0.6
 * to 1. Only a stop that runs to its end reaches the listener.
 */
package com.webank.facelight.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A wave that rises from the bottom while the result is awaited. Its level starts initHeight
 * above the bottom and gains endHeight as the progress goes from 0 to 1. startWave runs the
 * progress to a share of the way; stopWave runs it to the end and then calls the listener. Call
 * both on the main thread.
 */
public class DynamicWave extends View {

    public interface OnWaveEndListener {
        void onWaveEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float amplitude;
    private float initHeight;
    private float endHeight;
    private float progress;
    private float phase;
    private ValueAnimator animator;

    public DynamicWave(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#80409eff"));
        // The amplitude is 8 dp, converted to pixels for this screen.
        amplitude = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setInitHeight(float initHeight) {
        this.initHeight = initHeight;
    }

    public void setEndHeight(float endHeight) {
        this.endHeight = endHeight;
    }

    public void startWave(int duration, float share) {
        animateTo(share, duration, null);
    }

    public void stopWave(int duration, OnWaveEndListener listener) {
        animateTo(1f, duration, listener);
    }

    private void animateTo(float to, int duration, final OnWaveEndListener listener) {
        final ValueAnimator next = ValueAnimator.ofFloat(progress, to);
        next.setDuration(duration);
        next.setInterpolator(new LinearInterpolator());
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                // One full wave cycle per second of play time: at 250 ms the phase is a quarter
                // turn, π/2.
                phase = (float) (animation.getCurrentPlayTime() % 1000 / 1000.0 * 2 * Math.PI);
                invalidate();
            }
        });
        if (listener != null) {
            next.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        listener.onWaveEnd();
                    }
                }
            });
        }
        // The new animator is stored before the old one is cancelled; the old stop's listener sees
        // its cancel and does not call onWaveEnd.
        ValueAnimator previous = animator;
        animator = next;
        if (previous != null) {
            previous.cancel();
        }
        next.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Level in view coordinates, with y growing downwards: with height 1000, initHeight 100,
        // endHeight 600 and progress 0.5, the wave sits at y 600.
        float level = getHeight() - (initHeight + endHeight * progress);
        path.reset();
        path.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 8) {
            // One sine period spans the width, sampled every 8 pixels; Math.max keeps a zero width
            // from dividing by zero.
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(1, getWidth()) + phase));
        }
        // Closing down to the bottom corners fills the area under the wave.
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
