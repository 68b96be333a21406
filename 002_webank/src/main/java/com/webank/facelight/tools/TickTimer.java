package com.webank.facelight.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread, like CountDownTimer, but start() returns this TickTimer. It
 * may be started from any thread. onTick comes at once and then every interval while time is
 * left; onFinish comes when the total has passed.
 */
public abstract class TickTimer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long totalMillis;
    private final long intervalMillis;
    private long stopAt;
    private volatile boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            if (!cancelled) {
                MAIN.postDelayed(this, Math.min(intervalMillis, left));
            }
        }
    };

    public TickTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public TickTimer start() {
        cancelled = false;
        stopAt = SystemClock.elapsedRealtime() + totalMillis;
        MAIN.removeCallbacks(tick);
        MAIN.post(tick);
        return this;
    }

    public void cancel() {
        cancelled = true;
        MAIN.removeCallbacks(tick);
    }
}
