// Stand-in for WeBank's WeHttp library (not served by any registry): log settings of the HTTP client.
package com.webank.mbank.wehttp;

public class WeLog {

    /**
     * NONE logs nothing; BODY logs each request and reply with its body.
     */
    public enum Level {
        NONE,
        BODY
    }

    public interface Logger {
        void log(String message);
    }
}
