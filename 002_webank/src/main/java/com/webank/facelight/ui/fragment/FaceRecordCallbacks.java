package com.webank.facelight.ui.fragment;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * What FaceLiveDetector needs from the face screen. The detector calls from its own thread; an
 * implementation that touches views posts to the main thread.
 */
public interface FaceRecordCallbacks {
    void onImageBase64(String base64);

    void onBestImage(String bestImage);

    /**
     * Shows where the face was found, in preview pixels.
     */
    void drawFaceRect(RectF rect);

    /**
     * The head border the face must stay in, in preview pixels.
     */
    RectF getFaceBgRect();

    /**
     * Maps a face rectangle from frame pixels to preview pixels.
     */
    RectF toPreviewRect(Rect rect);

    void setTipText(int resId);

    void setTipTextColor(int color);

    void setFaceFrameColor(int color);

    /**
     * Debug text, shown only when FaceVerifyConfig.displayInfoInUI() is on.
     */
    void showDebugInfo(String info);

    void showDebugAreaInfo(String info);
}
