/*
 * Result whose value is fixed at construction, so get returns at once without blocking, unlike
 * FutureResult. The static factories wrap RecordResult.create.
 */
package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

public class WeRecordResult implements Result<RecordResult> {

    private RecordResult result;

    public static Result<RecordResult> of(boolean result, RecordConfig config, String path) {
        return new WeRecordResult(RecordResult.create(result, config, path));
    }

    public static Result<RecordResult> ok(RecordConfig config, String path) {
        return of(true, config, path);
    }

    /**
     * Wraps a failed RecordResult that has no config or path.
     */
    public static Result<RecordResult> fail() {
        return of(false, null, null);
    }

    public WeRecordResult(RecordResult result) {
        this.result = result;
    }


    @Override
    public RecordResult get() {
        return result;
    }
}
