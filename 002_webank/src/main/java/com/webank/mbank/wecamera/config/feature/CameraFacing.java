/*
 * Selects the camera open looks for, mapped to CameraInfo facing constants.
 */
package com.webank.mbank.wecamera.config.feature;

public enum CameraFacing {
    FRONT,
    BACK
}
