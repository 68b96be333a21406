package com.webank.mbank.wecamera.video;

/**
 * Interface for result.
 */
public interface Result<V> {

    /**
     * Implementations may block until the value is ready and may return null.
     */
    V get();
}
