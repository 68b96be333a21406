/*
 * Fans each camera event out to a list of registered listeners, so several CameraListener objects
 * can share one listener slot. register() adds a listener once, skipping null and duplicates by
 * equals(), and unregister() removes it. Open, config-change and preview-start events reach
 * listeners in registration order. Preview-stop and close events reach them in reverse order, so
 * the first one registered is the last to hear of shutdown.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.ArrayList;
import java.util.List;

public class WeCameraListener implements CameraListener {
    private List<CameraListener> mCameraListeners = new ArrayList<>();

    public WeCameraListener register(CameraListener listener) {

        if (listener != null && !mCameraListeners.contains(listener)) {
            mCameraListeners.add(listener);
        }

        return this;
    }

    public WeCameraListener unregister(CameraListener listener) {

        // The contains check skips null and unknown listeners silently; remove(Object) drops the
        // first equal entry, the only one since register() refuses duplicates.
        if (listener != null && mCameraListeners.contains(listener)) {
            mCameraListeners.remove(listener);
        }

        return this;

    }

    @Override
    public void cameraOpened(CameraDevice device, CameraV cameraV, CameraConfig resultConfig) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).cameraOpened(device, cameraV, resultConfig);
        }
    }

    @Override
    public void cameraConfigChanged(PreviewParameter parameter, CameraV cameraV, CameraConfig changedCameraConfig) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).cameraConfigChanged(parameter, cameraV, changedCameraConfig);
        }
    }

    @Override
    public void previewBeforeStart(CameraView cameraViewu, CameraConfig resultConfig, PreviewParameter previewParameter, CameraV cameraV) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).previewBeforeStart(cameraViewu, resultConfig, previewParameter, cameraV);
        }
    }

    @Override
    public void previewAfterStart(CameraDevice device) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).previewAfterStart(device);
        }
    }

    @Override
    public void previewBeforeStop(CameraDevice device) {
        // Walking from the end means a listener that unregisters itself here only shifts entries
        // already visited, so none of the rest is skipped.
        for (int i = mCameraListeners.size() - 1; i >= 0; i--) {
            mCameraListeners.get(i).previewBeforeStop(device);
        }
    }

    @Override
    public void cameraClosed() {
        for (int i = mCameraListeners.size() - 1; i >= 0; i--) {
            mCameraListeners.get(i).cameraClosed();
        }
    }


}
