/*
 * Builds each video file name from the current time in milliseconds and ignores the passed config.
 */
package com.webank.mbank.wecamera.video.config;

public class DefaultVideoNameGenerator implements VideoNameGenerator {

    @Override
    public String getName(RecordConfig cameraConfig) {
        return "we_camera_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
    }
}
