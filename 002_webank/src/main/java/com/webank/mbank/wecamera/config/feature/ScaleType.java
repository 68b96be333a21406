package com.webank.mbank.wecamera.config.feature;

/**
 * How the preview fills its view. CROP_CENTER fills the whole view and cuts off what overflows,
 * keeping the centre.
 */
public enum ScaleType {
    CROP_CENTER
}
