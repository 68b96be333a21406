/*
 * Counts one verification's time limit on the main thread's handler: start stores the context and
 * posts expire after timeoutMillis, replacing any earlier post, and cancel removes it. When expire
 * runs, it reads the shared finished flag of the WbCloudFaceVerifySdk singleton, so a verification
 * already marked finished gets no timeout result.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.normal.tools.WLogger;

/**
 * Limits how long one verification may take. When the time passes before the verification has
 * finished, the result listener gets a timeout failure and ACTION_TIMEOUT is broadcast locally,
 * on which FaceVerifyActivity closes. cancel() stops the count; start() begins it anew.
 */
public class TimeoutTimer {
    public static final String ACTION_TIMEOUT = "com.webank.facelight.ACTION_TIMEOUT";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long timeoutMillis;
    private Context context;

    /**
     * Runs on the main thread. It sets the finished flag before calling the listener, so anything
     * that checks isFinishedVerify afterwards treats the verification as over.
     */
    private final Runnable expire = new Runnable() {
        @Override
        public void run() {
            WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
            if (sdk.isFinishedVerify()) {
                return;
            }
            WLogger.e("TimeoutTimer", "verify out of time: " + timeoutMillis + "ms");
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(sdk.getOrderNo());
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41007");
                error.setDesc("验证超时");
                // Whole seconds by integer division: 60000 ms gives 60, and 1500 ms gives 1.
                error.setReason("刷脸超过" + timeoutMillis / 1000 + "秒未完成");
                result.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            // context is the one given to the start call that posted this run.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_TIMEOUT));
        }
    };

    public TimeoutTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void start(Context context) {
        this.context = context;
        // Removing first keeps at most one expire pending, so a second start restarts the count
        // instead of adding a second timeout.
        MAIN.removeCallbacks(expire);
        MAIN.postDelayed(expire, timeoutMillis);
    }

    public void cancel() {
        MAIN.removeCallbacks(expire);
    }
}
