/*
 * Ignores its inputs and always returns null, so a FirstAvailableSelector chain moves on past it.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public class NoneSelector<T> implements FeatureSelector<T> {
    public static NoneSelector NONE = new NoneSelector();
    @Override
    public T select(List<T> list, CameraV camera) {
        return null;
    }
}
