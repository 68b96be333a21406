/*
 * Callback that receives an integer code and a message string.
 */
package com.webank.mbank.securecheck;

public interface CheckCallback {

    void callback(int code, String message);
}
