/*
 * Mutable holder for a recording outcome: a success flag, the config that was used and the output
 * file path. The static factories build it through chained setters, each of which returns this.
 */
package com.webank.mbank.wecamera.video;

import com.webank.mbank.wecamera.video.config.RecordConfig;

/**
 * Result of recording events.
 */
public class RecordResult {

    private String filePath;
    private boolean ok;
    private RecordConfig mRecordConfig;

    /**
     * Sets all three fields in one chain; a null config or path is stored as given.
     */
    public static RecordResult create(boolean ok, RecordConfig config, String filePath) {
        return new RecordResult().ok(ok).recordConfig(config).filePath(filePath);
    }

    public static RecordResult ok(RecordConfig config, String path) {
        return create(true, config, path);
    }

    /**
     * A failure carries no config and no path, so readers must check ok() before using either.
     */
    public static RecordResult fail() {
        return create(false, null, null);
    }

    public String filePath() {
        return filePath;
    }

    public RecordResult filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public boolean ok() {
        return ok;
    }

    public RecordResult ok(boolean ok) {
        this.ok = ok;
        return this;
    }

    public RecordConfig recordConfig() {
        return mRecordConfig;
    }

    public RecordResult recordConfig(RecordConfig recordConfig) {
        mRecordConfig = recordConfig;
        return this;
    }
}
