/*
 * Wraps one android.hardware.Camera opened by V1CameraDevice.open, together with its id, its
 * facing and the sensor orientation taken from its CameraInfo. The support features are read from
 * the camera's parameters on the first request and then cached, so every later configuration sees
 * the same lists.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.CameraSupportFeatures;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.config.utils.V1CameraConvector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * An opened android.hardware.Camera with its id, facing and sensor orientation.
 */
public class CameraV1 implements CameraV {
    private final Camera camera;
    private final int cameraId;
    private final CameraFacing cameraFacing;
    private final int orientation;
    /**
     * Null until the first cameraSupportFeatures call; the synchronized getter makes concurrent
     * first calls build it only once.
     */
    private CameraSupportFeatures supportFeatures;

    public CameraV1(Camera camera, int cameraId, CameraFacing cameraFacing, int orientation) {
        this.camera = camera;
        this.cameraId = cameraId;
        this.cameraFacing = cameraFacing;
        this.orientation = orientation;
    }

    public Camera camera() {
        return camera;
    }

    @Override
    public int cameraId() {
        return cameraId;
    }

    public CameraFacing cameraFacing() {
        return cameraFacing;
    }

    @Override
    public int orientation() {
        return orientation;
    }

    /**
     * Read from the parameters on first use. A camera without separate video sizes records at
     * its preview sizes.
     */
    @Override
    public synchronized CameraSupportFeatures cameraSupportFeatures() {
        if (supportFeatures == null) {
            // getParameters can throw RuntimeException, which is not caught here; inside
            // updateConfig this call sits in the try that reports a set parameters error.
            Camera.Parameters p = camera.getParameters();
            List<Size> previewSizes = V1CameraConvector.convertAndSortSize(p.getSupportedPreviewSizes());
            List<Camera.Size> rawVideoSizes = p.getSupportedVideoSizes();
            // When the camera reports no video sizes, the very same preview list object is reused
            // for video.
            supportFeatures = new CameraSupportFeatures(previewSizes,
                    V1CameraConvector.convertAndSortSize(p.getSupportedPictureSizes()),
                    rawVideoSizes == null ? previewSizes : V1CameraConvector.convertAndSortSize(rawVideoSizes),
                    p.getSupportedFlashModes(),
                    p.getSupportedFocusModes(),
                    V1CameraConvector.convertAndSortFps(p.getSupportedPreviewFpsRange()),
                    V1CameraConvector.convert(p.getPreferredPreviewSizeForVideo()));
        }
        return supportFeatures;
    }
}
