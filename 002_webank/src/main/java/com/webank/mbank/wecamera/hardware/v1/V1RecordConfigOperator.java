package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;
import android.media.MediaRecorder;

import com.webank.mbank.wecamera.config.ConfigOperate;

/**
 * Changes a MediaRecorder before it is prepared. oldParameters are the camera parameters from
 * before recording set its focus mode.
 */
public interface V1RecordConfigOperator extends ConfigOperate {
    void operate(MediaRecorder mediaRecorder, CameraV1 cameraV1, Camera.Parameters oldParameters);
}
