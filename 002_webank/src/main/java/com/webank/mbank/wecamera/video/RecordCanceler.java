/*
 * Registers a cancel listener and returns itself, so registrations can be chained.
 */
package com.webank.mbank.wecamera.video;

public interface RecordCanceler {

    RecordCanceler whenRecordCanceled(RecordCancelListener recordCancelListener);
}
