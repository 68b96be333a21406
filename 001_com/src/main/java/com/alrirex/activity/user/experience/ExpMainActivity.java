/*
 * Hosts four activities as the tabs of a TabHost and swaps the hidden built-in strip for four
 * custom LinearLayout buttons. Each button's click is mapped to a position from 0 to 3, which
 * matches the order the tabs were added. setTabSelect restyles all four buttons and then switches
 * the TabHost to that position. Each button must hold an ImageView at child 0 and a TextView at
 * child 1, because both styling methods cast those children directly.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrirex.activity.common.BaseTabActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.app.R;

@SuppressLint("NewApi")
public class ExpMainActivity extends BaseTabActivity implements IResultCode {
	TabHost tabHost;
	TabWidget tabWidget;
	private LinearLayout tabButton1, tabButton2, tabButton3, tabButton4;
	/**
	 * Records the last selected position; onCreate overwrites the initial 1 with 0 through
	 * setTabSelect.
	 */
	private int currIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_main);
		tabHost = this.getTabHost();
		tabWidget = getTabWidget();
		// The built-in strip is switched off because selection is shown by restyling the custom
		// buttons instead.
		tabWidget.setStripEnabled(false);
		// 添加tab_1
		Intent intent = new Intent();
		intent.setClass(this, ExpDefaultActivity.class);
		// The order of addTab calls fixes the positions 0 to 3 that setCurrentTab later receives;
		// the spec tags are not used for switching.
		tabHost.addTab(tabHost.newTabSpec("exp_default").setIndicator("首页").setContent(intent));
		Intent intent2 = new Intent();
		intent2.setClass(this, ExpBusActivity.class);
		tabHost.addTab(tabHost.newTabSpec("exp_bus").setIndicator("购物车").setContent(intent2));

		Intent intent3 = new Intent();
		intent3.setClass(this, ExpMineActivity.class);
		tabHost.addTab(tabHost.newTabSpec("exp_mine").setIndicator("我的").setContent(intent3));
		// 添加tab_4
		Intent intent4 = new Intent();
		intent4.setClass(this, ExpMoreActivity.class);
		tabHost.addTab(tabHost.newTabSpec("exp_more").setIndicator("更多").setContent(intent4));
		tabButton1 = (LinearLayout) findViewById(R.id.tabButton1);
		tabButton2 = (LinearLayout) findViewById(R.id.tabButton2);
		tabButton3 = (LinearLayout) findViewById(R.id.tabButton3);
		tabButton4 = (LinearLayout) findViewById(R.id.tabButton4);
		tabButton1.setOnClickListener(new OnTabChangeListener());
		tabButton2.setOnClickListener(new OnTabChangeListener());
		tabButton3.setOnClickListener(new OnTabChangeListener());
		tabButton4.setOnClickListener(new OnTabChangeListener());
		// Starts on the first tab and gives it its highlighted style.
		setTabSelect(tabButton1, 0);
	}

	/**
	 * Maps the clicked button's id to a tab position; clicks from any other id change nothing.
	 */
	class OnTabChangeListener implements View.OnClickListener {


		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tabButton1) {
				setTabSelect(v, 0);
			} else if (v.getId() == R.id.tabButton2) {
				setTabSelect(v, 1);
			} else if (v.getId() == R.id.tabButton3) {
				setTabSelect(v, 2);
			} else if (v.getId() == R.id.tabButton4) {
				setTabSelect(v, 3);
			}
		}
	}

	/**
	 * Every button is reset first so that only the clicked one stays highlighted; it then gets the
	 * red background, white text and its pressed icon.
	 */
	private void setTabSelect(View v, int position_) {
		resetTab(tabButton1, R.drawable.tab_exp_icon_1);
		resetTab(tabButton2, R.drawable.tab_exp_icon_2);
		resetTab(tabButton3, R.drawable.tab_exp_icon_3);
		resetTab(tabButton4, R.drawable.tab_exp_icon_4);

		LinearLayout lin = (LinearLayout) v;
		lin.setBackgroundColor(getResources().getColor(R.color.bg_tab_exp_red));

		((TextView) (lin.getChildAt(1))).setTextColor(getResources().getColor(R.color.white));
		// Defaults to the first pressed icon, so position 0 needs no change in its branch, and any
		// position outside 0 to 3 also keeps this icon.
		int image_res = R.drawable.tab_exp_icon_1_pressed;
		if (position_ == 0) {
		} else if (position_ == 1) {
			image_res = R.drawable.tab_exp_icon_2_pressed;
		} else if (position_ == 2) {
			image_res = R.drawable.tab_exp_icon_3_pressed;
		} else if (position_ == 3) {
			image_res = R.drawable.tab_exp_icon_4_pressed;
		}
		((ImageView) (lin.getChildAt(0))).setImageDrawable(getResources().getDrawable(image_res));

		tabHost.setCurrentTab(position_);

		currIndex = position_;
	}

	/**
	 * Undoes the highlight: normal icon, red text, and an empty BitmapDrawable as the background
	 * to clear the red fill.
	 */
	private void resetTab(View v, int id) {
		LinearLayout lin = (LinearLayout) v;
		((ImageView) (lin.getChildAt(0))).setImageDrawable(getResources().getDrawable(id));
		((TextView) (lin.getChildAt(1))).setTextColor(getResources().getColor(R.color.bg_tab_exp_red));
		lin.setBackground(new BitmapDrawable());
	}
}
