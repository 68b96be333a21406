// Stand-in for WeBank's WeHttp library (not served by any registry): the client's shared settings.
package com.webank.mbank.wehttp;

import android.content.Context;

/**
 * Set through WeHttp.config(); read by every request when it runs.
 */
public class WeConfig {
    int connectTimeoutMs = 15000;
    int readTimeoutMs = 15000;
    WeLog.Level logLevel = WeLog.Level.NONE;
    WeLog.Logger logger;
    boolean webViewCookies;
    String baseUrl = "";

    /**
     * In seconds. HttpURLConnection has no write timeout, so the read timeout covers the upload
     * too, as the larger of read and write.
     */
    public WeConfig timeout(long connect, long read, long write) {
        connectTimeoutMs = (int) (connect * 1000);
        readTimeoutMs = (int) (Math.max(read, write) * 1000);
        return this;
    }

    public WeConfig log(WeLog.Level level, WeLog.Logger logger) {
        this.logLevel = level == null ? WeLog.Level.NONE : level;
        this.logger = logger;
        return this;
    }

    /**
     * Shares cookies with the app's WebViews through android.webkit.CookieManager, which needs no
     * context since API 21.
     */
    public WeConfig cookieWebView(Context context) {
        webViewCookies = true;
        return this;
    }

    /**
     * Prefixed to every relative request URL.
     */
    public WeConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        return this;
    }
}
