package com.webank.mbank.wecamera.video.config;

/**
 * The generator that generate the video file name.
 */
public interface VideoNameGenerator {
    /**
     * Receives the config of the recording being named.
     */
    String getName(RecordConfig cameraConfig);
}
