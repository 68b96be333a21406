/*
 * Walks the password recovery from the login screen. The test enters a phone number, asks for an
 * SMS code, enters the code on the first screen, then sets a new password on the second and
 * returns to login. A second test checks that the server's refusals for an unknown phone or a
 * wrong code are shown as toasts. The second test ends still on the first screen.
 */
package com.alrirex.activity.sys;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.SysConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recovering a forgotten password from the login screen (Index/GetPwd_CheckPhone, _ValidateCode, _FindPwd). */
@RunWith(RobolectricTestRunner.class)
public class FindPwd1ActivityTest {

	@Test
	public void setsANewPasswordAfterTheSmsCode() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		String screen = host.steps("click toFindPwd", "type txtPhone 13800000001", "click btnCode");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.FindPwd1Activity") && screen.contains("[toast] 已发送短信，请注意查收"));
		screen = host.steps("type txtCode 123456", "click \"下一步\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.FindPwd2Activity"));
		screen = host.steps("type txtPwd1 abc123", "type txtPwd2 abc123", "click \"提交\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity") && screen.contains("[toast] 密码重置成功"));
		// The request is picked by the current session id, so a FindPwd call from another session
		// cannot be matched. It must carry the member id, the SMS code as Key, and the new
		// password.
		String sent = backend.sent("/Index/GetPwd_FindPwd").stream().filter(r -> r.contains(SysConstant.sessionId)).findFirst().get();
		assertTrue(sent, sent.contains("MemberID=1001") && sent.contains("Key=123456") && sent.contains("NewPassword=abc123"));
	}

	@Test
	public void anUnknownPhoneOrAWrongCodeShowsTheServersMessage() {
		Host host = new Host(null).launch();
		assertTrue(host.steps("click toFindPwd", "type txtPhone 13900000000", "click btnCode").contains("[toast] 该手机号未注册"));
		// The same screen is reused after the refused phone: retyping the phone replaces the wrong
		// one before a new code is asked for.
		String screen = host.steps("type txtPhone 13800000001", "click btnCode", "type txtCode 999999", "click \"下一步\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.FindPwd1Activity") && screen.contains("[toast] 验证码错误"));
	}
}
