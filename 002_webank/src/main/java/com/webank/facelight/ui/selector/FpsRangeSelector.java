package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * A range up to 30 fps with the highest lower bound, so the frame rate stays as steady as the
 * camera allows. Null when no range tops out at 30 fps.
 */
public class FpsRangeSelector implements FeatureSelector<Fps> {
    private static final int MAX_FPS = 30000;

    @Override
    public Fps select(List<Fps> list, CameraV camera) {
        Fps best = null;
        if (list != null) {
            for (Fps fps : list) {
                if (fps.max() == MAX_FPS && (best == null || fps.min() > best.min())) {
                    best = fps;
                }
            }
        }
        return best;
    }
}
