/*
 * Lets a preview view take a scale type and be bound to a camera device.
 */
package com.webank.mbank.wecamera.view;

import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.hardware.CameraDevice;

public interface CameraView {
    void setScaleType(ScaleType scaleType);

    void attachCameraView(CameraDevice cameraDevice);
}
