/*
 * Robolectric tests of the Mine tab, each starting from mine(), which logs in and opens tab 5.
 * They cover the account totals with the base balance stored in preferences, the total-assets
 * screen, buying a finance product and the finance page's back button. The purchase goes through
 * an in-app link from the web view, an agreement checkbox and a six-digit keypad. The server
 * refuses it for lack of balance while the request records the count and password.
 */
package com.alrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.DataUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The "My" tab's jobs: the accounts overview, income statistics, buying a finance product. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	private static Host mine() {
		Host host = Host.login();
		host.steps("click tabButton5");
		return host;
	}

	@Test
	public void theMyTabShowsTheAccountsAndTheIncomeStatistics() {
		Host host = mine();
		String screen = host.step("show");
		assertTrue(screen, screen.contains("totalMoney: 1588.50元") && screen.contains("txtAccount1: ￥1200.50")
				&& screen.contains("txtAccount2: ￥300.00") && screen.contains("txtAccount3: ￥88.00") && screen.contains("txtAccount4: 520"));
		// Loading the tab stores the base account's balance in preferences under _base.
		assertEquals("1200.50", DataUtil.getString(RuntimeEnvironment.getApplication(), "_base"));
		screen = host.step("click totalMoney");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.account.AccountTotalMoneyActivity")
				&& screen.contains("zongZiChan: 1588.50") && screen.contains("account1: 1200.50") && screen.contains("txtTodayAmount: 12.50"));
	}

	@Test
	public void buysAFinanceProductWhichTheServerLeavesUnpaid() {
		Backend backend = new Backend();
		Host host = mine();
		host.steps("click \"金融理财\"");
		// The finance entry loads its index page into the web view; Robolectric's shadow reports
		// the last URL loaded.
		assertEquals("http://api.finance-portal.example/Finance/index/1001", shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
		// A custom-scheme link from the page opens the native product screen. A count of 2 shows
		// 20000.00 in total and 2400.00 in interest.
		String screen = host.steps("link webview xl://managemoney:8888/JumpHtml", "type count 2");
		assertTrue(screen, screen.contains("title: 信易稳盈一年期") && screen.contains("lixi: 2400.00") && screen.contains("totalMoney: ￥20000.00"));
		screen = host.step("click payTouZi");
		// Paying before the agreement is accepted only shows a reminder toast.
		assertTrue(screen, screen.contains("[toast] 请阅读合伙经营协议书"));
		host.steps("click \"我已阅读《合伙经营协议书》\"", "click \"同意\"", "click payTouZi");
		for (char digit : "123456".toCharArray()) {
			screen = host.step("click \"" + digit + "\"");
		}
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.JumpHtmlActivity") && screen.contains("[toast] 账户余额不足，认购未完成"));
		List<String> sent = backend.sent("/My_Finance/ApplyPurchase");
		// Count and password are sent together as form fields in the last purchase request.
		assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("Num=2&PayPwd=123456"));
	}

	@Test
	public void theFinancePagesBackButtonGoesBackThroughItsHistory() {
		Host host = mine();
		host.step("click \"金融理财\"");
		ShadowWebView web = shadowOf((WebView) host.find("webview")); // the pages a user went through
		web.pushEntryToHistory("http://api.finance-portal.example/Finance/index/1001");
		web.pushEntryToHistory("http://api.finance-portal.example/Finance/list");
		web.pushEntryToHistory("http://api.finance-portal.example/Finance/detail/8");
		// After one back press the screen is still XinYiJinFuActivity, so the press stepped back
		// through the page history instead of closing the screen.
		String screen = host.step("click \"返回\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.XinYiJinFuActivity"));
	}
}
