package com.alrirex.thread.task;

import android.os.Handler;
import android.os.Message;

/**
 * doInBackground runs on this thread. Unless cancel() was called, onPostExecute then runs through
 * handler on the thread that created the instance.
 */
public abstract class AsyncTask extends Thread {
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!cancelled) {
                onPostExecute(result);
            }
        }
    };
    String[] params;
    String result; // async task result
    volatile boolean cancelled = false; // was cancel() called

    public AsyncTask() {

    }

    @Override
    public void run() {
        result = doInBackground(params);
        handler.sendEmptyMessage(0);
    }

    public void execute(String... params) {
        this.params = params;
        // Thread.start works only once, so each instance executes once.
        this.start();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        try {
            interrupt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cancelled = true;
    }

    protected void onPostExecute(String result) {

    }

    public abstract String doInBackground(String[] params);
}
