/*
 * Builds flash-mode selectors from fixed mode strings. Each is a TargetSelector that returns its
 * string only when the supported list contains it. A generic priority combiner, also used for
 * focus modes, chains them.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;

public class FlashModeSelectors {

    public static FeatureSelector<String> on(){
        return flash("on");
    }

    public static FeatureSelector<String> off(){
        return flash("off");
    }

    public static FeatureSelector<String> autoFlash(){
        return flash("auto");
    }

    public static FeatureSelector<String> torch(){
        return flash("torch");
    }

    public static FeatureSelector<String> redEye(){
        return flash("red-eye");
    }

    public static FeatureSelector<String> flash(String flashMode){
        return new TargetSelector<>(flashMode);
    }

    public static <T> FeatureSelector<T> firstAvailable(FeatureSelector<T>... priorities){
        return new FirstAvailableSelector<>(priorities);
    }

    /**
     * Front-facing cameras get only "off"; other cameras try red-eye, then auto, then off. The
     * result is null if even "off" is missing from the supported list.
     */
    public static FeatureSelector<String> bestFlashMode(CameraFacing facing){
        if (facing== CameraFacing.FRONT) {
            return off();
        }
        return firstAvailable(redEye(), autoFlash(), off());
    }
}
