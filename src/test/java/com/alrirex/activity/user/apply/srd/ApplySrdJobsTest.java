/*
 * Robolectric tests that drive the car club screens with Host step strings, check the printed
 * screen text with has, and check the requests the Backend recorded through last and sent. Each
 * test starts with run, which logs in a fresh Host and stores it in the host field, so host can
 * only be used after run or fill. fill builds on run to reach the add form with an agent number, a
 * brand and model from the chooser and a plate typed in. It leaves the agreement box unticked.
 */
package com.alrirex.activity.user.apply.srd;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car club (SRD): introduction, applying and paying, my application, picking a car brand and model. */
@RunWith(RobolectricTestRunner.class)
public class ApplySrdJobsTest {

	private final Backend backend = new Backend();
	private Host host;

	/**
	 * Must come first in every test, because later host.step calls and screenActivity read the
	 * field this sets.
	 */
	private String run(String... steps) {
		host = Host.login();
		return host.steps(steps);
	}

	/** The add form filled up to the agreement box. */
	private String fill() {
		return run("open user.apply.srd.ApplySRDAddActivity", "type txtAgentNo 1234567", "click txtBrandModel", "click \"奥迪\"",
				"click \"A6L\"", "type txtLicensePlate C12345");
	}

	@Test
	public void j10ShowsTheFiveIntroductionPages() {
		has(run("open user.apply.srd.ApplySRDAddActivity", "click \"了解极品车友会\""), "SRDInfoActivity");
		// The introduction pager must hold exactly five pages, read right after the open while the
		// info screen is still on top.
		assertEquals(5, ((ViewPager) host.screenActivity().findViewById(R.id.viewpager)).getAdapter().getCount());
		// Kept before pressing apply, because after the click the screen shows the add form while
		// the result code was set on this info activity.
		Activity info = host.screenActivity();
		has(host.step("click btnApply"), "ApplySRDAddActivity");
		assertEquals(100033, shadowOf(info).getResultCode());
	}

	@Test
	public void j11AppliesAndPaysForPackageBByBankAfterAlipayAnswersUnpaid() {
		has(fill(), "txtAgentPerson: 王五", "txtBrandModel: 奥迪,A6L");
		has(host.steps("click ckBox", "click \"提交申请\""), "ApplySRDPayPreActivity", "txtMoney: ￥980.00", "txtDeliveryName: 张三(13800000001)");
		// The typed agent number 1234567 goes out as SRD1234567 and the plate C12345 as 苏C12345,
		// so the add request carries prefixes the user never typed.
		has(backend.last("/tApplyagent_SRD/AddJson"), "AgentNo=SRD1234567", "BrandModel=奥迪,A6L", "LicensePlate=苏C12345", "KeyID=SRD");
		// Switching to package B raises the price on the same pay screen from 980.00 to 1980.00.
		has(host.step("click rdoB"), "txtMoney: ￥1980.00");
		has(host.steps("click \"支付宝\"", "click btnPay"), "[toast] 支付失败");
		// A payment that comes back unpaid must not confirm the money; only the later bank-card
		// payment sends ComfirmMoney, with payType BK, package B and delivery 201.
		assertTrue(backend.sent("/tApplyagent_SRD/ComfirmMoney").isEmpty());
		has(host.steps("click \"银行卡\"", "click btnPay"), "[toast] 您已成功申请，请等待审核");
		has(backend.last("/tApplyagent_SRD/ComfirmMoney"), "payType=BK", "PackageType=B", "Delivery=201");
	}

	@Test
	public void j11RefusesWithoutTheAgreementOrAnAgent() {
		has(fill(), "txtAgentPerson: 王五");
		has(host.step("click \"提交申请\""), "[toast] 您还没有同意相关申请协议");
		// Ticking the box is not enough: an unknown agent number changes the agent field and shows
		// a toast, and no add request is sent.
		has(host.steps("click ckBox", "type txtAgentNo 7654321", "click \"提交申请\""), "txtAgentPerson: 未找到代理人", "[toast] 没有找到代理人");
		assertTrue(backend.sent("/tApplyagent_SRD/AddJson").isEmpty());
	}

	@Test
	public void j11DetailShowsMyApplication() {
		has(run("open user.apply.srd.ApplySRDDetailActivity ApplyStatus=S"), "ApplySRDDetailActivity", "txtAgentNo: SRD1234567",
				"txtAuthorizeNo: 邀请码：SRD2001001", "txtBrandModel: 奥迪,A4L", "txtLicensePlate: 苏C12345");
	}

	@Test
	public void j12PicksABrandUnderItsLetterThenAModel() {
		String s = run("open user.apply.srd.SelectCarTypeActivity");
		// Brands sit in sections under their initial letter, and each header takes a row, so the
		// indexes count headers too: A at 0, 奥迪 at 1, B at 2.
		has(s, "row 0: A", "row 1: 奥迪", "row 2: B", "row 3: 宝马", "row 4: 比亚迪", "row 5: D");
		Activity brands = host.screenActivity();
		has(host.step("click \"奥迪\""), "txtTitle: 一汽", "row 0: A4L", "row 1: A6L");
		host.step("click \"A6L\"");
		// The brand chooser, not the model list, carries the result, so the activity kept before
		// the clicks is the one inspected.
		Intent picked = shadowOf(brands).getResultIntent();
		assertEquals(SelectCarTypeActivity.RESULT_CODE_SELECT_SUCCESS, shadowOf(brands).getResultCode());
		// Joins brand name, brand id, model name and model id with slashes so that one comparison
		// checks all four extras.
		assertEquals("奥迪/1/A6L/112", picked.getStringExtra("selectCarTypeName") + "/" + picked.getStringExtra("selectCarTypeId") + "/"
				+ picked.getStringExtra("selectCarType2Name") + "/" + picked.getStringExtra("selectCarType2Id"));
	}
}
