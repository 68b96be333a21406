// Stand-in for the Tencent Youtu model loader (a native SDK that no registry serves). The stand-in engine
// (see YoutuLiveCheck) has no model, so there is nothing to load.
package com.tencent.youtufacelive.tools;

import android.content.Context;

import java.io.File;

public class YTUtils {

    /**
     * Loads the model shipped in the app's assets; the stand-in engine needs none.
     */
    public static boolean initModel(Context context) {
        return true;
    }

    /**
     * Loads the model from a directory of the caller's; false when it does not exist.
     */
    public static boolean initModel(Context context, String path) {
        return new File(path).exists();
    }
}
