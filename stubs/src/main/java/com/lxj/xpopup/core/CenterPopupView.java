/*
 * Replacement for XPopup's CenterPopupView (served by no registry): a popup shown in the middle of
 * the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
