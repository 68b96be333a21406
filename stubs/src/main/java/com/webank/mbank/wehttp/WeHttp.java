// Stand-in for WeBank's WeHttp library (not served by any registry): a small HTTP client over HttpURLConnection.
package com.webank.mbank.wehttp;

/**
 * Entry point: WeHttp.config() once, then WeHttp.post(url).bodyJson(param).execute(Type.class, callback).
 */
public class WeHttp {
    private static final WeConfig CONFIG = new WeConfig();

    public static WeConfig config() {
        return CONFIG;
    }

    public static WeReq post(String url) {
        return new WeReq("POST", url);
    }

    public static WeReq get(String url) {
        return new WeReq("GET", url);
    }
}
