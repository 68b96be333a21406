package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.hardware.CameraV;

/**
 * Replaces the default display orientation, which CameraUtils.getCorrectRotation computes from
 * the facing, the screen orientation and the sensor orientation.
 */
public interface DisplayOrientationOperator {
    /**
     * Returns the display orientation in degrees: 0, 90, 180 or 270.
     */
    int getDisplayOrientation(CameraV cameraV, int screenOrientation);
}
