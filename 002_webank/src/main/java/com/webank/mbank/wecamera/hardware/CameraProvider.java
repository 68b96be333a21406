package com.webank.mbank.wecamera.hardware;

import android.content.Context;

/**
 * Makes the device of one camera API version.
 */
public interface CameraProvider {
    CameraDevice get(Context context);
}
