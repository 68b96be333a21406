/*
 * Replacement for XRefreshView's XScrollView (XRefreshView is served by no registry): a ScrollView
 * to put inside an XRefreshView.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {
    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
