/*
 * Wraps another CameraRecorder so that start, stop and cancel run on the supplied executor instead
 * of the caller's thread. Each call puts the inner call and its blocking get into a FutureTask,
 * submits that task, and returns a FutureResult whose get waits for it. isRecordStarted is
 * forwarded directly, without going through the executor. How calls are ordered relative to each
 * other depends on the executor that is passed in.
 */
package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public class WeAsyncCameraRecorder implements CameraRecorder {
    private static final String TAG = "WeAsyncCameraRecorder";

    private ExecutorService mRecordExecutor;
    private CameraRecorder mCameraRecorder;

    public WeAsyncCameraRecorder(CameraRecorder cameraRecorder, ExecutorService recordExecutor) {
        mCameraRecorder = cameraRecorder;
        mRecordExecutor = recordExecutor;
    }

    @Override
    public boolean isRecordStarted() {
        return mCameraRecorder.isRecordStarted();
    }

    @Override
    public Result<RecordResult> startRecord(final RecordConfig recordConfig, final String path) {
        FutureTask<RecordResult> startRecordTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
            @Override
            public RecordResult call() throws Exception {
                // The inner recorder's result is resolved here, on the executor thread, so the
                // caller blocks only if it later calls get.
                return mCameraRecorder.startRecord(recordConfig, path).get();
            }
        });

        Result<RecordResult> result = new FutureResult<RecordResult>(startRecordTask);
        mRecordExecutor.submit(startRecordTask);
        return result;
    }

    @Override
    public Result<RecordResult> stopRecord() {
        FutureTask<RecordResult> stopRecordTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
            @Override
            public RecordResult call() throws Exception {
                return mCameraRecorder.stopRecord().get();
            }
        });
        // Submitting before wrapping behaves the same as the start path, because the FutureResult
        // only holds the task and waits on it in get.
        mRecordExecutor.submit(stopRecordTask);
        return new FutureResult<RecordResult>(stopRecordTask);
    }

    @Override
    public Result<RecordResult> cancelRecord() {
        FutureTask<RecordResult> cancelRecordTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
            @Override
            public RecordResult call() throws Exception {
                return mCameraRecorder.cancelRecord().get();
            }
        });
        mRecordExecutor.submit(cancelRecordTask);
        return new FutureResult<RecordResult>(cancelRecordTask);
    }
}
