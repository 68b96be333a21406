package com.webank.mbank.wecamera.face;

public interface WhenDetectFace {
    /**
     * Called for every detection, also when no face is found; FaceResult.NONE after a stop.
     */
    void onGetFace(FaceResult faceResult);
}
