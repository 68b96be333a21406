/*
 * Wraps a platform DatePicker in an alert dialog whose day, month and year columns can each be
 * hidden. The constructor builds and trims the picker. On the positive button, the picked day
 * becomes a Date that goes to the callback. Either button then dismisses the dialog.
 */
package com.alrirex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 年/月/日选择对话框，可隐藏日、月或年；确定时回调所选日期
 */
public class DateTimeDialogOnlyYMD extends AlertDialog implements DialogInterface.OnClickListener {

	public interface MyOnDateSetListener {
		void onDateSet(Date date, int year);
	}

	private DatePicker datePicker;
	private MyOnDateSetListener listener;

	public DateTimeDialogOnlyYMD(Context context, MyOnDateSetListener callBack, boolean isDayVisible,
			boolean isMonthVisible, boolean isYearVisible) {
		super(context);
		this.listener = callBack;
		datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		// Days later than the moment the dialog is built cannot be picked.
		datePicker.setMaxDate(System.currentTimeMillis());
		hideField(isDayVisible, "day");
		hideField(isMonthVisible, "month");
		hideField(isYearVisible, "year");
		setView(datePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	private void hideField(boolean visible, String name) {
		if (visible) {
			return;
		}
		// Finds the picker's inner column by its framework id name. If the name resolves to 0 or
		// no such view exists in this picker, the column simply stays visible.
		int id = Resources.getSystem().getIdentifier(name, "id", "android");
		View field = id == 0 ? null : datePicker.findViewById(id);
		if (field != null) {
			field.setVisibility(View.GONE);
		}
	}

	/**
	 * 未显示时显示，已显示时关闭
	 */
	public void hideOrShow() {
		if (isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && listener != null) {
			// Clearing focus lets a column that is still being edited apply its value before the
			// fields are read.
			datePicker.clearFocus();
			Calendar calendar = Calendar.getInstance();
			// Calendar.set keeps the current time of day, and the month stays 0-based as the
			// picker returns it.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			listener.onDateSet(calendar.getTime(), datePicker.getYear());
		}
		dismiss();
	}
}
