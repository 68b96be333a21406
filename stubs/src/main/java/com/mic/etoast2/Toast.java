/*
 * Replacement for EToast2's Toast (served by no registry): a system toast that takes its duration
 * in milliseconds (over 2000 ms shows long).
 */
package com.mic.etoast2;

import android.content.Context;

public class Toast {
    private final android.widget.Toast toast;

    private Toast(android.widget.Toast toast) {
        this.toast = toast;
    }

    public static Toast makeText(Context context, CharSequence text, int durationMillis) {
        return new Toast(android.widget.Toast.makeText(context, text,
                durationMillis > 2000 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT));
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    public void show() {
        toast.show();
    }
}
