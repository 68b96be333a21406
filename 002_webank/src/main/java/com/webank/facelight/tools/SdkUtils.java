package com.webank.facelight.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Helpers for the login: input checks, the encryption of the session's AES key and the parts of
 * the device info string.
 */
public class SdkUtils {
    /**
     * RSA public key (X.509, base64) that the session's AES key is encrypted with before it is
     * sent. The face servers' own key is not in the code; this one was generated for this project
     * in its place, and its private half is not kept, as the stand-in servers do not read the
     * encrypted name and ID number.
     */
    private static final String SERVER_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqmiOI9rBU6S7qQC54XRHdLMCcjWSq/exaVvL"
                    + "n5iR61rRFVvbRTRICTPbcjiBXTf72u1r09VUi8ms8r/H0wIFf+Tl7umNkw9m+BKDh0BijIe+s0nx/U2G"
                    + "w+FJWgrRQzgrZ6f0EmAxYRUJK4zRAaG3YXQxsFO3A96MabChNxRE8QHwhpoCKBqyOYuoZVle8EBlGhi2"
                    + "LWMapCp7c2U7ayLJb6umcpLNlb5lOxT8VQy4f0xtWD1ceBfwRw+ZcvBk9w098tzLK7wlBEayID1WF97S"
                    + "vSEXaVH5PMj80IF0SWylD7jsxG5DDDJrPeRRAxPghtuX81S5M5TDw78vwF7k7SXnewIDAQAB";

    /**
     * True for standard base64 text (line breaks allowed): only base64 characters, at most two
     * '=' at the end, and a length that is a multiple of 4.
     */
    public static boolean isBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String s = text.replaceAll("[\\r\\n]", "");
        return s.length() % 4 == 0 && s.matches("[A-Za-z0-9+/]*={0,2}");
    }

    /**
     * Encrypts the AES key with RSA/ECB/PKCS1Padding and returns it as base64 without line breaks.
     */
    public static String encryptAESKey(Context context, byte[] aesKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(aesKey), Base64.NO_WRAP);
    }

    /**
     * The ANDROID_ID, or "" when the device gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * WIFI, MOBILE, NONE, or UNKNOWN without the permission to read the network state.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (SecurityException e) {
            return "UNKNOWN";
        }
    }

    /**
     * The SIM's operator name, or "unknown".
     */
    public static String getServiceType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }
}
