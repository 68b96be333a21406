package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Picks the largest size by area; the first one wins a tie. Null for a null or empty list.
 */
public class MaxAreaSelector implements FeatureSelector<Size> {
    @Override
    public Size select(List<Size> list, CameraV camera) {
        Size max = null;
        if (list != null) {
            for (Size size : list) {
                if (size != null && (max == null || size.getArea() > max.getArea())) {
                    max = size;
                }
            }
        }
        return max;
    }
}
