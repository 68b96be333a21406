package com.webank.facelight.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog with a title, a text and two buttons, set fluently. It cannot be cancelled by back or
 * a touch outside: one of the buttons must be chosen.
 */
public class TipDialog extends AlertDialog {

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private OnButtonClickListener listener;

    private final OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener == null) {
                return;
            }
            if (which == BUTTON_POSITIVE) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
    };

    public TipDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    public TipDialog withTitle(String title) {
        setTitle(title);
        return this;
    }

    public TipDialog withContent(String content) {
        setMessage(content);
        return this;
    }

    public TipDialog withConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, click);
        return this;
    }

    public TipDialog withCancelText(String text) {
        setButton(BUTTON_NEGATIVE, text, click);
        return this;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
