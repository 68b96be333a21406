// Stand-in for the Tencent Youtu face liveness engine (a native SDK that no registry serves). There is
// no engine behind it: the licence check always refuses, and detection finds no face.
package com.tencent.youtulivecheck;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The engine's Java face. Its libraries are loaded by WbCloudFaceVerifySdk (see stubs/native).
 */
public class YoutuLiveCheck {
    private static int safetyLevel;

    /**
     * What the engine reports for one frame: the face box in frame pixels, its angles in degrees,
     * the visibility 0..1 of each of at least 90 landmarks, image quality scores, and 1 in a
     * liveness_* field when that action was seen.
     */
    public static class FaceStatus {
        public int x;
        public int y;
        public int w;
        public int h;
        public float pitch;
        public float yaw;
        public float roll;
        public float[] pointsVis = new float[90];
        public float illumination_score;
        public float blur_score;
        public int liveness_eye;
        public int liveness_mouth;
        public int liveness_head;
    }

    /**
     * Checks the caller's licence; 0 means valid. The stand-in has no licence authority to check
     * against, so it refuses every licence with -1.
     */
    public static int initLicenceStr(Context context, String licence) {
        return -1;
    }

    public static void setSafetyLevel(int level) {
        safetyLevel = level;
    }

    public static int getSafetyLevel() {
        return safetyLevel;
    }

    /**
     * Clears the tracking state.
     */
    public void DoDetectionInit() {
    }

    /**
     * Detects the face in an NV21 frame turned upright by the rotation tag. Null when no face is
     * found; the stand-in never finds one.
     */
    public FaceStatus DoDetectionProcessWithRotation(byte[] data, int width, int height, boolean track, int tag) {
        return null;
    }

    /**
     * Starts collecting frames for the best liveness picture.
     */
    public void StartLiveCheck() {
    }

    public void EndLiveCheck() {
    }

    /**
     * The last frame with a face; null when there was none.
     */
    public Bitmap GetResultImage() {
        return null;
    }

    /**
     * The best frame since StartLiveCheck; null when there was none.
     */
    public Bitmap GetResultLiveCheckImage() {
        return null;
    }
}
