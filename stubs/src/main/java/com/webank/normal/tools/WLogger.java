// Stand-in for WeBank's "normal" utility library (not served by any registry): the SDK's switchable log.
package com.webank.normal.tools;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to android.util.Log while enabled (off by default). With a local log file name set, each
 * line is also appended to that file in the temp directory (the app's cache dir on a device).
 */
public class WLogger {
    private static boolean enable;
    private static String defaultTag = "WLogger";
    private static File localFile;

    /**
     * tag is used by the calls that give none.
     */
    public static void setEnable(boolean enable, String tag) {
        WLogger.enable = enable;
        if (tag != null) {
            defaultTag = tag;
        }
    }

    public static void localLogFileName(String name) {
        localFile = new File(System.getProperty("java.io.tmpdir"), name + ".log");
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, defaultTag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (!enable) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        File file = localFile;
        if (file != null) {
            synchronized (WLogger.class) {
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                            + " " + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    Log.w(defaultTag, "write local log failed: " + e.getMessage());
                }
            }
        }
    }
}
