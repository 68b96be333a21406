/*
 * Controls one recording. stopRecord and cancelRecord return the narrower stopper or canceler
 * types, so the chain after them can only register the matching listener.
 */
package com.webank.mbank.wecamera.video;

/**
 * A interface to control record process.
 */
public interface RecordController extends RecordStopper, RecordCanceler {

    boolean isRecordStarted();

    RecordController whenRecordStarted(RecordStartListener recordStartListener);

    RecordController whenRecordStopped(RecordStopListener recordStoppedListener);

    RecordStopper stopRecord();

    RecordCanceler cancelRecord();
}
