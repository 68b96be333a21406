package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.CameraSupportFeatures;

/**
 * One opened camera: its id, the orientation of its sensor in degrees, and what it supports.
 */
public interface CameraV {
    int cameraId();

    int orientation();

    CameraSupportFeatures cameraSupportFeatures();
}
