// Stand-in for Tencent Bugly crash reporting (not served by any registry). It does not upload: a crash is
// written to the log with the app's data and the callback's extra data, then handed on.
package com.tencent.bugly.webank.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final Map<String, String> userData = new HashMap<>();
    private static UserStrategy strategy;
    private static boolean installed;

    /**
     * Data the report adds of its own; a callback returns more for each crash.
     */
    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                               String errorStack);
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;
        private String appChannel;
        private String appPackageName;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static synchronized void setSdkExtraData(Context context, String appId, String sdkVersion) {
        userData.put("sdk." + appId, sdkVersion);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    /**
     * Installs the crash handler once; a later call only replaces the strategy.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean debug,
                                                    UserStrategy userStrategy) {
        // The appId, debug flag and context are ignored; Bugly uses the app ID to route uploads
        // and the flag for its own logging.
        strategy = userStrategy;
        if (installed) {
            return;
        }
        installed = true;
        // Only uncaught Java exceptions reach this handler; Bugly also catches native crashes and
        // ANRs.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    report(thread, e);
                } finally {
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                }
            }
        });
    }

    private static synchronized void report(Thread thread, Throwable e) {
        Map<String, String> data = new HashMap<>(userData);
        if (strategy != null) {
            data.put("channel", strategy.appChannel);
            data.put("package", strategy.appPackageName);
            data.put("version", strategy.appVersion);
            if (strategy.callback != null) {
                // Every crash reaches the callback as type 0, Bugly's Java-crash type.
                Map<String, String> extra = strategy.callback.onCrashHandleStart(0, e.getClass().getName(),
                        e.getMessage(), Log.getStackTraceString(e));
                if (extra != null) {
                    data.putAll(extra);
                }
            }
        }
        Log.e(TAG, "crash in " + thread.getName() + " " + data, e);
    }
}
