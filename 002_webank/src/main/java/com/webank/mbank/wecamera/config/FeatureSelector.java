package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Picks one value from the values the camera supports. Null means the selector found nothing
 * suitable, so a following selector (see FlashModeSelectors.firstAvailable) can try.
 */
public interface FeatureSelector<T> {
    T select(List<T> list, CameraV camera);
}
