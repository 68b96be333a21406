/*
 * Adapter with empty bodies for every record callback, so a subclass overrides only what it needs;
 * onRecordIng receives a count of one-second ticks.
 */
package com.webank.mbank.wecamera.video;

public abstract class RecordListener implements RecordCancelListener, RecordStartListener, RecordStopListener {

    @Override
    public void onRecordStop(RecordResult result) {

    }

    @Override
    public void onRecordCancel(RecordResult recordStopResult) {

    }

    @Override
    public void onRecordStart(RecordResult recordResult) {

    }

    public void onRecordIng(int time){

    }


}
