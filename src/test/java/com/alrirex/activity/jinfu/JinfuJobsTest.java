/*
 * Walks through the partner screens. It covers the overview that lists levels before any
 * application, picking a region and a recruiter, signing and submitting, paying from the balance,
 * uploading a voucher, viewing a contract, and the project page's links. Some tests enter a screen
 * directly with open steps carrying key=value parameters, while others reach it from tab 2. The
 * Backend records are read back to check the form fields each step posts.
 */
package com.alrirex.activity.jinfu;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The partner (金服) screens: the account, applying for a level, paying the fee, vouchers and contracts, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class JinfuJobsTest {

	/**
	 * Logs in first, then runs the steps in order, and returns the host for further steps.
	 */
	private static Host loggedIn(String... steps) {
		Host host = Host.login();
		host.steps(steps);
		return host;
	}

	@Test
	public void anAccountNotYetAppliedShowsTheFourLevelsToApplyFor() {
		Backend backend = new Backend();
		String screen = loggedIn("click tabButton2", "click \"金服\"").screen();
		// An account that has not applied shows the recruiting rows, four levels from row 0 to row
		// 3, and no progress line.
		assertTrue(screen, screen.contains("合伙人招募") && screen.contains("row 0: 县级合伙人 | 19 | 5 | 1") && screen.contains("row 3: 联合创始人 | 49 | 200 | 100")
				&& !screen.contains("进度："));
		// The check allows the account query to be sent more than once and requires only one.
		assertTrue(backend.sent("/My_Finance/GetFinanceAccount").size() >= 1);
	}

	@Test
	public void appliesForACountyPartnerSignsAndSubmitsAsACompany() {
		Backend backend = new Backend();
		Host host = loggedIn("click tabButton2", "click \"金服\"", "click \"县级合伙人\"", "click mLnchuangshiren_address", "click \"江苏省\"", "click \"徐州市\"");
		String screen = host.step("click \"鼓楼区\"");
		// After the district is picked, the address reads as province, city and district joined
		// together, and the counts for that district appear.
		assertTrue(screen, screen.contains("mTvchuangshiren_address: 江苏省徐州市鼓楼区") && screen.contains("mTvchuangshiren_num: 3") && screen.contains("mTvchuangshiren_cannum: 7"));
		screen = host.steps("type mEtchuangshiren_tuijian 13800000002", "click mCkchuangshiren_box", "click mTvchuangshiren_shenqing");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.DrawSignActivity"));
		// Applying first opens the signature screen. After the signature is confirmed, applying
		// again and accepting the dialog moves on to the fee screen and then to payment.
		screen = host.steps("swipe drawSignView", "click \"确认签名\"", "click mTvchuangshiren_shenqing", "click \"确定\"", "click mTvJInfupay_tijiao");
		// For a company account, the pay screen shows the company account line and no legal-person
		// account line.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.jinfu.JinfuPassPayActivity") && screen.contains("企业账户：700000000000002")
				&& !screen.contains("法人账户") && screen.contains("mLnpasspay_dizhi: 江苏省徐州市鼓楼区") && screen.contains("mEtpasspay_jiaomoney: 50000"));
		assertTrue(backend.sent("/Interface/UploadPartnerSignaturePic").get(0).contains("Account=A1001"));
		String purchase = backend.sent("/My_Finance/Purchase").get(0);
		// The purchase carries the level's finance type, the district, city and province ids, and
		// the typed recruiter as ParentID 1002.
		assertTrue(purchase, purchase.contains("FinanceType=CER-PF4") && purchase.contains("DistrictID=320302") && purchase.contains("CityID=3203")
				&& purchase.contains("ProvinceID=32") && purchase.contains("ParentID=1002") && purchase.contains("accountType=2"));
	}

	@Test
	public void applyingNeedsARegionTheAgreementAndAKnownRecruiter() {
		Host host = loggedIn("open jinfu.ChuangshirenActivity type=2");
		String screen = host.steps("click mCkchuangshiren_box", "click mTvchuangshiren_shenqing");
		// The agreement box was ticked above, so this refusal comes from the missing region.
		assertTrue(screen, screen.contains("[toast] 请重新选择合伙人区域"));
		// Tapping the box again unticks it, so once a region is chosen the agreement becomes the
		// next check to fail.
		screen = host.steps("click mCkchuangshiren_box", "click mLnchuangshiren_address", "click \"山东省\"", "click \"青岛市\"", "click mTvchuangshiren_shenqing");
		// For type 2 the address stops at the city.
		assertTrue(screen, screen.contains("mTvchuangshiren_address: 山东省青岛市") && screen.contains("[toast] 请同意合伙经营协议条款"));
		screen = host.step("type mEtchuangshiren_tuijian 13900000009");
		// An unknown recruiter number gives a toast, and the recruiter name falls back to the
		// management centre.
		assertTrue(screen, screen.contains("[toast] 招募人不存在") && screen.contains("mTvchuangshiren_tuijianname: 招募人名称：资源银行合伙人管理中心"));
	}

	@Test
	public void aFounderPicksOneOfTheOpenAreas() {
		// Type 4 opens the founder level, which offers large areas to choose from.
		String screen = loggedIn("open jinfu.ChuangshirenActivity type=4").screen();
		assertTrue(screen, screen.contains("mTvchuangshiren_title: 联合创始人") && screen.contains("华东大区") && screen.contains("华北大区"));
	}

	@Test
	public void paysTheFeeFromTheBalanceWithThePayPassword() {
		Backend backend = new Backend();
		// The balance of 80000 covers the fee of 50000, so confirming moves on to the password
		// pad.
		Host host = loggedIn("open jinfu.JinfuPassPayActivity type=1 MemberLargeFinanceID=F2002 dengji=县级合伙人 dizhi=江苏省徐州市鼓楼区 shijiaotype=1 jiaomoney=50000 yue=80000");
		String screen = host.steps("click \"确认支付\"", "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"");
		// Six digit taps complete the password. The answer leaves payment unfinished and shows it
		// as a toast.
		assertTrue(screen, screen.contains("法人账户：6200000000000001") && screen.contains("[toast] 支付未完成"));
		String sent = backend.sent("/My_Finance/Payment").get(0);
		assertTrue(sent, sent.contains("MemberFinanceID=F2002") && sent.contains("TrueTotal=50000") && sent.contains("PayPwd=123456"));
	}

	@Test
	public void aBalanceBelowTheFeeLeadsToRecharging() {
		// A balance of 30000 is below the fee of 50000, so payment is refused before any password
		// and the recharge screen opens.
		String screen = loggedIn("open jinfu.JinfuPassPayActivity type=1 MemberLargeFinanceID=F2002 shijiaotype=1 jiaomoney=50000 yue=30000")
				.step("click \"确认支付\"");
		assertTrue(screen, screen.contains("[toast] 账户余额不足，无法支付") && screen.startsWith("[screen] com.alrirex.activity.user.UserRechargeActivity"));
	}

	@Test
	public void uploadsThePaymentVoucher() {
		Backend backend = new Backend();
		Host host = loggedIn("open jinfu.InfoHetongsActivity type=PC MemberLargeFinanceID=F2001");
		String screen = host.step("click mIvJInfupay_chuan");
		// Type PC titles the screen for uploading, and uploading with no image chosen is refused.
		assertTrue(screen, screen.contains("title: 上传凭证") && screen.contains("[toast] 请选择凭证"));
		screen = host.steps("click mIvJInfupay_img", "click \"相册\"", "pick src/test/resources/app/ar-photo.png", "click \"确定\"", "click mIvJInfupay_chuan");
		// After a successful submit the voucher screen closes, so its name no longer appears in
		// the screen text.
		assertTrue(screen, screen.contains("[toast] 提交成功") && !screen.contains("InfoHetongsActivity"));
		String sent = backend.sent("/My_Finance/ModiPayPurchase").get(0);
		// Both the posted voucher path and the finance id refer to F2001.
		assertTrue(sent, sent.contains("PayVoucher=/Uploads/Voucher/F2001-0.png") && sent.contains("MemberFinanceID=F2001"));
	}

	@Test
	public void showsTheContractAndOpensItFull() {
		Backend backend = new Backend();
		Host host = loggedIn("open jinfu.InfoHetongsActivity type=HA MemberLargeFinanceID=F2001 hetongno=HT20240001");
		assertTrue(host.screen(), host.screen().contains("title: 查看合同") && host.screen().contains("合同编号：HT20240001"));
		// Type HA loads the contract with type=1.
		assertTrue(backend.sent("/My_Finance/SelectVoucher").get(0).contains("type=1"));
		String screen = host.step("click mIvJInfupay_img");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.jinfu.LookImgActivity"));
	}

	@Test
	public void aPartnerWhoseContractPassedSeesItsSectionsAndOpensTheContract() {
		// A second account whose contract passed final review shows its progress and a
		// view-contract entry.
		Host host = Host.login("lisi", "654321");
		String screen = host.steps("click tabButton2", "click \"金服\"");
		assertTrue(screen, screen.contains("mTvjinfu_jindu: 终审通过") && screen.contains("mTvjinfu_shangchuanname: 查看合同"));
		screen = host.step("click \"查看合同\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.jinfu.InfoHetongsActivity") && screen.contains("合同编号：HT20240002"));
	}

	@Test
	public void theProjectPageDialsAndClosesFromItsLinks() {
		Host host = loggedIn("click tabButton2", "click \"金服\"", "click \"项目介绍\"");
		// A tel: link inside the web view is handed out as a dial intent, while the page stays
		// open.
		String screen = host.step("link Web_web tel:4008000000");
		assertTrue(screen, screen.contains("mTvguangchangtitle: 项目介绍") && screen.contains("[outside the app] Intent { act=android.intent.action.DIAL dat=tel:"));
		// The app:finish link closes the page and returns to JinFuActivity.
		screen = host.step("link Web_web app:finish");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.jinfu.JinFuActivity"));
	}
}
