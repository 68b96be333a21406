package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * The range with the highest upper bound, then the highest lower bound. Null for an empty list.
 */
public class FallbackFpsRangeSelector implements FeatureSelector<Fps> {
    @Override
    public Fps select(List<Fps> list, CameraV camera) {
        Fps best = null;
        if (list != null) {
            for (Fps fps : list) {
                if (best == null || fps.max() > best.max() || (fps.max() == best.max() && fps.min() > best.min())) {
                    best = fps;
                }
            }
        }
        return best;
    }
}
