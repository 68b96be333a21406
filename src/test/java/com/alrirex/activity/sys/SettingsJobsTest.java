/*
 * Covers the 我 tab's settings screens: account and security, system settings with a manual version
 * check and help pages, and feedback. Each test starts from `options()`, which logs in and opens
 * that tab. Assertions read the screen text, the Backend's recorded requests, or the URL the
 * WebView last loaded.
 */
package com.alrirex.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.DataUtil;
import com.alrirex.util.SysConstant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "My" tab's settings: account and security, system settings, the version check by hand, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private static Host options() {
		Host host = Host.login();
		host.steps("click tabButton5");
		return host;
	}

	@Test
	public void accountAndSecurityShowsThePhoneTheRealNameAndTheBoundAccounts() {
		String screen = options().step("click account_list_icon");
		// The phone, the verified real name and the bound WeChat and QQ names come from the
		// logged-in user's data. No Sina row is shown at all.
		assertTrue(screen, screen.contains("txtPhone: 13800000001") && screen.contains("txtRenzheng: 已认证"));
		assertTrue(screen, screen.contains("txtWeChat: 张三的微信") && screen.contains("txtQQ: zhangsan_qq"));
		assertFalse(screen, screen.contains("txtSina:"));
	}

	@Test
	public void aRejectedRealNameShowsAsFailed() {
		Host host = options();
		// The stored user record is replaced after login but before the screen opens. The screen
		// therefore shows this rejected verification instead of the login's verified one.
		DataUtil.putString(RuntimeEnvironment.getApplication(), "userInfoKey",
				"{\"Phone\":\"13800000001\",\"IsVerification\":\"0|1\",\"IdentPic\":\"a.jpg\",\"Remark\":\"照片不清晰\"}");
		String screen = host.step("click account_list_icon");
		assertTrue(screen, screen.contains("txtRenzheng: 认证失败"));
	}

	@Test
	public void checksForANewVersionByHandAndFallsBackToTheServersPackage() {
		Backend backend = new Backend();
		Host host = options();
		String screen = host.steps("click account_list_icon", "click \"系统设置\"", "click \"检查更新\"");
		// The version the Backend reports is 1.0, so the manual check reports that no update is
		// needed.
		assertTrue(screen, screen.contains("txtDesc: 当前已经是最新版本") && screen.contains("txtDesc2: 最新版本号：1.0"));
		List<String> asked = backend.sent("/index/GetVersion"); // the start's check (JSON), then this one (a form)
		assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("&DiySessionId=" + SysConstant.sessionId)));
		((CheckVersionActivity) host.screenActivity()).download(null); // no DownloadPath stored: the server's package
		screen = host.step("show");
		// Exactly one request goes for the server's package, and its failed download ends in the
		// failure toast.
		assertEquals(1, backend.sent("/Upload/alrirex.apk").size());
		assertTrue(screen, screen.contains("[toast] 下载新版本失败"));
	}

	@Test
	public void systemSettingsOpenTheirHelpPages() {
		Host host = options();
		String screen = host.steps("click account_list_icon", "click \"系统设置\"", "click \"隐私声明\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.HelpSystemActivity") && screen.contains("txtTitle: 隐私声明"));
		// The privacy entry opens the help screen with that title and loads the server's privacy
		// page into its WebView.
		assertEquals("http://app.vendor.example/index/Privacy", shadowOf((WebView) host.find("webView")).getLastLoadedUrl());
	}

	@Test
	public void sendsFeedbackOnlyWhenWritten() {
		Backend backend = new Backend();
		Host host = options();
		String screen = host.steps("click account_list_icon", "click \"系统设置\"", "click \"意见反馈\"", "click \"提交\"");
		// An empty feedback is refused before any request; the size check below confirms only the
		// written one was sent.
		assertTrue(screen, screen.contains("[toast] 请输入反馈意见"));
		screen = host.steps("type txtFeed 扫码付款很方便", "click \"提交\"");
		// After a successful submit the feedback screen closes, leaving SettingActivity in front.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.SettingActivity") && screen.contains("[toast] 反馈成功"));
		List<String> sent = backend.sent("/MemberFeedback/Submit");
		assertTrue(sent.toString(), sent.size() == 1 && sent.get(0).contains("Content=扫码付款很方便"));
	}
}
