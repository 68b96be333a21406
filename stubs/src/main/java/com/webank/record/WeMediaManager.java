// Stand-in for WeBank's record library (not served by any registry): a plain recorder in place of its
// MediaCodec H.264 encoder. It writes the preview frames it is given, unencoded (raw NV21), to the
// path that getH264Path names; no video codec is involved.
package com.webank.record;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One recording at a time: init names the file, createMediaCodec prepares a recording of one
 * camera and frame size, start opens the file, each onPreviewFrame of that size is appended, and
 * stop(true) keeps the file while stop(false) deletes it.
 */
public class WeMediaManager {
    private static final String TAG = "WeMediaManager";
    private static final WeMediaManager INSTANCE = new WeMediaManager();

    private File outFile;
    private int width;
    private int height;
    private boolean prepared;
    private OutputStream out;

    public static WeMediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "WebankVideo");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        outFile = new File(dir, "wbcf_record.h264");
    }

    /**
     * Null before init.
     */
    public synchronized String getH264Path() {
        return outFile == null ? null : outFile.getPath();
    }

    /**
     * False before init or for an empty frame size.
     */
    public synchronized boolean createMediaCodec(Context context, int cameraId, int width, int height) {
        if (outFile == null || width <= 0 || height <= 0) {
            return false;
        }
        this.width = width;
        this.height = height;
        prepared = true;
        return true;
    }

    public synchronized void start() {
        if (!prepared || out != null) {
            return;
        }
        try {
            out = new BufferedOutputStream(new FileOutputStream(outFile));
        } catch (IOException e) {
            Log.e(TAG, "start record failed", e);
        }
    }

    /**
     * Frames of another size than the prepared one are skipped.
     */
    public synchronized void onPreviewFrame(byte[] data, int width, int height) {
        if (out == null || data == null || width != this.width || height != this.height) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write frame failed", e);
        }
    }

    public synchronized void stop(boolean keep) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.e(TAG, "close record failed", e);
            }
            out = null;
        }
        prepared = false;
        if (!keep && outFile != null && outFile.exists() && !outFile.delete()) {
            Log.w(TAG, "cannot delete " + outFile);
        }
    }

    /**
     * Ends a running recording and keeps what was written.
     */
    public synchronized void destroy() {
        stop(true);
    }
}
