/*
 * Combines selectors by priority: each is asked in array order and the first non-null answer wins,
 * so later entries act as fallbacks.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public class FirstAvailableSelector<T> implements FeatureSelector<T> {
    private FeatureSelector<T>[] priorities;
    public FirstAvailableSelector(FeatureSelector<T>[] selectors){
        this.priorities = selectors;
        // A null or empty array is rejected. An array holding only null entries is accepted,
        // though, and then select always returns null.
        if(this.priorities == null || this.priorities.length == 0){
            throw new IllegalArgumentException("priorities must 1 element at least");
        }
    }

    @Override
    public T select(List<T> list, CameraV camera) {
        T selectValue;
        for (FeatureSelector<T> feature: priorities){
            if (feature == null){
                continue;
            }
            if((selectValue = feature.select(list, camera) )!= null){
                return selectValue;
            }
        }
        return null;
    }
}
