/*
 * Drives one requested recording: it waits for the start result, runs a per-second progress tick
 * and an optional auto stop, and forwards start, stop and cancel outcomes to listeners. Listener
 * jobs run in order on one callback thread. Stop and cancel jobs block there on a one-shot latch,
 * which stopRecord or cancelRecord opens after creating its FutureTask on the record executor.
 * Every listener call is handed to WeUI.post.
 */
package com.webank.mbank.wecamera.video;

import android.os.Handler;
import android.os.HandlerThread;

import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.utils.WeUI;
import com.webank.mbank.wecamera.video.config.RecordConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * To control record result.
 */
public class WeRecordController implements RecordController {

    private static final String TAG = "WeRecordController";
    /**
     * Single-thread executor, so callback jobs run one at a time in submission order; a job
     * blocked on the latch delays every job queued after it.
     */
    private ExecutorService mCallbackExecutor;
    /**
     * Count of one: the first stop or cancel opens it for good, and a later countDown changes
     * nothing. Both stop and cancel waiters wake on either call.
     */
    private CountDownLatch mRecordFinishLatch = new CountDownLatch(1);
    /**
     * Set by stopRecord before the latch opens; the latch's happens-before edge makes it visible
     * to the waiting stop job. It stays null after a cancel.
     */
    private FutureTask<RecordResult> stopTask;
    private ExecutorService mRecordExecutor;
    private Result<RecordResult> mStartResult;
    private FutureTask<RecordResult> mCancelTask;
    private CameraRecorder mCameraRecorder;
    /**
     * Copied from the start result's config inside the start job. It is null until
     * whenRecordStarted has run, so the config listener's start, stop and cancel calls depend on
     * that registration.
     */
    private RecordListener mRecordListener;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    public  static final int INTERVAL_TIME = 1000;

    public WeRecordController(Result<RecordResult> startResult, CameraRecorder cameraRecorder, ExecutorService recordExecutor) {
        this.mStartResult = startResult;
        this.mCameraRecorder = cameraRecorder;
        this.mRecordExecutor = recordExecutor;
        if (mCallbackExecutor == null) {
            mCallbackExecutor = Executors.newSingleThreadExecutor(
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("WeCamera-RecordThread");
                            return thread;
                        }
                    });
        }
        // First job on the callback thread: it blocks until the start result is known, and only a
        // successful start gets the tick and auto-stop timers.
        mCallbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                RecordResult startResult = mStartResult.get();
                if (startResult != null && startResult.ok()) {
                    addAutoTask(startResult.recordConfig());
                }
            }
        });
    }

    @Override
    public RecordController whenRecordStarted(final RecordStartListener recordStartListener) {
        mCallbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Waits for the start result on the callback thread; the listener is still
                // notified when that result is null or failed.
                RecordResult startResult = mStartResult.get();
                if (startResult != null && startResult.recordConfig() != null) {
                    mRecordListener = startResult.recordConfig().recordListener();
                }
                notifyRecordStart(recordStartListener, startResult);
            }
        });
        return this;
    }

    @Override
    public RecordController whenRecordStopped(final RecordStopListener recordStoppedListener) {
        mCallbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Checked when the job runs, not when it is registered. If start failed, stop and
                // cancel never open the latch, so this listener never fires. A stop that already
                // ended the recording still reaches the wait below and is notified.
                RecordResult startResult = mStartResult.get();
                if (startResult == null || !startResult.ok()) {
                    return;
                }
                WeCameraLogger.d(TAG, "stop listener executor start");
                try {
                    // Blocks the callback thread until stopRecord or cancelRecord runs; jobs
                    // submitted later, including other listener registrations, wait behind this
                    // one.
                    mRecordFinishLatch.await();
                } catch (InterruptedException e) {
                    WeCameraLogger.e(TAG, e, "stop latch interrupted.");
                }
                WeCameraLogger.d(TAG, "stop task created, wait get result.");
                // The latch also opens on cancel; in that case no stop task exists, so the stop
                // listener is skipped.
                if (stopTask == null) {
                    return;
                }
                RecordResult stopResult = null;
                try {
                    stopResult = stopTask.get();
                } catch (Exception e) {
                    WeCameraLogger.e(TAG, e, "get stop record result exception");
                }

                notifyRecordStop(recordStoppedListener, stopResult);
            }
        });

        return this;
    }

    @Override
    public boolean isRecordStarted() {
        return mCameraRecorder.isRecordStarted();
    }

    @Override
    public RecordCanceler whenRecordCanceled(final RecordCancelListener recordCancelListener) {
        mCallbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                RecordResult recordCancel = null;
                // If start failed, stop and cancel never open the latch, so return instead of
                // blocking this callback thread.
                RecordResult startResult = mStartResult.get();
                if (startResult == null || !startResult.ok()) {
                    return;
                }
                try {
                    mRecordFinishLatch.await();
                } catch (InterruptedException e) {
                    WeCameraLogger.e(TAG, e, "wait record finish latch exception");
                }
                // Mirrors the stop path: when a stop opened the latch there is no cancel task, so
                // the listener is skipped.
                if (mCancelTask == null) {
                    return;
                }
                try {
                    recordCancel = mCancelTask.get();
                } catch (Exception e) {
                    WeCameraLogger.e(TAG, e, "get cancel record result exception");
                }

                notifyRecordCancel(recordCancelListener, recordCancel);
            }
        });
        return this;
    }

    @Override
    public RecordStopper stopRecord() {
        // Acts only while the recorder reports a recording; otherwise the latch stays closed and
        // the listener jobs keep waiting.
        if (mCameraRecorder.isRecordStarted()) {
            // The recorder's stop runs on the calling thread; only waiting for its result moves to
            // the record executor.
            final Result<RecordResult> result = mCameraRecorder.stopRecord();
            WeCameraLogger.d(TAG, "camera record is running & stop record.");
            stopTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return result.get();
                }
            });
            mRecordExecutor.submit(stopTask);
            mRecordFinishLatch.countDown();
        }
        return this;
    }

    @Override
    public RecordCanceler cancelRecord() {
        if (mCameraRecorder.isRecordStarted()) {
            // Uses the same latch as stop, so stop listeners wake too and return without
            // notifying.
            final Result<RecordResult> recordResultResult = mCameraRecorder.cancelRecord();
            WeCameraLogger.d(TAG, "camera record is running & cancel record.");
            mCancelTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return recordResultResult.get();
                }
            });
            mRecordExecutor.submit(mCancelTask);
            mRecordFinishLatch.countDown();
        }
        return this;
    }

    /**
     * Add auto task: a per-second progress tick and, if a duration is set, an auto stop.
     */
    private void addAutoTask(final RecordConfig recordConfig) {
        // Dedicated looper thread for both timers; only the auto-stop job below quits it.
        mHandlerThread = new HandlerThread("auto_stop_record");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // One-element array so the anonymous Runnable can increment a counter, since Java requires
        // captured locals to be effectively final.
        final int[] timer = new int[1];
        Runnable intervalTask = new Runnable() {
            @Override
            public void run() {
                // Each tick adds one and reschedules itself 1000 ms later while the recorder
                // reports recording; once it reports false, ticking ends. Example: after about
                // three seconds, onRecordIng has received 1, 2 and 3.
                if (mCameraRecorder.isRecordStarted()){
                    timer[0] ++;
                    RecordListener recordListener = recordConfig.recordListener();
                    notifyRecordIng(recordListener,timer[0]);
                    mHandler.postDelayed(this, INTERVAL_TIME);
                }
            }
        };
        mHandler.postDelayed(intervalTask, INTERVAL_TIME);

        if (recordConfig.durationInMillis() > 0) {
            WeCameraLogger.i(TAG, "send auto stop after " + recordConfig.durationInMillis() + "ms.");
            Runnable autoStopTask = new Runnable() {
                @Override
                public void run() {
                    WeCameraLogger.d(TAG, "auto stop task came.");
                    if (mCameraRecorder.isRecordStarted()) {
                        WeCameraLogger.i(TAG, "auto stop occur && stop record");
                        // Calls this controller's stopRecord on the handler thread, which opens
                        // the latch and wakes waiting stop listeners just as a manual stop would.
                        stopRecord();
                    }
                    // Quitting the looper also drops any pending tick, so progress reports end
                    // with the auto stop.
                    mHandlerThread.quit();
                }
            };
            mHandler.postDelayed(autoStopTask, recordConfig.durationInMillis());
        }

    }

    private void notifyRecordIng(final RecordListener recordListener, final int interval) {
        WeUI.post(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) {
                    recordListener.onRecordIng(interval);
                }
            }
        });
    }

    private void notifyRecordStart(final RecordStartListener recordStartListener, final RecordResult startResult) {
        WeUI.post(new Runnable() {
            @Override
            public void run() {
                // mRecordListener is read when the posted job runs, and it is notified before the
                // registered listener.
                if (mRecordListener != null) {
                    mRecordListener.onRecordStart(startResult);
                }
                recordStartListener.onRecordStart(startResult);
            }
        });
    }

    private void notifyRecordStop(final RecordStopListener recordStoppedListener, final RecordResult stopResult) {
        WeUI.post(new Runnable() {
            @Override
            public void run() {
                if (mRecordListener != null) {
                    mRecordListener.onRecordStop(stopResult);
                }
                recordStoppedListener.onRecordStop(stopResult);
            }
        });
    }

    private void notifyRecordCancel(final RecordCancelListener recordCancelListener, final RecordResult recordCancel) {
        WeUI.post(new Runnable() {
            @Override
            public void run() {
                if (mRecordListener != null) {
                    mRecordListener.onRecordCancel(recordCancel);
                }
                recordCancelListener.onRecordCancel(recordCancel);
            }
        });
    }

}
