/*
 * Robolectric tests of the tab shell after login: the version check sent at startup, the screen
 * each of the five tab buttons opens, and the two ways to log out. Each test starts from
 * Host.login(). Logout is confirmed by the remembered password being cleared to empty and, in one
 * test, by a fresh launch staying on LoginActivity.
 */
package com.alrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.LoginManager;
import com.alrirex.util.SysConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab shell after logging in: its version check, its five tabs, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Host loggedIn() {
		Host host = Host.login();
		return host;
	}

	@Test
	public void checksTheVersionAndOpensEachOfTheFiveTabs() {
		Backend backend = new Backend();
		Host host = loggedIn();
		String screen = host.screen();
		// The home page must show with no dialog open over it.
		assertTrue(screen, screen.contains("guangbo1title: 会员直播：新品体验课") && !screen.contains("[dialog]"));
		// The version request is picked from the shared log by this app's session id. It is JSON
		// with AppId 1 and a VersionCode field.
		String version = backend.sent("/index/GetVersion").stream().filter(r -> r.contains(SysConstant.sessionId)).findFirst().get();
		assertTrue(version, version.contains("\"AppId\":\"1\"") && version.contains("\"VersionCode\""));
		screen = host.step("click tabButton2");
		assertTrue(screen, screen.contains("> com.alrirex.activity.app.Zhuanqian2Activity") && screen.contains("txtAccount1: ￥36.88"));
		screen = host.step("click tabButton3");
		assertTrue(screen, screen.contains("> com.alrirex.activity.user.experience.ExpDefaultActivity") && screen.contains("枸杞养生茶"));
		screen = host.step("click tabButton4");
		assertTrue(screen, screen.contains("> com.alrirex.activity.app.ZanqianActivity") && screen.contains("李四"));
		screen = host.step("click tabButton5");
		assertTrue(screen, screen.contains("> com.alrirex.activity.MineActivity") && screen.contains("totalMoney: 1588.50元"));
		// Splitting on the name and subtracting one counts how often it appears; the Mine tab must
		// show it exactly once, and no not-logged-in text.
		assertEquals(screen, 1, screen.split("txtName: 张三").length - 1);
		assertFalse(screen, screen.contains("您未登录"));
	}

	@Test
	public void logsOutFromTheMineTabAndTheNextStartStaysOnTheLoginScreen() {
		Host host = loggedIn();
		String screen = host.steps("click tabButton5", "click \"退出登录\"", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity"));
		// Logout clears the remembered password to empty; the relaunch below must then stay on
		// LoginActivity.
		assertEquals("", LoginManager.getCurrentLoginInfo(host.top()).getRemeberLoginPwd());
		screen = new Host(null).launch().screen();
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity"));
	}

	@Test
	public void logsOutFromTheAccountSettings() {
		Host host = loggedIn();
		String screen = host.steps("click tabButton5", "click account_list_icon");
		// The settings icon opens OptionActivity, which has its own logout button behind the same
		// confirm dialog.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.OptionActivity"));
		screen = host.steps("click \"退出登录\"", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity"));
		assertEquals("", LoginManager.getCurrentLoginInfo(host.top()).getRemeberLoginPwd());
	}
}
