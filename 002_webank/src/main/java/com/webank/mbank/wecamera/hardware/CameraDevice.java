package com.webank.mbank.wecamera.hardware;

import android.view.SurfaceHolder;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.video.CameraRecorder;

/**
 * Drives one camera of one API version. Failures are reported through CameraErrors.throwError
 * and shown by a null or false result; nothing here throws.
 */
public interface CameraDevice {
    /**
     * Opens the first camera of that facing. Null when there is none or it cannot be opened.
     */
    CameraV open(CameraFacing facing);

    /**
     * Applies the non-null selectors and returns the values the camera really uses.
     */
    CameraConfig updateConfig(CameraConfigSelectors selectors);

    /**
     * Preview size and orientations of the opened camera.
     */
    PreviewParameter getDisplayFeature();

    void previewDisplay(SurfaceHolder holder);

    boolean startPreview();

    void stopPreview();

    void startPreviewCallback(WePreviewCallback callback);

    void stopPreviewCallback();

    FaceDetector getFaceDetector();

    CameraRecorder getCameraRecorder(int screenOrientation);

    void close();
}
