/*
 * Registers a single receiver between startWatch and stopWatch and turns the broadcast's reason
 * extra into a call on whichever listener was set last. The watching flag keeps register and
 * unregister calls paired, and the listener may be set before or after watching starts.
 */
package com.webank.facelight.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells when the user presses the home key (or the recent-apps key, a long press of home on old
 * devices), read from the system's close-system-dialogs broadcast while watching.
 */
public class HomeKeyWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private OnHomePressedListener listener;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts with no listener or no reason are dropped, and any reason other than the
            // two below is ignored.
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 a receiver registered at runtime must state whether it is exported; this one
        // is not.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        watching = true;
    }

    public void stopWatch() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException, so a stop without a start, or a second stop, is harmless.
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }
}
