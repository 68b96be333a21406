/*
 * Security settings tests, most of which start from options(), the logged-in account options page.
 * Several tests pair a refused attempt with an accepted one on the same screen. The backend
 * records both, so the accepted request is read at index 1. The sign-in test starts from the home
 * screen instead and counts the load and sign calls.
 */
package com.alrirex.activity.user;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9 login and payment passwords, J10 the bound phone, J11 login devices, J13 the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSecurityJobsTest {

	/**
	 * Reached through the fifth tab's account_list_icon; the returned Host sits on the options
	 * list.
	 */
	private static Host options() {
		Host host = Host.login();
		host.steps("click tabButton5", "click account_list_icon");
		return host;
	}

	@Test
	public void changesTheLoginPasswordAndRefusesAWrongOldOne() {
		Backend backend = new Backend();
		Host host = options();
		// Old password 111111 is refused and the title stays; only the old field is retyped next,
		// so the new passwords typed first remain.
		String screen = host.steps("click \"修改登录密码\"", "type txtVRegisterOldPwd 111111", "type txtVRegisterPwd abc456",
				"type txtVRegisterPwd2 abc456", "click \"确定\"");
		assertTrue(screen, screen.contains("txtTitle: 登陆密码修改") && screen.contains("[toast] 原密码错误"));
		screen = host.steps("type txtVRegisterOldPwd 123456", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.OptionActivity") && screen.contains("密码修改成功"));
		// Index 1 is the second UpdatePwd call, the one with the correct old password 123456, and
		// it must carry type=login.
		String sent = backend.sent("/index/UpdatePwd").get(1);
		assertTrue(sent, sent.contains("oldpwd=123456") && sent.contains("newpwd1=abc456") && sent.contains("type=login"));
	}

	@Test
	public void thePaymentPasswordIsResetWithAnSmsCodeAndLeavesThePhoneScreensCodeButtonFree() throws Exception {
		Backend backend = new Backend();
		Host host = options();
		// The code request goes to UpdatePwd_ValidateCode with the member's phone, which is not
		// typed on this screen.
		String screen = host.steps("click \"修改支付密码\"", "click btnCode");
		assertTrue(screen, screen.contains("txtTitle: 支付密码修改") && screen.contains("[toast] 已发送短信"));
		assertTrue(backend.sent("/Index/UpdatePwd_ValidateCode").get(0).contains("Phone=13800000001"));
		Thread.sleep(1500); // the countdown has stored its first tick
		screen = host.steps("type txtCode 123456", "click \"确定\"");
		// A correct code leads to ResetPwdActivity.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.ResetPwdActivity"));
		host.steps("back", "click \"手机号\"");
		// After the payment screen's countdown has started, the phone screen's btnCode must still
		// be clickable.
		assertTrue("the phone screen's own countdown", host.find("btnCode").isClickable());
	}

	@Test
	public void changesTheBoundPhoneWithItsCode() {
		Backend backend = new Backend();
		Host host = options();
		// The new number is sent for its code; 654321 is refused and the screen stays on
		// UpdatePhoneActivity.
		String screen = host.steps("click \"手机号\"", "type txtPhone 13900000009", "click btnCode", "type txtCode 654321", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UpdatePhoneActivity") && screen.contains("[toast] 验证码错误"));
		screen = host.steps("type txtCode 123456", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.OptionActivity") && screen.contains("手机号码修改成功"));
		assertTrue(backend.sent("/Verification/GetVerificationCode").get(0).contains("Phone=13900000009"));
		// Verification is called twice, and index 1 is the retry with 123456.
		assertTrue(backend.sent("/Verification/Verification").get(1).contains("Code=123456"));
	}

	@Test
	public void deletesALoginDeviceWithAnSmsCode() {
		Backend backend = new Backend();
		Host host = options();
		String screen = host.step("click \"设备管理\"");
		// Device rows come as "row n:" lines with fields joined by " | "; the first row is online
		// and the second offline.
		assertTrue(screen, screen.contains("row 0: 设备1 | 在线 | A0A45E60C12201 | 华为 Mate 20 | 2024-05-01 08:30  登录")
				&& screen.contains("row 1: 设备2 | 离线"));
		// Delete on row 0 opens a dialog titled for that device, and btncode (lower-case c on this
		// screen) asks for an SMS code.
		screen = host.steps("item listView 0 btnDelete", "click btncode");
		assertTrue(screen, screen.contains("txtTitle: 删除设备1") && screen.contains("[toast] 已向您的手机发送验证码"));
		screen = host.steps("type txtCode 111111", "click btnValidate");
		assertTrue(screen, screen.contains("[toast] 验证码错误"));
		screen = host.steps("type txtCode 123456", "click btnValidate");
		// The right code closes the dialog, so no "[dialog]" may remain in the screen text.
		assertTrue(screen, screen.contains("[toast] 删除成功") && !screen.contains("[dialog]"));
		// The delete endpoint is hit once per code; index 1 is the accepted one and must carry the
		// member's phone.
		String sent = backend.sent("/EquipmentIdentity/Delete").get(1);
		assertTrue(sent, sent.contains("EquipmentIdentity=A45E60C12201") && sent.contains("Phone=13800000001"));
	}

	@Test
	public void signsInForTheDay() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.step("click \"签到\"");
		// Opening the page shows a count of 3 and 120 points before signing; the button text keeps
		// its spaces.
		assertTrue(screen, screen.contains("txtNum: 3") && screen.contains("txtScore: 我的积分：120") && screen.contains("btnSign: 签   到"));
		screen = host.step("click btnSign");
		assertTrue(screen, screen.contains("[toast] 签到成功,经验值+1"));
		// One SignIn call and two Load calls: the page loads on opening and again after signing.
		assertTrue(backend.sent("/MemberSignIn/SignIn").size() == 1 && backend.sent("/MemberSignIn/Load").size() == 2);
	}
}
