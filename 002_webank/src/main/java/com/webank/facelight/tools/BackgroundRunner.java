package com.webank.facelight.tools;

import com.webank.normal.tools.WLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one task at a time on its own thread and hands the result to the callback on that same
 * thread. A task that is still waiting when a newer one arrives is dropped, so the newest preview
 * frame is always the next one processed and no backlog builds up.
 */
public class BackgroundRunner {
    private static final String TAG = "BackgroundRunner";

    public interface Callback<T> {
        void onResult(T result);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BackgroundRunner");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Object LOCK = new Object();
    private static Runnable pending;
    private static boolean running;
    /**
     * Raised by reset. A task started before a reset does not deliver its result.
     */
    private static int generation;

    private static final Runnable LOOP = new Runnable() {
        @Override
        public void run() {
            while (true) {
                Runnable next;
                synchronized (LOCK) {
                    next = pending;
                    pending = null;
                    if (next == null) {
                        running = false;
                        return;
                    }
                }
                next.run();
            }
        }
    };

    public static <T> void run(final Callable<T> task, final Callback<T> callback) {
        synchronized (LOCK) {
            final int taskGeneration = generation;
            pending = new Runnable() {
                @Override
                public void run() {
                    T result;
                    try {
                        result = task.call();
                    } catch (Exception e) {
                        WLogger.e(TAG, "task failed: " + e);
                        return;
                    }
                    synchronized (LOCK) {
                        if (taskGeneration != generation) {
                            return;
                        }
                    }
                    callback.onResult(result);
                }
            };
            if (!running) {
                running = true;
                EXECUTOR.execute(LOOP);
            }
        }
    }

    /**
     * Drops the waiting task, and the result of the one that is running.
     */
    public static void reset() {
        synchronized (LOCK) {
            pending = null;
            generation++;
        }
    }
}
