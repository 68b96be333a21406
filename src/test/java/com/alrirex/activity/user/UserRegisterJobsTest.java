/*
 * Covers registration screens started without a login: new Host(null).launch() gives a fresh app,
 * and each test opens a register activity by name and fills the form. The tests check the screen
 * that follows and the request bodies Backend recorded. REGION is the shared step list that picks
 * province then city, and all three tests reuse it.
 */
package com.alrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 registering by phone, SMS code and invite code; J2 completing the registration after a WeChat/QQ login. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterJobsTest {

	/**
	 * Passed as varargs to host.steps, so the four strings run as consecutive steps; 江苏省 and 南京市
	 * are expected to be sent as ProvinceID=32 and CityID=3201.
	 */
	private static final String[] REGION = { "click txtVProvince", "click \"江苏省\"", "click txtVCity", "click \"南京市\"" };

	@Test
	public void registersWithPhoneSmsCodeAndInviteCode() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		// Typing the invite code alone fills txtAgentPerson with the inviter's name, before any
		// submit.
		String screen = host.steps("open user.UserRegisterActivity", "type txtVYaoqingCode 1234567890");
		assertTrue(screen, screen.contains("txtAgentPerson: 李四"));
		host.steps(REGION);
		host.steps("type txtVRegisterPhone 13800000009", "type txtVRegisterName 王小明", "type txtVRegisterPwd abc123",
				"type txtVRegisterPwd2 abc123", "click btnCode", "type txtVRegisterCode 123456");
		screen = host.step("click \"注册\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity") && screen.contains("注册成功"));
		assertTrue(backend.sent("/Mobile/SendValidateCode").get(0).contains("Status=2"));
		String sent = backend.sent("/Index/Regist").get(0);
		// The invite code goes out as Source and the region as ids, not names.
		assertTrue(sent, sent.contains("Source=1234567890") && sent.contains("ProvinceID=32") && sent.contains("CityID=3201")
				&& sent.contains("ValidateCode=123456") && sent.contains("Phone=13800000009"));
	}

	@Test
	public void completesRegistrationAfterAnOpenLogin() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		// The open-login screen gets openId, name, type and UnionID as extras; no SMS code or name
		// is typed, and 微信用户 must come back as NickName.
		host.steps("open user.UserRegisterOpenActivity openId=wx-openid-9 registerName=微信用户 openType=WX UnionID=wx-union-9",
				"type txtVYaoqingCode 12345678901");
		host.steps(REGION);
		String screen = host.steps("type txtVRegisterPhone 13800000008", "type txtVRegisterPwd abc123", "type txtVRegisterPwd2 abc123",
				"click \"注册\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity") && screen.contains("注册成功"));
		// This flow posts to NewRegist rather than Regist.
		String sent = backend.sent("/Index/NewRegist").get(0);
		assertTrue(sent, sent.contains("OpenID=wx-openid-9") && sent.contains("OpenType=WX") && sent.contains("UnionID=wx-union-9")
				&& sent.contains("AuthorizeNo=1234567890") && sent.contains("NickName=微信用户"));
	}

	@Test
	public void anUnknownInviterBlocksRegistrationAndAKnownPhoneIsRefused() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		// A bad invite code shows the no-agent label, and pressing register then only raises a
		// toast: the Regist count stays at 0.
		String screen = host.steps("open user.UserRegisterActivity", "type txtVYaoqingCode 9999999999", "click \"注册\"");
		assertTrue(screen, screen.contains("txtAgentPerson: 未找到代理人") && screen.contains("[toast] 邀请码不正确"));
		assertEquals(0, backend.sent("/Index/Regist").size());
		// After going back, the open-login form is filled with 13800000001, which the backend
		// already knows, and is refused on the same screen.
		host.steps("back", "open user.UserRegisterOpenActivity openId=wx-openid-9", "type txtVYaoqingCode 12345678901");
		host.steps(REGION);
		screen = host.steps("type txtVRegisterPhone 13800000001", "type txtVRegisterName 王小明", "type txtVRegisterPwd abc123", "type txtVRegisterPwd2 abc123",
				"click \"注册\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserRegisterOpenActivity")
				&& screen.contains("[toast] 该手机号已注册"));
	}
}
