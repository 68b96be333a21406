package com.webank.mbank.wecamera.preview;

public interface WePreviewCallback {
    /**
     * Called for each preview frame, on the thread that delivers the camera's callbacks.
     */
    void arrive(Frame frame);
}
