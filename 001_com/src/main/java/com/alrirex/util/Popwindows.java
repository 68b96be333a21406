/*
 * PopupWindow subclass that builds one of three bottom sheets chosen by a number: 1 is the address
 * lists, 2 is a product panel with price, stock, quantity and buttons, and 3 is a question panel
 * with an answer field. Each builder inflates its layout and puts its widgets in public fields for
 * the caller to fill and wire. setting() then shows the sheet at the bottom of the given parent
 * and dims the activity window until it is dismissed. Fields of the other modes stay null.
 */
package com.alrirex.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.view.MyListview;

/**
 * 弹出框
 */
public class Popwindows extends PopupWindow {
	public TextView jia, proname, price, close, number, jian, kucun;
	public ImageView shopimg;
	public ListView prolistview, datilistview, dislistview, citylistview;
	public TextView disname, cityname;
	public MyListview skugrid;
	public Button buy, car;

	private View view;
	WindowManager.LayoutParams params;

	public TextView datititle, datitijiao;
	public EditText daan;

	/**
	 * The popup is shown inside the constructor. Any number other than 1, 2 or 3 leaves it without
	 * content and not shown.
	 */
	public Popwindows(int i, Activity mContext, View view) {

		switch (i) {
		case 1:
			address(mContext, view);
			break;
		case 2:
			tiyaguan(mContext, view);
			break;
		case 3:
			golddati(mContext, view);
			break;
		}

	}

	public void tiyaguan(final Activity mContext, View view) {
		// The field holds the inflated content; the parameter is only the parent passed on to
		// setting.
		this.view = View.inflate(mContext, R.layout.pop_tiyanguan, null);

		shopimg = (ImageView) this.view.findViewById(R.id.mIvshoppop_img);
		price = (TextView) this.view.findViewById(R.id.mTvshoppop_price);
		number = (TextView) this.view.findViewById(R.id.number);
		kucun = (TextView) this.view.findViewById(R.id.mTvshoppop_kucun);
		car = (Button) this.view.findViewById(R.id.mBtshoppop_car);
		buy = (Button) this.view.findViewById(R.id.mBtshoppop_buy);
		close = (TextView) this.view.findViewById(R.id.mTvshoppop_finish);
		jia = (TextView) this.view.findViewById(R.id.mTvshoppop_jia);
		jian = (TextView) this.view.findViewById(R.id.mTvshoppop_jian);
		skugrid = (MyListview) this.view.findViewById(R.id.chicun);

		// Must run after the widgets are found, because setting() shows the popup at once.
		setting(mContext, view);
	}

	public void golddati(final Activity mContext, View view) {
		this.view = View.inflate(mContext, R.layout.pop_golddati, null);

		datilistview = (ListView) this.view
				.findViewById(R.id.mLvdatipop_listview);
		datitijiao = (TextView) this.view.findViewById(R.id.mTvdatipop_tijiao);
		datititle = (TextView) this.view.findViewById(R.id.mTvdatipop_title);
		daan = (EditText) this.view.findViewById(R.id.mEtdatipop_daan);

		setting(mContext, view);
	}

	public void address(final Activity mContext, View view) {
		this.view = View.inflate(mContext, R.layout.pop_address, null);

		dislistview = (ListView) this.view.findViewById(R.id.mLvaddpop_dis);
		citylistview = (ListView) this.view.findViewById(R.id.mLvaddpop_city);
		prolistview = (ListView) this.view.findViewById(R.id.mLvaddpop_pro);

		disname = (TextView) this.view.findViewById(R.id.mTvaddpop_dis);
		cityname = (TextView) this.view.findViewById(R.id.mTvaddpop_city);
		proname = (TextView) this.view.findViewById(R.id.mTvaddpop_pro);

		setting(mContext, view);
	}

	/**
	 * 对弹出框的设置
	 */
	private void setting(final Activity mContext, View view2) {
		setOutsideTouchable(true);
		setContentView(view);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0ffffff);
		setBackgroundDrawable(dw);

		setTouchable(true);
		setFocusable(true);
		// This replaces the ColorDrawable set above, so the popup shows with the PaintDrawable.
		setBackgroundDrawable(new PaintDrawable());
		setAnimationStyle(R.style.take_photo_anim);
		// Shown against the window of view2, centered at the bottom with no offset.
		showAtLocation(view2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		params = mContext.getWindow().getAttributes();
		// Dims the whole activity window to 70% while the popup is open.
		params.alpha = 0.7f;
		mContext.getWindow().setAttributes(params);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Brings the window back to full opacity however the popup is dismissed.
				params = mContext.getWindow().getAttributes();
				params.alpha = 1f;
				mContext.getWindow().setAttributes(params);
			}
		});
	}
}
