/*
 * Callback that receives a cancelled recording's result, which may be null.
 */
package com.webank.mbank.wecamera.video;

public interface RecordCancelListener {

    void onRecordCancel(RecordResult result);
}
