package com.webank.mbank.securecheck;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Signs that the app runs in an emulator rather than on a phone.
 */
public class EmulatorCheck {

    /**
     * One point for each emulator trace in the system properties and build fields; scoreInfo
     * names the traces found.
     */
    public static CheckSysEmuInfo readSysProperty(Context context) {
        int score = 0;
        StringBuilder info = new StringBuilder();
        String[][] checks = {
                {"ro.kernel.qemu", "1"},
                {"ro.hardware", "goldfish"},
                {"ro.hardware", "ranchu"},
                {"ro.hardware", "vbox86"},
                {"ro.product.model", "sdk"},
                {"ro.product.model", "Emulator"},
                {"ro.product.manufacturer", "Genymotion"},
                {"ro.build.fingerprint", "generic"},
                {"ro.product.device", "generic"},
                {"ro.bootloader", "unknown"},
        };
        for (String[] check : checks) {
            String value = systemProperty(check[0]);
            if (value != null && value.contains(check[1])) {
                score++;
                info.append(check[0]).append('=').append(value).append(';');
            }
        }
        if (Build.PRODUCT != null && (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator"))) {
            score++;
            info.append("PRODUCT=").append(Build.PRODUCT).append(';');
        }
        CheckSysEmuInfo result = new CheckSysEmuInfo();
        result.setScore(score);
        result.setScoreInfo(info.toString());
        return result;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks on a background thread whether the CPU is x86, where phones are rare and emulators
     * common. The callback gets 10 for not x86, 1 for x86, and 0 when the check failed.
     */
    public static void isX86(Context context, final CheckCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] abis = Build.SUPPORTED_ABIS;
                if (abis == null || abis.length == 0 || abis[0] == null) {
                    callback.callback(0, "no cpu abi");
                } else if (abis[0].startsWith("x86")) {
                    callback.callback(1, "abi=" + abis[0]);
                } else {
                    callback.callback(10, "abi=" + abis[0]);
                }
            }
        }, "EmulatorCheck").start();
    }
}
