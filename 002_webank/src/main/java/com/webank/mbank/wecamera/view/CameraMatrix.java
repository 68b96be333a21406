package com.webank.mbank.wecamera.view;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Provides the face matrix and the preview rect of a camera view.
 */
public interface CameraMatrix {

    Matrix getFaceMatrix();

    Rect getPreviewRect();

}
