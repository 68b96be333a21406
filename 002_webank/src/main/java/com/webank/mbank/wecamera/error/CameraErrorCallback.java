/*
 * Receives each CameraException that CameraErrors.throwError reports, once registered as the
 * global callback.
 */
package com.webank.mbank.wecamera.error;

public interface CameraErrorCallback {
    void onException(CameraException throwable);
}
