/*
 * A focusable, full-width popup around a given content view. It closes on an outside touch and
 * calls the OnCloseListener, if set, whenever it is dismissed by any path.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 以 contentView 为内容的弹出窗口，关闭时通知 OnCloseListener
 */
public class EPopupWindow extends PopupWindow {

	public interface OnCloseListener {
		void close();
	}

	private OnCloseListener onCloseListener;

	public EPopupWindow(Context context, View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
		// A non-null background is what lets outside touches dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (onCloseListener != null) {
					onCloseListener.close();
				}
			}
		});
	}

	public void setOnCloseListener(OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	/**
	 * gravity 为 Gravity.BOTTOM 时显示在 anchor 下方，否则显示在其上方
	 */
	public void show(View anchor, int gravity) {
		if (gravity == Gravity.BOTTOM) {
			showAsDropDown(anchor);
		} else {
			// The content is measured unconstrained so its height is known before showing. The y
			// offset then moves the popup from below the anchor to just above it; an anchor of 100
			// and content of 300 give -400.
			getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
		}
	}
}
