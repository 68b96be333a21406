package com.webank.facelight.ui.selector;

import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * The size the face detection works at: 640x480, or 1280x720 when the CDN config enabled 720p
 * for this device. Null when the camera does not offer it.
 */
public class PreviewSizeSelector implements FeatureSelector<Size> {
    @Override
    public Size select(List<Size> list, CameraV camera) {
        Size wanted = FaceVerifyConfig.getInstance().isUse720P() ? new Size(1280, 720) : new Size(640, 480);
        return list != null && list.contains(wanted) ? wanted : null;
    }
}
