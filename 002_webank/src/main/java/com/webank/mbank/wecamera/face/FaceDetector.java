package com.webank.mbank.wecamera.face;

/**
 * The camera's own face detection. Each call returns the detector so calls can be chained.
 */
public interface FaceDetector {
    FaceDetector startFaceDetect();

    FaceDetector stopFaceDetect();

    boolean supportFaceDetect();

    FaceDetector whenDetect(WhenDetectFace face);
}
