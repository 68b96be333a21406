/*
 * Bridges the Camera (API 1) face detection listener to a WhenDetectFace callback. Support is
 * checked once at construction from the camera's maximum detectable faces. Start, stop and
 * callback registration do nothing with the camera when that maximum is zero. Each detection is
 * packed into a FaceResult with the display orientation and preview size.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.face.FaceResult;
import com.webank.mbank.wecamera.face.WhenDetectFace;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.PreviewParameter;

public class V1FaceDetector implements FaceDetector {

    private boolean supportFaceDetect = false;
    private Camera mCamera;
    private WhenDetectFace mWhenDetectFace;
    private PreviewParameter cameraFeature;
    private CameraDevice mCameraDevice;

    private static final String TAG = "V1FaceDetector";

    public V1FaceDetector(CameraDevice camera, Camera innerCamera) {
        this.mCameraDevice = camera;
        this.mCamera = innerCamera;

        supportFaceDetect = supportFaceDetect();
        // The display feature is read once here. Later changes to preview size or orientation are
        // not seen by the listener.
        cameraFeature = mCameraDevice.getDisplayFeature();
    }

    @Override
    public FaceDetector startFaceDetect() {
        WeCameraLogger.i(TAG,"start face detect:current thread:"+Thread.currentThread().getName());
        if (supportFaceDetect) {
            if (mWhenDetectFace != null) {
                // Re-registers the stored callback, because stopFaceDetect clears the camera's
                // listener.
                whenDetect(mWhenDetectFace);
            }
            mCamera.startFaceDetection();
        }
        return this;
    }

    @Override
    public FaceDetector stopFaceDetect() {
        WeCameraLogger.i(TAG,"stop face detect.");
        if (supportFaceDetect) {
            mCamera.setFaceDetectionListener(null);
            mCamera.stopFaceDetection();
            if (mWhenDetectFace!=null){
                // After detection stops, the callback receives FaceResult.NONE, so consumers can
                // drop any faces still on screen.
                mWhenDetectFace.onGetFace(FaceResult.NONE);
            }
        }
        return this;
    }

    @Override
    public boolean supportFaceDetect() {
        return mCamera.getParameters().getMaxNumDetectedFaces() > 0;
    }

    @Override
    public FaceDetector whenDetect(WhenDetectFace face) {
        if (face == null) {
            // A null callback is rejected, because the listener calls it on every detection
            // without a check.
            throw new IllegalArgumentException("callback cannot be null.");
        }
        mWhenDetectFace = face;

        if (supportFaceDetect) {
            mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                    WeCameraLogger.d(TAG, "on face detection:current thread:"+Thread.currentThread().getName());
                    // A FaceResult is built for every event, including an empty or null faces
                    // array, so the callback also hears when faces disappear.
                    FaceResult faceResult = new FaceResult();
                    faceResult.orientation(cameraFeature.cameraOrientation())
                            .previewSize(cameraFeature.previewSize())
                            .supportFaceSize(mCamera.getParameters().getMaxNumDetectedFaces());
                    if (faces != null && faces.length > 0) {
                        for (int i = 0; i < faces.length; i++) {
                            Camera.Face cameraFace = faces[i];
                            faceResult.addFace(cameraFace.rect,
                                    cameraFace.score / 100.0f);
                        }
                    }
                    mWhenDetectFace.onGetFace(faceResult);
                }
            });
        }

        return this;
    }
}
