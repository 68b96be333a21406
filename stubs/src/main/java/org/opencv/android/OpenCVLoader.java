/*
 * Replacement for OpenCV's Android OpenCVLoader (the served org.openpnp:opencv has no
 * org.opencv.android): loads the native library packed in the org.openpnp:opencv jar. There is no
 * OpenCV Manager to bind, so initAsync tells the callback (on the main thread) that loading failed.
 */
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean initAsync(String version, Context context, final LoaderCallbackInterface callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onManagerConnected(LoaderCallbackInterface.INIT_FAILED);
            }
        });
        return false;
    }
}
