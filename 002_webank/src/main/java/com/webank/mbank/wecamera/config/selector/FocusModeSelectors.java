/*
 * Supplies focus-mode selectors. Each factory wraps one fixed mode string in a TargetSelector, and
 * the two best-mode methods chain these through FlashModeSelectors.firstAvailable, trying them in
 * order.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;

public class FocusModeSelectors {

    public static TargetSelector<String> fixed(){
        return focus("fixed");
    }

    public static TargetSelector<String> autoFocus(){
        return focus("auto");
    }

    public static TargetSelector<String> continuousPicture(){
        return focus("continuous-picture");
    }

    public static TargetSelector<String> continuousVideo(){
        return focus("continuous-video");
    }

    public static TargetSelector<String> edof(){
        return focus("edof");
    }

    public static TargetSelector<String> infinity(){
        return focus("infinity");
    }

    public static TargetSelector<String> macro(){
        return focus("macro");
    }

    private static TargetSelector<String> focus(String focusMode){
        return new TargetSelector<>(focusMode);
    }

    /**
     * Prefers continuous-picture, falls back to auto, then fixed. The result is null when the
     * camera lists none of the three.
     */
    public static FeatureSelector<String> bestFocusMode(){
        return FlashModeSelectors.firstAvailable(continuousPicture(),autoFocus(), fixed());
    }

    /**
     * Uses the same fallback chain as bestFocusMode, but it starts with continuous-video instead
     * of continuous-picture.
     */
    public static FeatureSelector<String> bestFocusMode4Video(){
        return FlashModeSelectors.firstAvailable(continuousVideo(),autoFocus(), fixed());
    }
}
