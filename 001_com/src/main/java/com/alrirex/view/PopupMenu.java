/*
 * Drops down a list of five sort options below a chosen view and reports the picked option. The
 * constructor builds one text row per option, tagging each with its index; a click turns that
 * index into both the matching enum constant and the option's text, calls the listener, then
 * closes the popup.
 */
package com.alrirex.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 商品排序菜单：在指定视图下方弹出，选择后回调所选项及其文字
 */
public class PopupMenu extends PopupWindow implements View.OnClickListener {

	/**
	 * The constants are in the same order as ITEMS, so one index selects both.
	 */
	public enum MENUITEM {
		ITEM1, ITEM2, ITEM3, ITEM4, ITEM5
	}

	public interface OnItemClickListener {
		void onClick(MENUITEM item, String value);
	}

	private static final String[] ITEMS = { "综合排序", "新品优先", "销售最高", "价格从低到高", "价格从高到低" };

	private Activity activity;
	private OnItemClickListener listener;

	public PopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < ITEMS.length; i++) {
			TextView item = new TextView(activity);
			item.setText(ITEMS[i]);
			item.setPadding(30, 25, 30, 25);
			// The tag holds the row index that onClick casts back to Integer.
			item.setTag(i);
			item.setOnClickListener(this);
			content.addView(item);
		}
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable with a transparent background lets a touch outside
		// the menu dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 在 id 为 viewId 的视图下方显示
	 */
	public void showLocation(int viewId) {
		// viewId must belong to the activity's current layout, since showAsDropDown needs the
		// anchor view.
		showAsDropDown(activity.findViewById(viewId));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (listener != null) {
			listener.onClick(MENUITEM.values()[index], ITEMS[index]);
		}
		// The menu closes after every click, whether or not a listener is set.
		dismiss();
	}
}
