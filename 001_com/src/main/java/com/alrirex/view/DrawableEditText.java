/*
 * A composite of an EditText that fills the row and a clear icon to its right. The icon shows only
 * while the inner field has focus and holds text, and tapping it empties the field. Visibility is
 * recomputed from both a text watcher and a focus listener. That is why setOnFocusChangeListener
 * always installs a wrapper that calls showClear before any outer listener. Text, error and length
 * calls are forwarded to the inner field.
 */
package com.alrirex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 输入框加清除图标的组合控件：有内容且获得焦点时显示清除图标，点击清空。
 * 布局中的 android:text、hint、maxLength、inputType 用于内部的输入框。
 */
public class DrawableEditText extends LinearLayout {

	/**
	 * The order of this array fixes the TypedArray indices 0 to 3 read in the constructor.
	 */
	private static final int[] ATTRS = { android.R.attr.text, android.R.attr.hint, android.R.attr.maxLength,
			android.R.attr.inputType };

	private EditText editText;
	private ImageView clear;

	public DrawableEditText(Context context) {
		this(context, null);
	}

	public DrawableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			editText.setText(a.getText(0));
			editText.setHint(a.getText(1));
			// The -1 default marks maxLength as absent, so a limit is applied only when the
			// attribute is present and non-negative.
			if (a.getInt(2, -1) >= 0) {
				setMaxLength(a.getInt(2, -1));
			}
			editText.setInputType(a.getInt(3, InputType.TYPE_CLASS_TEXT));
			a.recycle();
		}
		clear = new ImageView(context);
		clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clear.setVisibility(GONE);
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		// Zero width with weight 1 gives the field all the space the icon leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Installs the focus wrapper with no outer listener, so the icon reacts to focus even if
		// no caller sets one.
		setOnFocusChangeListener(null);
	}

	private void showClear() {
		clear.setVisibility(editText.hasFocus() && editText.length() > 0 ? VISIBLE : GONE);
	}

	public EditText getEditText() {
		return editText;
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setError(CharSequence error) {
		editText.setError(error);
	}

	/**
	 * 限制最大输入长度
	 */
	public void setMaxLength(int maxLength) {
		// Replaces every filter on the field, so any filter set earlier is dropped.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * 焦点在内部输入框上，监听收到的视图为本控件
	 */
	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener l) {
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showClear();
				if (l != null) {
					l.onFocusChange(DrawableEditText.this, hasFocus);
				}
			}
		});
	}
}
