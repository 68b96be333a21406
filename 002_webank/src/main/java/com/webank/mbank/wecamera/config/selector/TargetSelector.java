/*
 * Returns its fixed target when the supported list holds an equal element, otherwise null; a null
 * or empty list also gives null.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Select target feature from camera.
 */
public class TargetSelector<T> implements FeatureSelector<T> {
    private T target;
    public TargetSelector(T target){
        this.target = target;
        if(this.target == null){
            throw new IllegalArgumentException("target cannot be null");
        }
    }

    @Override
    public T select(List<T> list, CameraV camera) {
        if (list == null || list.size() == 0){
            return null;
        }

        for (T f:list){
            // Equality is tested from the target side, so null list elements are passed over. The
            // target object itself is returned, not the matching list element.
            if(target.equals(f)){
                return target;
            }
        }

        return null;
    }

}
