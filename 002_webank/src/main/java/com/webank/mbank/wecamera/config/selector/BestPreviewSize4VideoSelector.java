/*
 * Picks a preview size for video. It passes the camera's supported video sizes, the supported
 * preview sizes, the camera's preferred video preview size and the intended view size to
 * CameraUtils.getOptimalVideoSize. The view size is first turned to match the camera when camera
 * and screen orientations differ by a quarter turn. When no size comes back, select returns
 * 640x480, so it never returns null.
 */
package com.webank.mbank.wecamera.config.selector;

import android.content.Context;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.utils.CameraUtils;

import java.util.List;

public class BestPreviewSize4VideoSelector implements FeatureSelector<Size>{

    /**
     * intent size
     */
    private Size mTargetViewSize;
    private Context mContext;

    public static final int NON_WIDTH = 640;
    public static final int NON_HEIGHT = 480;

    public BestPreviewSize4VideoSelector(Context context){
        mContext = context;
    }

    /**
     * Stores the target size that select reads and returns this for chaining, so it must be called
     * before select.
     */
    public BestPreviewSize4VideoSelector size(Size targetViewSize){
        mTargetViewSize = targetViewSize;
        return this;
    }

    @Override
    public Size select(List<Size> previewSupportSizes, CameraV camera) {
        List<Size> videoSizes = camera.cameraSupportFeatures().supportVideoSizes();
        int cameraOrientation = camera.orientation();
        int screenOrientation = CameraUtils.getScreenRealOrientation(mContext);

        //need to switch the size width and height.
        Size targetViewSize = mTargetViewSize;
        // Orientations are compared modulo 180. Camera 90 with screen 0 gives 90 versus 0, so a
        // 1080x1920 target becomes 1920x1080. Camera 270 with screen 90 gives 90 versus 90, so the
        // target is kept.
        if(cameraOrientation%180 !=  screenOrientation%180){
            targetViewSize = new Size(mTargetViewSize.height,mTargetViewSize.width);
        }

        Size optimalSize = CameraUtils.getOptimalVideoSize(videoSizes,previewSupportSizes,
            camera.cameraSupportFeatures().preferredPreviewSize4Video(), targetViewSize);

        //Fall back to default if the optimal is still not found
        if(optimalSize == null){
            optimalSize = new Size(NON_WIDTH,NON_HEIGHT);
        }
        return optimalSize;
    }
}
