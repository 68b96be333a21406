/*
 * Callback given the start result, which may be null or failed.
 */
package com.webank.mbank.wecamera.video;

public interface RecordStartListener {

    void onRecordStart(RecordResult recordResult);
}
