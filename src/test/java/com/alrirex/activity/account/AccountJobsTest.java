/*
 * Robolectric tests of the accounts reached from tab 5. Each test is built by mine(), which logs
 * in, opens the tab and runs any extra steps. Host.has checks screens and requests against text
 * fragments. backend.last reads a recorded request for a path, so account type, month, ids,
 * payment codes and passwords can be checked. The card-opening tests expect the payment to fail
 * and check what was and wasn't sent.
 */
package com.alrirex.activity.account;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The accounts reached from tab 5 (我): statements, points, credit, total assets, card bag, large recharges. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * A fresh Backend for each test, since JUnit creates a new instance of the class for every
	 * test method.
	 */
	private final Backend backend = new Backend();
	/**
	 * Set by mine(); tests use it only after mine() has returned.
	 */
	private Host host;

	/** Logs in, opens tab 5, then runs the steps; returns the last screen. */
	private String mine(String... steps) {
		host = Host.login();
		host.steps("click tabButton5");
		return host.steps(steps);
	}

	@Test
	public void a1TheStatementOfAnAccountAndAMonth() {
		String s = mine("click txtAccount1", "show");
		has(s, "AccountActivity", "账户充值", "+500.00", "提现到银行卡", "支出  ¥ 258.00", "收入  ¥ 500.00");
		String ledger = backend.last("/My_Account/GetAccountLedger");
		// The first ledger page asks for the base account, page 1 and 10 rows.
		assertTrue(ledger, ledger.contains("AccountType=Base") && ledger.contains("page=1") && ledger.contains("rows=10"));
		host.steps("click mLnaccount_time", "click \"确定\"");
		String month = backend.last("/My_Account/GetAccountLedger");
		// Confirming the month picker adds a YearMonth of the form yyyy-MM, either last or
		// followed by further parameters; (?s) lets .* cross line breaks in the request.
		assertTrue(month, month.matches("(?s).*YearMonth=\\d{4}-\\d{2}(&.*|$)"));
	}

	@Test
	public void a1TheExperienceAccountShowsAsSelected() {
		has(mine("click txtAccount3", "show"), "注册赠送体验金", "收入  ¥ 68.00");
		// The spinner shows the experience account as selected when the ledger is opened from
		// txtAccount3.
		assertEquals("体验账户", ((Spinner) host.find("txtAccountBase1")).getSelectedItem());
	}

	@Test
	public void a2ThePointsLedger() {
		has(mine("click txtAccount4"), "AccountCreditsActivity", "购物赠送 | 购买枸杞养生茶 | 2024-05-01 10:30 | +17", "积分转赠", "-50");
		assertTrue(backend.last("/My_Account/GetAccountLedger").contains("AccountType=Credits"));
	}

	@Test
	public void a3TheCreditLineAndItsLedgers() {
		has(mine("click \"信用额度\""), "CreditActivity", "txtDebit: 5000.00", "txtAmount: 1234.50");
		has(host.step("click \"信易通消费明细\""), "AccountLedgerActivity", "信易通消费", "-121", "信用还款");
		has(host.steps("back", "click \"信用明细\""), "AccountLimitActivity", "初始授信", "+4000");
		has(host.steps("back", "click \"规则说明\""), "HelpSystemActivity");
	}

	@Test
	public void a4TheTotalAssetsChart() {
		mine("click totalMoney");
		assertTrue(host.screenActivity() instanceof AccountTotalMoneyActivity);
		// The total-assets screen gets its data as string extras: a total of 1588.50, and price2
		// of 300.00, which matches the second account's balance on tab 5.
		assertEquals("1588.50", host.screenActivity().getIntent().getStringExtra("total"));
		assertEquals("300.00", host.screenActivity().getIntent().getStringExtra("price2"));
	}

	@Test
	public void a5TheCardBagSplitsPhysicalAndDigitalCards() {
		String s = mine("click \"卡包\"");
		// The physical list has one row; the digital tab lists two, one of them not yet opened.
		has(s, "AccountCardBaoActivity", "listView1: list of 1", "row 0: 6200 0010 0100 0888");
		has(host.step("click \"数字卡\""), "listView1: list of 2", "暂未开通", "6200 0010 0100 0666");
		has(host.step("click \"暂未开通\""), "ApplyCardInfoActivity");
		host.step("back");
		// After going back, no receiver for action.finish.intent may remain registered with the
		// application.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			assertFalse("released when closed", w.getIntentFilter().hasAction("action.finish.intent"));
	}

	@Test
	public void a6OpensACardAndPaysThroughAlipayWhichAnswersUnpaid() {
		mine("click \"卡包\"", "click \"数字卡\"", "click \"暂未开通\"");
		String s = host.step("click \"立即开通\"");
		has(s, "ApplyCardConfirmActivity", "txtMoney: 待支付199.00元", "yaoqing_name: 李四", "txtDeliveryName: 张三(13800000001)");
		// The failed payment stops before ComfirmMoney is sent, while CheckParentInfo was sent
		// with a phone number.
		has(host.steps("click \"支付宝支付\"", "click txt_pay"), "[toast] 支付失败");
		assertTrue(backend.last("/CERS_Account/CheckParentInfo").contains("Phone=13900000002"));
		assertTrue(backend.sent("/CERS_Account/ComfirmMoney").isEmpty());
	}

	@Test
	public void a6OpensACardWithAnActivationCodeWhichTheServerRefuses() {
		// Picks the activation-code option before paying; the code is then typed and confirmed.
		mine("click \"卡包\"", "click \"数字卡\"", "click \"暂未开通\"", "click \"立即开通\"", "click \"激活码\"", "click txt_pay");
		host.steps("type mEthehuos_remark JH2024", "click mTvhehuos_queding");
		// host.pay enters the payment password; the server refuses the code, and the confirm
		// screen stays open.
		has(host.pay("123456"), "ApplyCardConfirmActivity", "[toast] 兑换码无效");
		// The refused request still carries pay type CP, the code, the password and parent id
		// 1002.
		has(backend.last("/CERS_Account/ComfirmMoney"), "payType=CP", "CodeNo=JH2024", "PayPwd=123456", "ParentId=1002");
	}

	@Test
	public void a7TheLargeRechargesAndTheirTimeline() {
		String s = mine("click \"大额充值记录\"");
		has(s, "BigRechargeListActivity", "银行转账 | 2024-05-03 09:30 | +20000.00 | 待审核", "+50000.00 | 审核通过");
		// Opens the row at index 1. Its details show a two-step timeline, and the logs request
		// carries that record's id, LF01.
		s = host.step("item mXRbigrecharge_recy 1");
		has(s, "BigRechargeDetailsActivity", "充值详情", "row 0: 审核通过", "row 1: 待审核");
		assertTrue(backend.last("/My_Finance/LargeFinancesLogs").contains("mMemberLargeFinanceId=LF01"));
	}

	@Test
	public void a8TheProgressOfAFinanceApplication() {
		// The same details screen, opened with type=jinfu, shows a finance application's progress
		// fetched by MemberFinanceID.
		String s = mine("open account.BigRechargeDetailsActivity type=jinfu mMemberLargeFinanceId=F2001");
		has(s, "BigRechargeDetailsActivity", "进度查询", "审核驳回", "收入证明不清晰，请重新上传", "信息待审核");
		assertTrue(backend.last("/My_Finance/GetFinanceProgress").contains("MemberFinanceID=F2001"));
	}
}
