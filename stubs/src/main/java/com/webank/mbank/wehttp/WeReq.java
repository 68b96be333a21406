// Stand-in for WeBank's WeHttp library (not served by any registry): one request, sent on a worker thread.
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.webank.normal.net.BaseParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A request built by WeHttp. bodyJson sends a JSON body (BaseParam.toJson() for a BaseParam,
 * else Gson); body sends multipart/form-data with one part per public field that is not null,
 * a File field as a file part. The reply is parsed with Gson into the type given to execute.
 */
public class WeReq {
    /**
     * The type of a failure: no connection or a broken transfer (code -1 when no status came).
     */
    public static final int ERR_NETWORK = 1;
    /**
     * The server answered with a status other than 2xx; code is that status.
     */
    public static final int ERR_SERVER = 2;
    /**
     * The reply was not the JSON that was expected; code is the HTTP status.
     */
    public static final int ERR_PARSE = 3;

    /**
     * All calls come on the main thread: onStart, then onSuccess or onFailed, then onFinish.
     */
    public interface WeCallback<T> {
        void onStart(WeReq req);

        void onFinish();

        void onFailed(WeReq req, int type, int code, String msg, IOException e);

        void onSuccess(WeReq req, T t);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WeHttp");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private Object jsonBody;
    private Object formBody;

    WeReq(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public WeReq bodyJson(Object body) {
        this.jsonBody = body;
        return this;
    }

    public WeReq body(Object body) {
        this.formBody = body;
        return this;
    }

    public <T> void execute(final Class<T> type, final WeCallback<T> callback) {
        final WeConfig config = WeHttp.config();
        final String fullUrl = url.startsWith("http://") || url.startsWith("https://") ? url : config.baseUrl + url;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(WeReq.this);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    HttpURLConnection conn = send(config, fullUrl);
                    status = conn.getResponseCode();
                    String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    log(config, "<-- " + status + " " + fullUrl + "\n" + text);
                    if (status / 100 != 2) {
                        fail(callback, ERR_SERVER, status, conn.getResponseMessage(), null);
                        return;
                    }
                    final T result;
                    try {
                        result = new Gson().fromJson(text, type);
                    } catch (JsonParseException e) {
                        fail(callback, ERR_PARSE, status, "bad reply: " + e.getMessage(), null);
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(WeReq.this, result);
                            callback.onFinish();
                        }
                    });
                } catch (IOException e) {
                    log(config, "<-- failed " + fullUrl + ": " + e);
                    fail(callback, ERR_NETWORK, status, e.getMessage(), e);
                }
            }
        });
    }

    private void fail(final WeCallback<?> callback, final int type, final int code, final String msg,
                      final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(WeReq.this, type, code, msg, e);
                callback.onFinish();
            }
        });
    }

    private HttpURLConnection send(WeConfig config, String fullUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        conn.setConnectTimeout(config.connectTimeoutMs);
        conn.setReadTimeout(config.readTimeoutMs);
        conn.setRequestMethod(method);
        if (config.webViewCookies) {
            String cookie = CookieManager.getInstance().getCookie(fullUrl);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
        }
        byte[] body = null;
        if (jsonBody != null) {
            String json = jsonBody instanceof BaseParam ? ((BaseParam) jsonBody).toJson() : new Gson().toJson(jsonBody);
            log(config, "--> " + method + " " + fullUrl + "\n" + json);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            body = json.getBytes(StandardCharsets.UTF_8);
        } else if (formBody != null) {
            String boundary = "WeHttp" + System.currentTimeMillis();
            body = multipart(formBody, boundary);
            log(config, "--> " + method + " " + fullUrl + " (multipart, " + body.length + " bytes)");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        } else {
            log(config, "--> " + method + " " + fullUrl);
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        if (config.webViewCookies) {
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    for (String value : header.getValue()) {
                        CookieManager.getInstance().setCookie(fullUrl, value);
                    }
                }
            }
        }
        return conn;
    }

    private static byte[] multipart(Object form, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Field field : form.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value;
            try {
                value = field.get(form);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(field.getName()).append('"');
            if (value instanceof File) {
                head.append("; filename=\"").append(((File) value).getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream((File) value)) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                head.append("\r\n\r\n").append(value).append("\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static void log(WeConfig config, String message) {
        if (config.logLevel == WeLog.Level.BODY && config.logger != null) {
            config.logger.log(message);
        }
    }
}
