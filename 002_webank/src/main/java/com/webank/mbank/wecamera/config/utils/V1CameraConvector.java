/*
 * Converts raw android.hardware.Camera parameter lists into the library's Fps and Size types and
 * drops null or malformed entries. Size lists come back ordered from largest to smallest area.
 */
package com.webank.mbank.wecamera.config.utils;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V1CameraConvector {
    /**
     * A null input gives an immutable empty list. Otherwise a new list keeps the input order,
     * takes the first two ints of each entry as the Fps arguments and skips entries with fewer
     * than two.
     */
    public static List<Fps> convertAndSortFps(List<int[]> rawSupportPreviewFps){
        if(rawSupportPreviewFps == null){
            return Collections.emptyList();
        }
        List<Fps> result = new ArrayList<>();
        for (int[] raw : rawSupportPreviewFps){
            if (raw != null && raw.length >= 2){
                result.add(new Fps(raw[0], raw[1]));
            }
        }
        return result;
    }

    public static List<Size> convertAndSortSize(List<Camera.Size> rawSupportPreviewSizes){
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
                // Sorts in descending order of area, so 1920x1080 (2073600) comes ahead of
                // 1280x720 (921600). Equal areas keep their input order because Collections.sort
                // is stable.
                return s2.getArea() - s1.getArea();
            }
        });

        return previewSupportSizes;
    }

    public static Size convert(Camera.Size size){
        if(size == null){
            return null;
        }
        return new Size(size.width,size.height);
    }
}
