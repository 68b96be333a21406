/*
 * Holds the preview size and the two orientation angles of an opened camera as a mutable bean.
 * Each setter returns the same instance, so values can be chained in one expression. Until set,
 * the size stays null and both angles stay 0.
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.Size;

/**
 * Preview size, sensor orientation and display orientation of an opened camera.
 */
public class PreviewParameter {
    private Size previewSize;
    private int cameraOrientation;
    private int displayOrientation;

    public Size previewSize() {
        return previewSize;
    }

    public PreviewParameter previewSize(Size previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public int cameraOrientation() {
        return cameraOrientation;
    }

    public PreviewParameter cameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
        return this;
    }

    public int displayOrientation() {
        return displayOrientation;
    }

    public PreviewParameter displayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        return this;
    }
}
