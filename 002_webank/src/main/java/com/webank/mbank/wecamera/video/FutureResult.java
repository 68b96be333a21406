/*
 * Adapts a FutureTask to the Result interface, so get blocks until the task finishes. If the task
 * threw or the wait was interrupted, the error is logged and get returns null.
 */
package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.log.WeCameraLogger;

import java.util.concurrent.FutureTask;

public class FutureResult<T> implements Result<T> {

    private static final String TAG = "FutureResult";
    private FutureTask<T> mFutureTask;

    public FutureResult(FutureTask<T> futureTask) {
        mFutureTask = futureTask;
    }

    @Override
    public T get() {
        try {
            return mFutureTask.get();
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "get future task's result failed.");
        }
        return null;
    }
}
