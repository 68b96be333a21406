/*
 * Holds the current WeCamera and swaps it for another, along with the face detection and video
 * recording started through it. switchCamera() chains three events. When the old camera's preview
 * is about to stop, the face detector is dropped and any recording cancelled. When the old camera
 * has closed, the new one becomes current and is started. When the new camera's preview has
 * started, the caller's callback runs on the main thread.
 */
package com.webank.mbank.wecamera;

import android.os.Handler;
import android.os.Looper;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.face.WhenDetectFace;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.video.RecordController;
import com.webank.mbank.wecamera.video.config.RecordConfig;

public class WeCameraSwitcher {

    private CameraFacing mCameraFacing;

    private WeCamera mWeCamera;
    private FaceDetector mFaceDetector;
    private RecordController mRecordController;
    /**
     * Bound to the main looper so SwitchCallback.onFinish() runs on the main thread, whatever
     * thread reports the preview start.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public WeCameraSwitcher(CameraFacing cameraFacing, WeCamera weCamera) {
        this.mCameraFacing = cameraFacing;
        this.mWeCamera = weCamera;
    }

    /**
     * With no current camera nothing is stopped or started here: the new camera is neither started
     * nor made current, and the callback fires only once the caller starts it.
     */
    public void switchCamera(final WeCamera weCamera, final SwitchCallback callback) {

        if (weCamera == null) {
            return;
        }

        final WeCamera oldCamera = mWeCamera;

        weCamera.registerCameraListener(new WeCameraListener() {
            @Override
            public void previewAfterStart(CameraDevice cameraDevice) {
                super.previewAfterStart(cameraDevice);
                
                // Removed after the first preview start, so a later restart of this camera does
                // not call onFinish again.
                weCamera.unregisterCameraListener(this);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();

                    }
                });

            }
        });

        if (oldCamera != null) {

            oldCamera.registerCameraListener(new CameraAdapter() {

                @Override
                public void previewBeforeStop(CameraDevice device) {
                    mFaceDetector = null;
                    cancelRecord();
                }

                @Override
                public void cameraClosed() {
                    // The new camera becomes current only after the old one has closed, and is
                    // started only then, so it is not started while the old one is still open.
                    mWeCamera = weCamera;
                    oldCamera.unregisterCameraListener(this);
                    weCamera.start();
                }
            });
            // Called after both listeners are registered so the stop and close events reach them.
            oldCamera.stop();
        }
    }

    /**
     * Only flips the stored facing and returns it: FRONT gives BACK, and BACK or null gives FRONT.
     */
    public CameraFacing nextCamera() {
        mCameraFacing = (mCameraFacing == CameraFacing.FRONT ? CameraFacing.BACK : CameraFacing.FRONT);
        return mCameraFacing;
    }


    public void startFaceDetection(WhenDetectFace whenDetectFace) {
        mFaceDetector = mWeCamera.startFaceDetection(whenDetectFace);
    }

    public void stopFaceDetect() {
        if (mFaceDetector != null) {
            mFaceDetector.stopFaceDetect();
            mFaceDetector = null;
        }
    }

    /**
     * Pauses the preview callback before recording; stopRecord() turns it back on, but the
     * takeVideo(recordConfig, path) overload and cancelRecord() leave it as they find it.
     */
    public RecordController takeVideo() {
        mWeCamera.stopPreviewCallback();
        mRecordController = mWeCamera.takeVideo();
        return mRecordController;
    }

    public RecordController takeVideo(RecordConfig recordConfig, String path) {
        mRecordController = mWeCamera.takeVideo(recordConfig, path);
        return mRecordController;
    }

    public boolean isRecording() {
        return mRecordController != null && mRecordController.isRecordStarted();
    }

    public void stopRecord() {
        if (mRecordController != null) {
            mRecordController.stopRecord();
            mWeCamera.startPreviewCallback();
            mRecordController = null;
        }
    }

    public void cancelRecord() {
        if (mRecordController != null) {
            mRecordController.cancelRecord();
            mRecordController = null;
        }
    }


    public interface SwitchCallback {
        void onFinish();
    }

}
