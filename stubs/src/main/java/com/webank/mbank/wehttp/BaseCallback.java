// Stand-in for WeBank's WeHttp library (not served by any registry): a callback that needs only the outcome.
package com.webank.mbank.wehttp;

/**
 * Leaves onStart and onFinish empty, so a caller implements onSuccess and onFailed only.
 */
public abstract class BaseCallback<T> implements WeReq.WeCallback<T> {
    @Override
    public void onStart(WeReq req) {
    }

    @Override
    public void onFinish() {
    }
}
