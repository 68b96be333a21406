package com.webank.mbank.wecamera.config.selector;

import android.content.Context;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.utils.CameraUtils;

public class SizeSelectors {

    /**
     * Matches only this exact size. The result is null if the camera does not list it.
     */
    public static FeatureSelector<Size> size(int width, int height){
        return new TargetSelector<>(new Size(width, height));
    }

    /**
     * find the best preview size to fit screen as much as possible.
     */
    public static FeatureSelector<Size> bestPreviewSize4Screen(Context ctx){
        // The target is the real display size, taken through CameraUtils.getRealDisplaySize.
        return bestPreviewSize(ctx,new Size(CameraUtils.getRealDisplaySize(ctx)));
    }

    /**
     * Same display-size target, but goes through the video selector, which falls back to 640x480.
     */
    public static FeatureSelector<Size> bestVideoPreviewSize4Screen(Context ctx){
        return bestVideoPreviewSize(ctx,new Size(CameraUtils.getRealDisplaySize(ctx)));
    }

    /**
     * find the best preview size to fit target size as much as possible.
     */
    public static FeatureSelector<Size> bestVideoPreviewSize(Context ctx, Size targetSize){
        return new BestPreviewSize4VideoSelector(ctx).size(targetSize);
    }

    /**
     * find the best preview size to fit target size as much as possible.
     */
    public static FeatureSelector<Size> bestPreviewSize(Context ctx, Size targetSize){
        return new BestPreviewSizeSelector(ctx).size(targetSize);
    }

    public static FeatureSelector<Size> maxArea(){
        return new MaxAreaSelector();
    }

}
