package com.webank.facelight.listerners;

/**
 * Called from the detection thread when the face leaves the frame, or is covered, during the
 * live check; the receiver goes back to finding the face.
 */
public interface WbCloudFaceNoFaceListener {
    void onDetectNoFaceInFaceLive();
}
