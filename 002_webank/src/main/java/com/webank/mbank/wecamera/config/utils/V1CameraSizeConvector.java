/*
 * Converts a list of Camera.Size into library Size objects sorted by area, largest first, and
 * skips null entries. A null or empty input gives an empty mutable list.
 */
package com.webank.mbank.wecamera.config.utils;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V1CameraSizeConvector {
    public static List<Size> convertAndSort(List<Camera.Size> rawSupportPreviewSizes){
        List<Size> previewSupportSizes = new ArrayList<>();
        if(rawSupportPreviewSizes != null
            && rawSupportPreviewSizes.size() > 0){
            for(Camera.Size size : rawSupportPreviewSizes){
                if(size != null){
                    previewSupportSizes.add(convert(size));
                }
            }
        }
        Collections.sort(previewSupportSizes, new Comparator<Size>() {
            @Override
            public int compare(Size s1, Size s2) {
                return s2.getArea() - s1.getArea();
            }
        });

        return previewSupportSizes;
    }

    /**
     * Dereferences its argument without a check, so callers must pass a non-null value;
     * convertAndSort filters out nulls before calling it.
     */
    public static Size convert(Camera.Size size){
        return new Size(size.width,size.height);
    }
}
