/*
 * Walks the CER agent application end to end. It covers the apply form, signing the agreement,
 * paying the fee in each way, the interview wait, the application detail, choosing the service
 * point and the introduction page. Each test logs in through run(), keeps the Host for more steps,
 * checks screen text with Host.has and reads recorded requests from Backend by path. PASSWORD and
 * SIGN are replayed wherever the pay keypad or the handwritten signature is needed.
 */
package com.alrirex.activity.user.apply.cer;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying to become a CER agent: apply, sign, pay, wait, view, choose the service point and sign, introduction. */
@RunWith(RobolectricTestRunner.class)
public class CerJobsTest {

	/**
	 * Keypad clicks spelling 123456, sent as PayPwd=123456.
	 */
	static final String[] PASSWORD = { "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"" };
	/**
	 * Open the pad, draw a stroke and confirm; without the swipe the confirm stays on the pad.
	 */
	static final String[] SIGN = { "click \"手写签名\"", "swipe drawSignView", "click \"确认签名\"" };

	private final Backend backend = new Backend();
	private Host host;

	/** Logs in, then runs the steps; returns the last screen. */
	private String run(String... steps) {
		host = Host.login();
		return host.steps(steps);
	}

	@Test
	public void j1AppliesWithAnAgentNumberAndACity() {
		String s = run("open user.apply.ApplyForCodeActivity project=CER", "type txtAgentNo 1234567", "click txtVProvince",
				"click \"江苏省\"", "click txtVCity", "click \"徐州市\"");
		// The seven-digit number 1234567 finds agent 李四, and picking 徐州市 fills the fee ￥980.00.
		has(s, "txtAgentPerson: 李四", "txtMoney: ￥980.00", "txtNum: 还差12位进阶为￥1980.0");
		has(host.step("click btnSubmit"), "XieYiXiugaiActivity");
		// The typed number goes out with the project key in front: 1234567 becomes
		// AgentNo=CER1234567, sent with KeyID=CER.
		has(backend.last("/tApplyagent_CER/AddJson"), "AgentNo=CER1234567", "ProvinceID=32", "CityID=3203", "KeyID=CER");
	}

	@Test
	public void j1RefusesAShortNumberAnUnknownAgentAndAClosedCity() {
		// Six digits are refused at submit, 7654321 finds no agent, and 青岛市 turns btnSubmit into
		// 无法申请; no AddJson request is made in any of these cases.
		has(run("open user.apply.ApplyForCodeActivity project=CER", "type txtAgentNo 123456", "click btnSubmit"), "[toast] 授权号错误");
		has(host.step("type txtAgentNo 7654321"), "txtAgentPerson: 未找到代理人");
		has(host.steps("click txtVProvince", "click \"山东省\"", "click txtVCity", "click \"青岛市\""),
				"btnSubmit: 无法申请", "[toast] 该城市暂未开放代理申请");
		assertTrue(backend.sent("/tApplyagent_CER/AddJson").isEmpty());
	}

	@Test
	public void j2SignsAfterApplyingAndGoesOnToPay() {
		// Confirming before a signature is refused; after SIGN, confirming and btnLeft move on to
		// the pay screen with the same fee.
		has(run("open user.apply.cer.XieYiXiugaiActivity ProvinceID=32 CityID=3203", "click \"确认签约\""), "[toast] 请先手写签名确认");
		host.steps(SIGN);
		has(host.steps("click \"确认签约\"", "click btnLeft"), "ApplyCERPayPreActivity", "txtMoney: ￥980.00");
		// The signature goes up as a POST whose query carries Account=A1001, and the fee is
		// fetched for CityID=3203.
		assertTrue(backend.last("/Interface/UploadMemberSignaturePic").startsWith("POST /Interface/UploadMemberSignaturePic?Account=A1001"));
		has(backend.last("/tProjectAgents/GetAgentAmount"), "CityID=3203");
	}

	@Test
	public void j3PaysTheFeeFromTheBalanceWithThePayPassword() {
		String s = run("open user.apply.cer.ApplyCERPayPreActivity CityID=3203");
		// The success body is set before paying so the correct password reaches the interview
		// screen.
		backend.answer("/My_Account/BaseAccount_Pay", "PayPwd=123456", "{\"success\":\"true\",\"message\":\"支付成功\"}");
		has(s, "txtDeliveryName: 张三(13800000001)", "txtAccount: 您的账户余额：￥ 1200.50");
		host.step("click btnPay");
		has(host.steps(PASSWORD), "ApplyCERMianshiActivity", "mTvguangchangtitle: 面试", "[toast] 您已成功申请，请完善签约资料");
		// The balance request must carry the default delivery id 201 and key=CER.
		has(backend.last("/My_Account/BaseAccount_Pay"), "param=12169812", "PayPwd=123456", "Delivery=201", "key=CER");
	}

	@Test
	public void j3AlipayAndTheBalanceAnswerUnpaidAWrongPasswordFailsAndACodeIsRefused() {
		// Alipay reports failure without any ComfirmMoney request; then on the balance keypad
		// 654321 is refused.
		has(run("open user.apply.cer.ApplyCERPayPreActivity CityID=3203", "click \"支付宝\"", "click btnPay"), "[toast] 支付失败");
		assertTrue(backend.sent("/tApplyagent_CER/ComfirmMoney").isEmpty());
		host.steps("click \"账户余额\"", "click btnPay");
		has(host.steps("click \"6\"", "click \"5\"", "click \"4\"", "click \"3\"", "click \"2\"", "click \"1\""), "[toast] 支付密码错误");
		// Each way starts from a freshly opened pay screen; with 123456 and no success body set,
		// the balance answer is unpaid and the screen stays.
		host.steps("open user.apply.cer.ApplyCERPayPreActivity CityID=3203", "click \"账户余额\"", "click btnPay");
		has(host.steps(PASSWORD), "[screen] com.alrirex.activity.user.apply.cer.ApplyCERPayPreActivity", "[toast] 账户余额不足，支付未完成");
		// The activation-code way takes the code in txtPayPwd; ACT123456 is refused, yet the
		// request still carries ActNo, KeyID=CER and Delivery=201.
		host.steps("open user.apply.cer.ApplyCERPayPreActivity CityID=3203", "click \"激活码\"", "click btnPay", "type txtPayPwd ACT123456");
		has(host.step("click \"确定\""), "[toast] 激活码无效");
		has(backend.last("/tAgentActiveCode/PayToApplyAgent"), "ActNo=ACT123456", "KeyID=CER", "Delivery=201");
	}

	@Test
	public void j3BankConfirmsWithoutPaying() {
		// Choosing the bank needs no keypad: ComfirmMoney is sent with payType=BK and the screen
		// moves to the interview page.
		has(run("open user.apply.cer.ApplyCERPayPreActivity CityID=3203", "click \"银行卡\"", "click btnPay"),
				"ApplyCERMianshiActivity", "[toast] 您已成功申请，请完善资料");
		has(backend.last("/tApplyagent_CER/ComfirmMoney"), "payType=BK", "Delivery=201", "param=12169812");
	}

	@Test
	public void j4TabTwoLeadsToTheInterviewWait() {
		// From tab two, 运营商申请 opens the interview page with its waiting note.
		has(run("click tabButton2", "click \"运营商申请\""), "ApplyCERMianshiActivity", "mTvguangchangtitle: 面试", "请等待面试通知");
	}

	@Test
	public void j5ShowsMyApplicationWithItsArea() {
		// Status S with coordinates and an address opens the detail screen, which shows the agent
		// number and XZ-TS-001 and asks GetAgentMap with the same coordinates.
		String s = run("open user.apply.ApplyForCodeActivity project=CER ApplyStatus=S Map_X=117.2859 Map_Y=34.2044 BusinessAddress=北京路1号");
		has(s, "ApplyCERDetailActivity", "txtAgentNo: CER2001001", "txtBusinessAddress: 北京路1号", "biaoshi: XZ-TS-001");
		has(backend.last("/tApplyagent_CER/GetAgentMap"), "Map_X=117.2859", "Map_Y=34.2044");
	}

	@Test
	public void j6ChoosesTheServicePointAndSignsTheContract() {
		// Under status A, ziliang opens the details form; the region picker goes down to the
		// street, and the address is set through map selection.
		run("open user.apply.ApplyForCodeActivity project=CER ApplyStatus=A", "click ziliang", "click regionStreetSelectView",
				"click \"江苏省\"", "click \"徐州市\"", "click \"铜山区\"", "click \"铜山街道\"", "click txtAddress", "click \"地图选址\"");
		// After typing the address, submit and btnLeft lead to ApplyXieyiPreActivity, and 确定 opens
		// the agreement with 经营地址 in front of the address.
		has(host.steps("type txtDesc 北京路1号", "click btnSubmit", "click btnLeft"), "ApplyXieyiPreActivity", "txtAddress: 北京路1号");
		has(host.step("click \"确定\""), "cer.XieYiActivity", "txtAddress: 经营地址：北京路1号");
		host.steps(SIGN);
		// After signing, the message names the chosen point, and ComfirmSign carries the region
		// ids, the address and the coordinates.
		has(host.steps("click \"确认签约\"", "click btnLeft"), "你选定的服务地点为江苏省省徐州市市铜山区县铜山街道乡镇");
		has(backend.last("/tApplyagent_CER/ComfirmSign"), "ProvinceID=3", "CityID=4", "DistrictID=8", "StreetID=15",
				"BusinessAddress=北京路1号", "Map_X=117.2859", "Map_Y=34.2044");
	}

	@Test
	public void j6RefusesBeforeApprovalAndAsksForTheServicePoint() {
		// Status P refuses signing even with a signature, and status A without a service point
		// asks for complete data; ComfirmSign is never called.
		run("open user.apply.cer.XieYiActivity ApplyStatus=P");
		host.steps(SIGN);
		has(host.step("click \"确认签约\""), "[toast] 您还没有通过审核");
		host.step("open user.apply.cer.XieYiActivity ApplyStatus=A");
		host.steps(SIGN);
		has(host.step("click \"确认签约\""), "您的资料不完整，请完善资料后进行签约");
		assertTrue(backend.sent("/tApplyagent_CER/ComfirmSign").isEmpty());
	}

	@Test
	public void j7ShowsTheCerIntroductionFromTheAssets() throws Exception {
		// The introduction is a local asset page loaded into the WebView, and its file is read
		// back to check the heading.
		has(run("open user.apply.ApplyForCodeActivity project=CER", "click \"了解CER\""), "CERInfo2Activity");
		WebView web = host.screenActivity().findViewById(R.id.webView);
		assertEquals("file:///android_asset/html/cer_info/info.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(web.getContext().getAssets().open("html/cer_info/info.html").readAllBytes(), "UTF-8").contains("CER运营商"));
	}
}
