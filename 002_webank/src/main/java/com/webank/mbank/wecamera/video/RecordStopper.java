/*
 * Registers a stop listener and returns itself, so registrations can be chained.
 */
package com.webank.mbank.wecamera.video;

public interface RecordStopper {

    RecordStopper whenRecordStopped(RecordStopListener recordStoppedListener);
}
