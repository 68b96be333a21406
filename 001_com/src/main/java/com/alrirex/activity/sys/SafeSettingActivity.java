/*
 * Shows the security settings layout and offers two ways into the password update screen, which
 * differ only in the updateType extra: "login" for the login password and "ele" for the
 * transaction password. Both start with request code 100, but this activity handles no result.
 */
package com.alrirex.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.PasswordUpdateActivity;
import com.alrirex.app.R;

/**
 * 安全设置
 * 
 */
public class SafeSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_safe_setting);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param view
	 */
	public void toUpdatePwd(View view) {
		Intent intent = new Intent(SafeSettingActivity.this,
				PasswordUpdateActivity.class);
		intent.putExtra("updateType", "login");
		startActivityForResult(intent, 100);
	}

	/**
	 * 修改交易密码
	 * 
	 * @param view
	 */
	public void toUpdateElePwd(View view) {
		Intent intent = new Intent(SafeSettingActivity.this,
				PasswordUpdateActivity.class);
		intent.putExtra("updateType", "ele");
		startActivityForResult(intent, 100);
	}

}
