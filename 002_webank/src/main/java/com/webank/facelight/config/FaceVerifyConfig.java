/*
 * Keeps one lazily created set of camera and capture settings for the whole process, reached
 * through getInstance. Callers record the configured facing, the facing in use and the camera
 * orientation, and getTag maps that combination to an int code.
 */
package com.webank.facelight.config;

import android.hardware.Camera;
import android.os.Build;

public class FaceVerifyConfig {

    private boolean savePreviewData;

    private boolean displayInfoInUI;

    private boolean mediaCodec;

    private boolean useFaceLive;

    private boolean detectFaceInReflect;

    private boolean use720P;

    private int cameraFacing;

    private int curCameraFacing;

    private int cameraOrientation;

    /**
     * Media codec starts true only from API 16 up; below that it stays false unless
     * setUseMediaCodec changes it.
     */
    private FaceVerifyConfig() {
        mediaCodec = false;
        detectFaceInReflect = false;
        useFaceLive = true;
        savePreviewData = true;
        displayInfoInUI = false;
        use720P = false;
        if (Build.VERSION.SDK_INT >= 16) {
            mediaCodec = true;
        }
    }

    public static FaceVerifyConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, so the constructor runs
     * only once.
     */
    private static class InstanceHolder {
        private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();
    }

    public boolean isUse720P() {
        return use720P;
    }

    /**
     * No shown method sets use720P back to false, and the same holds for displayInfoInUI.
     */
    public void enableUse720P() {
        this.use720P = true;
    }

    public void setSavePreviewData(boolean b) {
        savePreviewData = b;
    }

    public boolean getSavePreviewData() {
        return savePreviewData;
    }

    public void enableDisplayInfoInUI() {
        displayInfoInUI = true;
    }

    public boolean displayInfoInUI() {
        return displayInfoInUI;
    }

    public void setUseMediaCodec(boolean flag) {
        mediaCodec = flag;
    }

    public boolean useMediaCodec() {
        return mediaCodec;
    }

    public boolean useFaceLive() {
        return useFaceLive;
    }

    public boolean needDetectFaceInReflect() {
        return detectFaceInReflect;
    }

    public void setNeedDetectFaceInReflect(boolean b) {
        detectFaceInReflect = b;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setCurCameraFacing(int cameraFacing) {
        this.curCameraFacing = cameraFacing;
    }

    public void setCameraOrientation(int info) {
        this.cameraOrientation = info;
    }

    /**
     * Front configured and in use gives 5 at 90 degrees or 7 at 270, front configured with back in
     * use at 90 gives 6, anything else gives 1. The int fields start at 0, equal to
     * CAMERA_FACING_BACK, so before setCameraFacing runs the result is 1.
     */
    public int getTag() {
        int tag = 1;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (curCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (cameraOrientation == 90) {
                    tag = 5;
                } else if (cameraOrientation == 270) {
                    tag = 7;
                }
            } else if (curCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (cameraOrientation == 90) {
                    tag = 6;
                }
            }
        }
        return tag;
    }
}
