/*
 * Shows a confirmation popup whose back button dismisses it and then forwards the click to the
 * listener passed in.
 */
package com.alrirex.view;

import android.content.Context;
import android.view.View;

import com.alrirex.app.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * 邀请好友提交成功的弹窗，"返回"按钮交给调用者的点击监听
 */
public class PopupFriendAddView extends BasePopupView {

	private View.OnClickListener itemsOnClick;

	public PopupFriendAddView(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		this.itemsOnClick = itemsOnClick;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.popup_friend_add;
	}

	@Override
	protected void onCreate() {
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the caller's listener runs; that listener must not
				// be null.
				dismiss();
				itemsOnClick.onClick(v);
			}
		});
	}
}
