/*
 * Collects what one configuration should change: a selector for each camera value, a zoom share,
 * extra parameter operations and an optional display orientation rule. V1CameraDevice.updateConfig
 * gives each non-null selector the camera's supported list for that value and sets what it picks.
 * It then runs the operations and finally sets the display orientation. Setters return this, so a
 * configuration is written as one chain.
 */
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * The selectors of one configuration, set fluently. A null selector leaves that value of the
 * camera as it is, so an update can carry a single selector (see V1CameraRecorder.setFocusMode).
 */
public class CameraConfigSelectors {
    private FeatureSelector<Size> previewSize;
    private FeatureSelector<Size> pictureSize;
    private FeatureSelector<Size> videoSize;
    private FeatureSelector<String> flashMode;
    private FeatureSelector<String> focusMode;
    private FeatureSelector<Fps> fps;
    /**
     * 0 to 1, a share of the camera's maximum zoom. 0 leaves the zoom as it is.
     */
    private float zoom;
    /**
     * Starts empty so updateConfig can loop over it without a null check; it runs the
     * V1ParameterOperator entries in list order and passes over the others.
     */
    private List<ConfigOperate> configOperates = new ArrayList<>();
    /**
     * When null, updateConfig falls back to CameraUtils.getCorrectRotation.
     */
    private DisplayOrientationOperator displayOrientationOperator;

    public FeatureSelector<Size> previewSize() {
        return previewSize;
    }

    public CameraConfigSelectors previewSize(FeatureSelector<Size> previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public FeatureSelector<Size> pictureSize() {
        return pictureSize;
    }

    public CameraConfigSelectors pictureSize(FeatureSelector<Size> pictureSize) {
        this.pictureSize = pictureSize;
        return this;
    }

    public FeatureSelector<Size> videoSize() {
        return videoSize;
    }

    public CameraConfigSelectors videoSize(FeatureSelector<Size> videoSize) {
        this.videoSize = videoSize;
        return this;
    }

    public FeatureSelector<String> flashMode() {
        return flashMode;
    }

    public CameraConfigSelectors flashMode(FeatureSelector<String> flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    public FeatureSelector<String> focusMode() {
        return focusMode;
    }

    public CameraConfigSelectors focusMode(FeatureSelector<String> focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public FeatureSelector<Fps> fps() {
        return fps;
    }

    public CameraConfigSelectors fps(FeatureSelector<Fps> fps) {
        this.fps = fps;
        return this;
    }

    public float zoom() {
        return zoom;
    }

    /**
     * updateConfig sets (int)(zoom * getMaxZoom()), so 0.5 with a maximum of 30 gives 15; it acts
     * only when zoom is above 0 and the camera supports zoom.
     */
    public CameraConfigSelectors zoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    /**
     * Returns the held list itself, so adding to it changes this configuration.
     */
    public List<ConfigOperate> configOperates() {
        return configOperates;
    }

    /**
     * A null list is ignored and the empty default is kept.
     */
    public CameraConfigSelectors configOperates(List<ConfigOperate> configOperates) {
        if (configOperates != null) {
            // The caller's list is kept by reference, not copied.
            this.configOperates = configOperates;
        }
        return this;
    }

    public DisplayOrientationOperator displayOrientationOperator() {
        return displayOrientationOperator;
    }

    public CameraConfigSelectors displayOrientationOperator(DisplayOrientationOperator operator) {
        this.displayOrientationOperator = operator;
        return this;
    }
}
