package com.alrirex.activity;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens that nothing in the app starts (the former "consume" and "resources" tabs, the pay result): opened as a host would. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void theConsumeAndResourcesMenusOpenTheirScreens() {
		Host host = Host.login();
		String screen = host.steps("open XiaoFeiActivity", "click \"体验\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.experience.ExpMainActivity"));
		screen = host.steps("back", "open ZiYuanActivity", "click \"好友管理\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.FriendManagerActivity"));
	}

	@Test
	public void thePayResultShowsWhatThePaymentReturned() {
		String screen = new Host(null).launch().step("open PayResultActivity jifen=+58积分 hongbao=+1.50元");
		assertTrue(screen, screen.contains("tvJifen: +58积分") && screen.contains("tvHongbao: +1.50元"));
	}
}
