/*
 * Runs the money jobs of the user area from a fresh login: recharge, large recharge with a
 * voucher, withdrawal and its accounts and records, transfer, phone top-up and utilities. Payments
 * that need a password end with the six keypad taps in `PASSWORD`, and the tests check that the
 * password and amounts reach the right Backend endpoints. Where a step is refused, the test reads
 * the toast on the screen and then retries with valid input on the same screen.
 */
package com.alrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14 recharge, J15 large recharge, J16 withdrawal, J17 withdrawal accounts, J18 records, J19 transfer, J20 top-up and utilities. */
@RunWith(RobolectricTestRunner.class)
public class UserMoneyJobsTest {

	/**
	 * Six keypad taps entering the payment password that the large recharge sends as
	 * PayPwd=123456.
	 */
	private static final String[] PASSWORD = { "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"" };

	@Test
	public void rechargeByAlipayStaysUnpaidAndYipayTakesTheEditedAmount() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click \"充值\"", "type txtCustMoney 50", "click \"立即充值\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserRechargeActivity") && screen.contains("[toast] 支付失败"));
		// The first attempt pays by Alipay and fails, and nothing may be sent to the WeChat
		// recharge endpoint.
		assertEquals(0, backend.sent("/My_Account/RechargeWeChat").size());
		screen = host.steps("type txtCustMoney 80", "click \"翼支付\"", "click \"立即充值\"");
		// The amount is retyped to 80 before choosing 翼支付, and the 翼支付 screen shows that edited
		// amount, not the earlier 50.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.util.YiPayActivity") && screen.contains("txtMoney: 金额：80.0元"));
	}

	@Test
	public void aLargeRechargeSendsTheVoucherWithThePaymentPassword() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click \"充值\"", "click \"大额充值\"", "click \"立即充值\"", "type mEtbig_money 20000", "click mTvbig_tijiao");
		// Without a voucher picture the submit is refused even though an amount is filled in.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserBigRechargeActivity") && screen.contains("[toast] 请选择凭证"));
		host.steps("click \"法人账户\"", "click mIvbig_img", "click \"相册\"", "pick " + UserJobs.PICTURE, "click \"确定\"", "click mTvbig_tijiao");
		screen = host.steps(PASSWORD);
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserRechargeActivity") && screen.contains("提交成功,等待审核"));
		String sent = backend.sent("/My_Finance/LargeFinance").get(0);
		// The picked picture is uploaded first, and the request carries the stored name the
		// Backend gave it. With 法人账户 chosen, accountType=1 is sent.
		assertTrue(sent, sent.contains("amount=20000") && sent.contains("PayVoucher=voucher_1001.jpg") && sent.contains("PayPwd=123456")
				&& sent.contains("accountType=1"));
	}

	@Test
	public void withdrawsToTheDefaultAlipayAccountAndShowsTheRecords() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click \"提现\"", "type txtMoney 300");
		// The default account is filled in on opening. The fee for 300 is ￥3.00, shown with its
		// cap of 25.0.
		assertTrue(screen, screen.contains("tixianAccount: 选择账户>>  zhangsan@example.com") && screen.contains("txtFee: 手续费￥3.00（最高25.0）"));
		host.step("click tixianbtn");
		screen = host.steps(PASSWORD);
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserTixianDetailActivity") && screen.contains("list of 3"));
		String sent = backend.sent("/My_Account/Withdrawals_Apply").get(0);
		assertTrue(sent, sent.contains("Amount=300") && sent.contains("Fee=3.00") && sent.contains("ToAli_Account=zhangsan@example.com"));
		// The balance is requested once on opening and once more after the withdrawal, giving 2.
		assertEquals("the balance is loaded again", 2, backend.sent("/My_Account/Withdrawals_Load").size());
	}

	@Test
	public void theWithdrawalAmountIsWholeAtLeast100AndWithinTheBalance() {
		Host host = Host.login();
		String screen = host.steps("click \"提现\"", "click \"全部\"");
		// 全部 fills in 1200 from the 1200.50 balance, a whole amount the later checks accept.
		assertTrue(screen, screen.contains("txtMoney: 1200\n"));
		screen = host.steps("type txtMoney 99", "click tixianbtn");
		// 99 is rejected for not being a multiple of 100, and 1300 is rejected because it exceeds
		// the 1200.50 balance.
		assertTrue(screen, screen.contains("[toast] 提现金额必须是100的倍数"));
		screen = host.steps("type txtMoney 1300", "click tixianbtn");
		assertTrue(screen, screen.contains("[toast] 账户余额不足，无法提现"));
		screen = host.steps("type txtMoney 3000", "click tixianbtn");
		// 3000 would cost ￥30.00 at the rate that gave ￥3.00 for 300, but the fee stops at the
		// ￥25.00 cap.
		assertTrue(screen, screen.contains("txtFee: 手续费￥25.00"));
	}

	@Test
	public void choosesAddsAndSetsDefaultWithdrawalAccounts() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click \"提现\"", "click select_aplipay");
		assertTrue(screen, screen.contains("row 0: 张三 | zhangsan@example.com | 默认账户") && screen.contains("row 1: 张三 | 13800000001 | 设为默认"));
		screen = host.step("click \"设为默认\"");
		// Setting row 1 as default moves the 默认账户 label to it once the list reloads.
		assertTrue(screen, screen.contains("[toast] 默认账号设置成功") && screen.contains("row 1: 张三 | 13800000001 | 默认账户"));
		screen = host.steps("click \"添加支付宝账户\"", "type tixianAccount zhangsan@example.com", "click \"保存\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.AddNewTixianAccountActivity") && screen.contains("[toast] 该支付宝账号已添加"));
		screen = host.steps("type tixianAccount lisi@example.com", "click \"保存\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.TixianZhanghuActivity"));
		// Index 1 is the second add request; the first, for the duplicate address, was refused by
		// the Backend.
		assertTrue(backend.sent("/My_Account/AddWithdrawalsAccount").get(1).contains("Account=lisi@example.com"));
		screen = host.step("click \"13800000001\"");
		// Tapping an account returns to the withdrawal screen with that account chosen, and the
		// next withdrawal goes to it with its holder's name.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserCashActivity") && screen.contains("选择账户>>  13800000001"));
		host.steps("type txtMoney 200", "click tixianbtn");
		host.steps(PASSWORD);
		String sent = backend.sent("/My_Account/Withdrawals_Apply").get(0);
		assertTrue(sent, sent.contains("ToAli_Account=13800000001") && sent.contains("ToAli_Name=张三"));
	}

	@Test
	public void aLeftWithdrawalScreenNoLongerReloadsItsAccount() {
		Backend backend = new Backend();
		Host.login().steps("click \"提现\"", "back", "click \"提现\"", "click select_aplipay", "click \"设为默认\"");
		// The default account is requested on each of the two openings and once after setting the
		// default. A withdrawal screen left earlier reloading as well would make 4.
		assertEquals(3, backend.sent("/My_Account/GetDefaultWithdrawalsAccount").size());
	}

	@Test
	public void holdingAnAccountOffersDeleteAndKeepsTheList() {
		Backend backend = new Backend();
		Host host = Host.login();
		host.steps("click \"提现\"", "click select_aplipay");
		String screen = host.steps("longclick listView 1", "click \"删除\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.TixianZhanghuActivity") && screen.contains("[toast] 删除成功"));
		// A long press on row 1 offers 删除, which sends that row's account and leaves the account
		// list in front.
		assertTrue(backend.sent("/My_Account/DelWithdrawalsAccount").get(0).contains("Account=13800000001"));
	}

	@Test
	public void showsAWithdrawalRecordsDetail() {
		Host host = Host.login();
		String screen = host.steps("click \"提现\"", "click \"提现记录\"");
		assertTrue(screen, screen.contains("row 0: 提现到支付宝 | 2024-05-01 10:00 | ￥200.00 | 提现成功") && screen.contains("row 2: 提现到翼支付"));
		screen = host.step("click \"提现驳回\"");
		// The rejected record's detail shows its serial number, its destination and the reason for
		// the rejection.
		assertTrue(screen, screen.contains("liushuihao: TX202405120003") && screen.contains("dao: 翼支付") && screen.contains("yuanyin: 收款账户信息有误"));
	}

	@Test
	public void transfersToAFriend() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click \"转账\"", "type txtAmount 10", "click \"确认转账\"");
		// The available balance is shown before any payee is chosen, and confirming without one is
		// refused.
		assertTrue(screen, screen.contains("txtYue: 可用余额￥ 1200.50") && screen.contains("[toast] 请选择收款人"));
		screen = host.steps("click \"收款人：\"", "click \"王五\"", "type txtAmount 5000", "click \"确认转账\"");
		// 5000 exceeds the 1200.50 balance, so it is refused before any password is asked for.
		assertTrue(screen, screen.contains("txtShouKuanRen: 王五(A1003)") && screen.contains("[toast] 账户余额不足！"));
		host.steps("type txtAmount 10", "click \"确认转账\"");
		screen = host.steps(PASSWORD);
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserTransferSuccessActivity") && screen.contains("txtAmount: ￥ 10")
				&& screen.contains("txtName: 王五(A1003)"));
		assertTrue(backend.sent("/My_Account/TransferFormOther").get(0).contains("Amount=10"));
	}

	@Test
	public void phoneTopUpAndUtilitiesOfferTheirOptionsOnly() {
		Host host = Host.login();
		String screen = host.step("click \"手机充值\"");
		assertTrue(screen, screen.contains("gridview: list of 8") && screen.contains("row 7: 500元 | 售价：499.98元"));
		screen = host.steps("back", "click \"生活缴费\"", "click \"电费\"");
		// Top-up shows eight price options. Utilities answer 电费 only with a toast while
		// PaymentLifeActivity stays in front.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.PaymentLifeActivity") && screen.contains("[toast] 功能正在开发..."));
	}
}
