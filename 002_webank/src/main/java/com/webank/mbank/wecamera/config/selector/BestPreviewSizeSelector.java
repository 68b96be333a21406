/*
 * Chooses a preview size close to a requested size. It hands the supported list, the requested
 * size, the screen orientation and the camera orientation to
 * CameraUtils.findBestPreviewResolution, then wraps the returned Point in a Size.
 */
package com.webank.mbank.wecamera.config.selector;

import android.content.Context;
import android.graphics.Point;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.utils.CameraUtils;

import java.util.List;

/**
 * selector the best preview size to fit view as much as possible.
 */
public class BestPreviewSizeSelector implements FeatureSelector<Size> {

    /**
     * intent size
     */
    private Size mSize;
    private Context mContext;

    public BestPreviewSizeSelector(Context context){
        mContext = context;
    }

    /**
     * Sets the size that select aims for and returns this, so construction and configuration fit
     * in one expression.
     */
    public BestPreviewSizeSelector size(Size size){
        mSize = size;
        return this;
    }

    @Override
    public Size select(List<Size> list, CameraV camera) {
        Point size = CameraUtils.findBestPreviewResolution(list,
            mSize,
            CameraUtils.getScreenOrientation(mContext), camera.orientation());

        return new Size(size);
    }
}
