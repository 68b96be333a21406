/*
 * Routes all library logging through one replaceable ILog held in a static field. Each static
 * method forwards its tag, optional throwable, content and args to the current ILog. The default
 * one formats the content and writes to android.util.Log at the same level. A logger set with
 * setLogger receives content and args unformatted.
 */
package com.webank.mbank.wecamera.log;

import android.util.Log;

/**
 * The camera library's log. Content is a String.format pattern when args are given. By default
 * it goes to android.util.Log; setLogger routes it elsewhere.
 */
public class WeCameraLogger {

    /**
     * Each level receives the throwable, or null when the caller gave none, plus the raw content
     * and args.
     */
    public interface ILog {
        void v(String tag, Throwable throwable, String content, Object... args);

        void d(String tag, Throwable throwable, String content, Object... args);

        void i(String tag, Throwable throwable, String content, Object... args);

        void w(String tag, Throwable throwable, String content, Object... args);

        void e(String tag, Throwable throwable, String content, Object... args);
    }

    private static final ILog DEFAULT = new ILog() {
        @Override
        public void v(String tag, Throwable throwable, String content, Object... args) {
            Log.v(tag, format(content, args), throwable);
        }

        @Override
        public void d(String tag, Throwable throwable, String content, Object... args) {
            Log.d(tag, format(content, args), throwable);
        }

        @Override
        public void i(String tag, Throwable throwable, String content, Object... args) {
            Log.i(tag, format(content, args), throwable);
        }

        @Override
        public void w(String tag, Throwable throwable, String content, Object... args) {
            Log.w(tag, format(content, args), throwable);
        }

        @Override
        public void e(String tag, Throwable throwable, String content, Object... args) {
            Log.e(tag, format(content, args), throwable);
        }
    };

    /**
     * Shared by every caller in the process; setLogger swaps it for all of them at once.
     */
    private static ILog sLog = DEFAULT;

    private static String format(String content, Object... args) {
        // Formats only when args are present, so a message like "50%" logged with no args passes
        // through unchanged instead of failing in String.format.
        return args == null || args.length == 0 ? content : String.format(content, args);
    }

    /**
     * A null logger restores the default.
     */
    public static void setLogger(ILog log) {
        sLog = log == null ? DEFAULT : log;
    }

    /**
     * v, i and the forms without a throwable pass null, which android.util.Log accepts and prints
     * no stack trace for.
     */
    public static void v(String tag, String content, Object... args) {
        sLog.v(tag, null, content, args);
    }

    public static void d(String tag, String content, Object... args) {
        sLog.d(tag, null, content, args);
    }

    public static void d(String tag, Throwable throwable, String content, Object... args) {
        sLog.d(tag, throwable, content, args);
    }

    public static void i(String tag, String content, Object... args) {
        sLog.i(tag, null, content, args);
    }

    public static void w(String tag, String content, Object... args) {
        sLog.w(tag, null, content, args);
    }

    public static void w(String tag, Throwable throwable, String content, Object... args) {
        sLog.w(tag, throwable, content, args);
    }

    public static void e(String tag, String content, Object... args) {
        sLog.e(tag, null, content, args);
    }

    /**
     * With args, content is a String.format pattern; for example "%d faces" with 2 logs "2 faces".
     */
    public static void e(String tag, Throwable throwable, String content, Object... args) {
        sLog.e(tag, throwable, content, args);
    }
}
