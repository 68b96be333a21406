/*
 * Loads the logged-in user's map once in onCreate. Its Account value is the invitation code: it is
 * shown on screen and put into the share text. showShare is a click handler that builds a one-key
 * share using the download address as title link, page and site link.
 */
package com.alrirex.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.LoginManager;

import java.util.Map;

/**
 * 分享页面：显示我的邀请码，分享时附上下载地址和邀请码。
 */
public class ShareActivity extends BaseActivity {
	Map<String, String> user = null;
	/**
	 * One download address, reused for the title link, the text, the page URL and the site URL.
	 */
	String ShareUrl = "http://app.shop-portal.example/index/downloadapp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_share);
		user = LoginManager.getSysUserInfo(this);
		setTextView(R.id.txtAccount, "我的邀请码：" + user.get("Account"));
	}

	/**
	 * Reads MemberName and Account from the map loaded in onCreate, so it relies on onCreate
	 * having run.
	 */
	public void showShare(View v) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(user.get("MemberName") + "邀请你下载安装信易智慧生活APP");
		oks.setTitleUrl(ShareUrl);
		oks.setText("分享机会、快乐、财富，下载并安装\"信易智慧生活\"，我的邀请码:"
				+ user.get("Account") + "," + ShareUrl);
		oks.setUrl(ShareUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(ShareUrl);
		// 启动分享GUI
		oks.show(this);
	}
}
