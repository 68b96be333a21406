// Stand-in for the Tencent Youtu face-reflect engine (a native SDK that no registry serves). There is no
// engine behind it.
package com.tencent.youtuface;

public class YoutuFaceReflect {
    private static final YoutuFaceReflect INSTANCE = new YoutuFaceReflect();

    public static YoutuFaceReflect getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the eyes in an NV21 frame: 1 closed, 0 open, any other value an error. The stand-in
     * cannot check and answers -1.
     */
    public int FRPoseCheck(byte[] data, int width, int height, int tag) {
        return -1;
    }
}
