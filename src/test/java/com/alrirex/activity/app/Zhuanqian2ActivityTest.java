/*
 * Exercises the earnings tab reached through tab 2 after login. It covers the account amounts that
 * are masked and revealed, resuming the operator application, a second member's car-club
 * application, and the share chooser. Requests are checked through a Backend created before login,
 * so its records include the first calls. Screen assertions match text fragments, including
 * trailing newlines where the exact end of a value matters.
 */
package com.alrirex.activity.app;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earnings tab (tab 2): its gold plaza account, the CER application it resumes, and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class Zhuanqian2ActivityTest {

	/**
	 * Each test starts logged in with tab 2 selected.
	 */
	private static Host onTab2() {
		Host host = Host.login();
		host.steps("click tabButton2");
		return host;
	}

	@Test
	public void showsTheAccountCutToTwoDecimalsAndRevealsTodaysEarningsWithTheEye() {
		Host host = onTab2();
		String screen = host.screen();
		// txtAccount1 is matched up to its newline, so a value carrying more than two decimals
		// would fail. Today's earnings start masked as ****.
		assertTrue(screen, screen.contains("txtAccount1: ￥36.88\n") && screen.contains("txtAccount3: ￥12.50") && screen.contains("txtAccount4: ****"));
		// The eye icon toggles: the first click reveals today's earnings and the second click
		// hides them again.
		screen = host.step("click mIvzhuanqian_yanjing");
		assertTrue(screen, screen.contains("txtAccount4: 5.20"));
		screen = host.step("click mIvzhuanqian_yanjing");
		assertTrue(screen, screen.contains("txtAccount4: ****"));
	}

	@Test
	public void resumesTheCerApplicationAtItsStage() {
		Backend backend = new Backend();
		String screen = onTab2().step("click \"运营商申请\"");
		// The application resumes directly on ApplyCERMianshiActivity, not at the start of the
		// form.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.cer.ApplyCERMianshiActivity"));
		// The lookup that decides where to resume is sent with the logged-in member's id.
		assertTrue(backend.sent("/tApplyagent_CER/SearchList").get(0).contains("MemberID=1001"));
	}

	@Test
	public void aMemberOutsideTheCarClubAppliesFromItsIntroductionThroughThisTab() {
		Backend backend = new Backend();
		// A second account logs in. For this one, the 爱车 entry opens the introduction screen
		// rather than the form.
		Host host = Host.login("lisi", "654321");
		String screen = host.steps("click \"爱车\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.srd.SRDInfoActivity"));
		screen = host.step("click \"立即申请\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.srd.ApplySRDAddActivity"));
		host.steps("type txtAgentNo 1234567", "click txtBrandModel", "click \"奥迪\"", "click \"A6L\"", "type txtLicensePlate C12345", "click ckBox",
				"click \"提交申请\"");
		String sent = backend.last("/tApplyagent_SRD/AddJson");
		// The plate is posted with a province prefix added in front of the typed text, and brand
		// and model are joined with a comma.
		assertTrue(sent, sent.contains("LicensePlate=苏C12345") && sent.contains("BrandModel=奥迪,A6L") && sent.contains("MemberID=1002"));
	}

	@Test
	public void sharingTheDownloadLinkHandsItToTheSystemAndLeavesTheTabAsItWas() {
		String screen = onTab2().step("click \"分享\"");
		// The tab remains on top under MainActivity, while the chooser intent leaves the app
		// carrying the share text as EXTRA_TEXT.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.MainActivity > com.alrirex.activity.app.Zhuanqian2Activity"));
		assertTrue(screen, screen.contains("[outside the app] Intent { act=android.intent.action.CHOOSER")
				&& screen.contains("android.intent.extra.TEXT=购物、广告、投资、服务。智慧生活，集无限智慧，享品质生活！下载地址：http://app.download.example/index/downloadapp"));
	}
}
