package com.webank.facelight.ui.selector;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Continuous video focus on a device with auto focus, fixed focus on one without. Null when the
 * camera lacks that mode.
 */
public class FocusModeSelector implements FeatureSelector<String> {
    private final boolean autoFocus;

    public FocusModeSelector(Activity activity) {
        autoFocus = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    @Override
    public String select(List<String> list, CameraV camera) {
        String wanted = autoFocus ? "continuous-video" : "fixed";
        return list != null && list.contains(wanted) ? wanted : null;
    }
}
