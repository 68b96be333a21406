/*
 * Callback given the stop result, which is null when waiting for it threw.
 */
package com.webank.mbank.wecamera.video;

public interface RecordStopListener {

    void onRecordStop(RecordResult result);
}
