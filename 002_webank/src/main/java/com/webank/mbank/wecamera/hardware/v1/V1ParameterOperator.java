package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.ConfigOperate;

/**
 * Changes the parameters of a v1 camera after the selectors have set theirs and before they are
 * applied.
 */
public interface V1ParameterOperator extends ConfigOperate {
    void operate(Camera.Parameters parameters, CameraV1 cameraV1);
}
