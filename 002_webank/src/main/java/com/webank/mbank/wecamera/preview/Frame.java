package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.Size;

/**
 * One preview frame, NV21 by default, with the preview size it was taken at.
 */
public class Frame {
    private final byte[] data;
    private final Size previewSize;

    public Frame(byte[] data, Size previewSize) {
        this.data = data;
        this.previewSize = previewSize;
    }

    public byte[] data() {
        return data;
    }

    public Size previewSize() {
        return previewSize;
    }
}
