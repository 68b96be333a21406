/*
 * Holds the preview size, picture size, flash mode, focus mode and fps range that
 * V1CameraDevice.updateConfig reads back from the camera after setting its parameters. Each setter
 * shares its getter's name and returns this, so updateConfig builds the whole object in one
 * chained expression.
 */
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

/**
 * The values the camera really uses after a configuration, read back from the device. A value
 * stays null when the device does not report it.
 */
public class CameraConfig {
    private Size previewSize;
    private Size pictureSize;
    private String flashMode;
    private String focusMode;
    /**
     * Built from the two ints of getPreviewFpsRange, so min and max keep the camera's unit.
     */
    private Fps fps;

    public Size previewSize() {
        return previewSize;
    }

    public CameraConfig previewSize(Size previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public Size pictureSize() {
        return pictureSize;
    }

    public CameraConfig pictureSize(Size pictureSize) {
        this.pictureSize = pictureSize;
        return this;
    }

    public String flashMode() {
        return flashMode;
    }

    public CameraConfig flashMode(String flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    public String focusMode() {
        return focusMode;
    }

    public CameraConfig focusMode(String focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public Fps fps() {
        return fps;
    }

    public CameraConfig fps(Fps fps) {
        this.fps = fps;
        return this;
    }

    @Override
    public String toString() {
        // updateConfig logs this text; Size and Fps print as e.g. 640x480 and [15000,30000], and
        // an unset field prints null.
        return "CameraConfig{previewSize=" + previewSize + ", pictureSize=" + pictureSize
                + ", flashMode=" + flashMode + ", focusMode=" + focusMode + ", fps=" + fps + '}';
    }
}
