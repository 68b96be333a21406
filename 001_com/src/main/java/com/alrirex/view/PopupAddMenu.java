/*
 * Shows a popup menu of three add actions, each opening its own activity. onCreate wires the three
 * entries to this view as listener, and onClick maps the clicked id to an activity class, starts
 * it, then dismisses the popup.
 */
package com.alrirex.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alrirex.activity.ziyuan.CompanyAddActivity;
import com.alrirex.activity.ziyuan.FriendAdd2Activity;
import com.alrirex.activity.ziyuan.demand.AddMyDemandActivity;
import com.alrirex.app.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * "添加"弹出菜单：邀请好友、推荐企业、发布需求
 */
public class PopupAddMenu extends BasePopupView implements View.OnClickListener {

	public PopupAddMenu(Context context) {
		super(context);
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.popup_add_menu;
	}

	@Override
	protected void onCreate() {
		findViewById(R.id.addFriend).setOnClickListener(this);
		findViewById(R.id.addCompany).setOnClickListener(this);
		findViewById(R.id.addMyDemand).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the friend or company entry opens the demand screen.
		Class<?> target;
		if (v.getId() == R.id.addFriend) {
			target = FriendAdd2Activity.class;
		} else if (v.getId() == R.id.addCompany) {
			target = CompanyAddActivity.class;
		} else {
			target = AddMyDemandActivity.class;
		}
		// The activity is started from the popup's context before the popup dismisses itself.
		getContext().startActivity(new Intent(getContext(), target));
		dismiss();
	}
}
