package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * The 4:3 size closest in area to 640x480; any size closest in area when the camera has no 4:3
 * size. Null only for an empty list.
 */
public class FallbackPreviewSizeSelector implements FeatureSelector<Size> {
    private static final int TARGET_AREA = 640 * 480;

    @Override
    public Size select(List<Size> list, CameraV camera) {
        Size best = null;
        boolean bestFourThree = false;
        if (list == null) {
            return null;
        }
        for (Size size : list) {
            boolean fourThree = size.width * 3 == size.height * 4;
            if (best == null || (fourThree && !bestFourThree) || (fourThree == bestFourThree
                    && Math.abs(size.getArea() - TARGET_AREA) < Math.abs(best.getArea() - TARGET_AREA))) {
                best = size;
                bestFourThree = fourThree;
            }
        }
        return best;
    }
}
