/*
 * Keeps the lists of sizes, modes and fps ranges that one camera supports, plus its preferred
 * preview size for video. CameraV1 builds it once, and V1CameraDevice.updateConfig passes each
 * list to the matching selector, so selectors can loop over them without null checks.
 */
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.Collections;
import java.util.List;

/**
 * What one camera supports, read once from the device. Lists are never null; a camera that
 * reports nothing gives an empty list.
 */
public class CameraSupportFeatures {
    private final List<Size> previewSizes;
    private final List<Size> pictureSizes;
    private final List<Size> videoSizes;
    private final List<String> flashModes;
    private final List<String> focusModes;
    private final List<Fps> fpsRanges;
    /**
     * The fields are final and set once, but the getters hand out the stored lists themselves, not
     * copies.
     */
    private final Size preferredPreviewSize4Video;

    public CameraSupportFeatures(List<Size> previewSizes, List<Size> pictureSizes, List<Size> videoSizes,
                                 List<String> flashModes, List<String> focusModes, List<Fps> fpsRanges,
                                 Size preferredPreviewSize4Video) {
        // A null becomes Collections.emptyList, which is immutable; a non-null list is kept by
        // reference, so later changes to it by its owner show here.
        this.previewSizes = nonNull(previewSizes);
        this.pictureSizes = nonNull(pictureSizes);
        this.videoSizes = nonNull(videoSizes);
        this.flashModes = nonNull(flashModes);
        this.focusModes = nonNull(focusModes);
        this.fpsRanges = nonNull(fpsRanges);
        // Stored as given, with no null replacement.
        this.preferredPreviewSize4Video = preferredPreviewSize4Video;
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public List<Size> supportPreviewSizes() {
        return previewSizes;
    }

    public List<Size> supportPictureSizes() {
        return pictureSizes;
    }

    public List<Size> supportVideoSizes() {
        return videoSizes;
    }

    public List<String> supportFlashModes() {
        return flashModes;
    }

    public List<String> supportFocusModes() {
        return focusModes;
    }

    public List<Fps> supportFpsRanges() {
        return fpsRanges;
    }

    /**
     * Null when the camera names no preferred size.
     */
    public Size preferredPreviewSize4Video() {
        return preferredPreviewSize4Video;
    }
}
