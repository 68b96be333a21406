/*
 * Replacement for OpenCV's Android LoaderCallbackInterface (the served org.openpnp:opencv has no
 * org.opencv.android): told whether the OpenCV library loaded.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
