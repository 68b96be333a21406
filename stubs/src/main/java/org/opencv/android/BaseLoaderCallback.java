/*
 * Replacement for OpenCV's Android BaseLoaderCallback (the served org.openpnp:opencv has no
 * org.opencv.android): by default logs a failed load.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV library could not be loaded, status " + status);
        }
    }
}
