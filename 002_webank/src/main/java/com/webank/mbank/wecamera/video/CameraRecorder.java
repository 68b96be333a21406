package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

/**
 * A interface to handle camera record operation.
 */
public interface CameraRecorder {

    boolean isRecordStarted();

    /**
     * Read the outcome with get() on the returned result. That call may block and may return null.
     */
    Result<RecordResult> startRecord(RecordConfig recordConfig, String cameraId);

    /**
     * Stop recording.
     *
     * @return result of the stop operation
     */
    Result<RecordResult> stopRecord();

    /**
     * Cancel current recording.
     *
     * @return result of the cancel operation
     */
    Result<RecordResult> cancelRecord();

}
