/*
 * Replacement for AndroidVideoCache's HttpProxyCacheServer (served by no registry): caches
 * nothing; the player gets the video's own URL.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
