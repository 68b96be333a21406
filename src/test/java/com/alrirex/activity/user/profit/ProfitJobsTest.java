/*
 * One Robolectric test goes from tab 5 through the account list to the income screen, checks its
 * three totals, then opens the income list and applies a status filter and then a type filter.
 * Each filter reloads the list, so the GetAgentIncomeList requests are read by index: the first is
 * the unfiltered load, the second carries Status=N and the third IncomeType=TJ.
 */
package com.alrirex.activity.user.profit;

import static org.junit.Assert.assertTrue;

import com.alrirex.activity.user.UserJobs;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27 agent income: the totals and the list with its filters. */
@RunWith(RobolectricTestRunner.class)
public class ProfitJobsTest {

	@Test
	public void showsIncomeTotalsAndFiltersTheList() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click tabButton5", "click account_list_icon", "click \"收益\"");
		assertTrue(screen, screen.contains("txtTodayAmount: ￥12.50") && screen.contains("txtOpenAmount: ￥86.00") && screen.contains("txtTotal: ￥1024.30"));
		screen = host.step("click \"收益明细\"");
		assertTrue(screen, screen.contains("row 0: SOD魔力酶体验店代理收益 | ￥12.50 | 2024-05-12 09:00 | 待结算") && screen.contains("row 2: 资源银行代理收益"));
		screen = host.step("click \"待结算\"");
		// The 待结算 filter keeps only pending rows, so the resource bank row drops out.
		assertTrue(screen, screen.contains("row 0: SOD魔力酶体验店代理收益") && !screen.contains("资源银行代理收益"));
		assertTrue(backend.sent("/My_Account/GetAgentIncomeList").get(1).contains("Status=N"));
		screen = host.steps("click \"收益类型\"", "click \"推荐奖励\"");
		// The type filter replaces the rows with recommendation rewards, so the SOD income row is
		// gone.
		assertTrue(screen, screen.contains("row 0: 推荐会员注册奖励") && !screen.contains("SOD魔力酶体验店代理收益"));
		assertTrue(backend.sent("/My_Account/GetAgentIncomeList").get(2).contains("IncomeType=TJ"));
	}
}
