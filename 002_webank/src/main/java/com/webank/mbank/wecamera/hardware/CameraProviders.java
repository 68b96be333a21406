/*
 * Hands out camera device factories; the v1 provider builds a fresh V1CameraDevice for the given
 * context on every get call.
 */
package com.webank.mbank.wecamera.hardware;

import android.content.Context;

import com.webank.mbank.wecamera.hardware.v1.V1CameraDevice;

public class CameraProviders {

    /**
     * The android.hardware.Camera API.
     */
    public static CameraProvider v1() {
        return new CameraProvider() {
            @Override
            public CameraDevice get(Context context) {
                return new V1CameraDevice(context);
            }
        };
    }
}
