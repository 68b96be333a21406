/*
 * Shows an AddressSelector in a dialog at the bottom of the screen, at full width and 60% of the
 * screen height. The static show method builds one, sets its listener, shows it and remembers it
 * so the static dismisss can close it later.
 */
package com.alrirex.view.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alrirex.app.R;

/**
 * 屏幕底部弹出的地区选择对话框（内容为 AddressSelector），默认选到街道
 */
public class BottomDialog extends Dialog {

	// 通过静态 show 打开的对话框
	private static BottomDialog dialog;

	private AddressSelector selector;

	public BottomDialog(Context context) {
		// Without a level the selector goes down to streets.
		this(context, AddressSelector.Level.FOUR);
	}

	public BottomDialog(Context context, AddressSelector.Level level) {
		super(context, R.style.dialog);
		selector = new AddressSelector(context, level);
		setContentView(selector.getView());
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// On a 1920 px tall screen the dialog is 1152 px high.
		params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6);
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
	}

	public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
		selector.setOnAddressSelectedListener(listener);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the dialog currently remembered is cleared, so an older one detaching does not drop
		// a newer reference.
		if (dialog == this) {
			dialog = null;
		}
	}

	public static BottomDialog show(Context context, OnAddressSelectedListener listener,
			AddressSelector.Level level) {
		// Each call replaces the remembered dialog with the new one.
		dialog = new BottomDialog(context, level);
		dialog.setOnAddressSelectedListener(listener);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭由静态 show 打开的对话框
	 */
	public static void dismisss() {
		// Calling it with no remembered dialog does nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
