/*
 * Robolectric tests of the launcher's login screen, driven by Host commands and checked against
 * the requests Backend records. Before a test counts or reads requests, sent keeps only those
 * containing SysConstant.sessionId. The tests cover password login, a wrong password, a saved
 * login that is replayed at the next launch or forgotten when it fails, and third-party sign-in
 * without the apps installed. They also cover an open-id login run straight from UserLoginTask,
 * and registration with a known or unknown invite code.
 */
package com.alrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.model.LoginInfo;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.thread.task.UserLoginTask;
import com.alrirex.util.LoginManager;
import com.alrirex.util.SysConstant;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen: logging in (index/LoginV3, then index/GetCurrentUser), staying logged in, other apps' sign-in, registering. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** What this app sent (the stand-in is shared: other runs' requests carry other session ids). */
	private static List<String> sent(Backend backend, String path) {
		// A request counts when its text contains the session id anywhere. The filtered list keeps
		// the recorded order, so get(0) is this app's first such request.
		return backend.sent(path).stream().filter(r -> r.contains(SysConstant.sessionId)).collect(Collectors.toList());
	}

	@Test
	public void logsInWithNameAndPasswordAndOpensTheTabs() {
		Backend backend = new Backend();
		// Launched with no prior login, so the app starts on the login screen.
		Host host = new Host(null).launch();
		String screen = host.steps("type txtLoginName zhangsan", "type txtLoginPwd 123456", "click login");
		// After login the tab shell hosts the default page, which the dump shows as MainActivity >
		// DefaultPageActivity.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.MainActivity > com.alrirex.activity.DefaultPageActivity"));
		List<String> login = sent(backend, "/index/LoginV3");
		// A name-and-password login sends loginType=AC; the open-id test below expects its
		// platform code instead.
		assertTrue(login.get(0), login.get(0).contains("loginName=zhangsan") && login.get(0).contains("loginType=AC"));
		screen = host.step("click tabButton5");
		assertTrue(screen, screen.contains("txtName: 张三"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		Host host = new Host(null).launch();
		String screen = host.steps("type txtLoginName zhangsan", "type txtLoginPwd 654321", "click login");
		// A refused login stays on LoginActivity and shows the server's error text.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity"));
		assertTrue(screen, screen.contains("用户名或密码错误"));
	}

	@Test
	public void aSavedLoginOpensTheTabsAtTheNextStartAndLogsInAgain() {
		Host.login();
		Backend backend = new Backend();
		// The relaunch must log in again by itself: exactly one LoginV3 with the saved name and
		// password, and one home-state request.
		String screen = new Host(null).launch().screen();
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.MainActivity > com.alrirex.activity.DefaultPageActivity"));
		List<String> login = sent(backend, "/index/LoginV3");
		assertEquals(1, login.size());
		assertTrue(login.get(0), login.get(0).contains("loginName=zhangsan") && login.get(0).contains("loginPwd=123456"));
		assertEquals(1, sent(backend, "/App_Home/GetHomeState").size());
	}

	@Test
	public void aSavedLoginThatFailsIsForgottenAndReturnsToTheLoginScreen() {
		Host host = Host.login();
		LoginInfo saved = LoginManager.getCurrentLoginInfo(host.top());
		// The remembered password is replaced with a wrong one, so the relaunch's automatic login
		// fails. The app must then clear it to empty and stay on LoginActivity.
		saved.setRemeberLoginPwd("654321");
		new LoginManager(host.top()).writeLoginInfo(saved);
		String screen = new Host(null).launch().screen();
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity"));
		assertEquals("", LoginManager.getCurrentLoginInfo(host.top()).getRemeberLoginPwd());
	}

	@Test
	public void signInThroughWeChatQQOrWeiboIsCancelledWithoutTheirApps() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		// Without the apps, two buttons toast an install prompt and the third ends in an
		// authorisation-cancelled toast; none of them sends LoginV3.
		assertTrue(host.step("click toOpenLogin_wx").contains("[toast] 请先安装微信"));
		assertTrue(host.step("click toOpenLogin_qq").contains("[toast] 请先安装QQ"));
		String screen = host.step("click toOpenLogin_ms");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity") && screen.contains("[toast] 授权取消"));
		assertTrue(sent(backend, "/index/LoginV3").isEmpty());
	}

	@Test
	public void anOpenIdLoginSendsItsPlatformAsTheLoginType() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		// Runs the login task without the login form, so only the open-id fields set here shape
		// LoginV3. host.settle() is called before the request log is read.
		UserLoginTask task = new UserLoginTask(host.top(), null);
		task.setOpenId("weibo-8801");
		task.setOpenName("张三的微博");
		task.setOpenType("MS");
		task.execute();
		host.settle();
		String login = sent(backend, "/index/LoginV3").get(0);
		assertTrue(login, login.contains("OpenID=weibo-8801") && login.contains("loginType=MS"));
	}

	@Test
	public void registersWithAnInviteCodeARegionAndAnSmsCode() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		// Typing a ten-digit invite code looks up its agent and shows the agent's name in
		// txtAgentPerson.
		String screen = host.steps("click toRegister", "type txtVYaoqingCode 1234567890");
		assertTrue(screen, screen.contains("txtAgentPerson: 李四"));
		// The region is chosen province first, then city; the request later carries their ids 3
		// and 4, not the names.
		screen = host.steps("type txtVRegisterPhone 13900000009", "type txtVRegisterName 王小明", "click area_layout",
				"click \"江苏省\"", "click \"徐州市\"");
		assertTrue(screen, screen.contains("signup_area: 江苏省-徐州市"));
		assertTrue(host.step("click btnCode").contains("[toast] 已发送短信，请注意查收"));
		screen = host.steps("type txtVRegisterCode 123456", "click next", "type txtVRegisterPwd abc123",
				"type txtVRegisterPwd2 abc123", "click doRegister");
		assertTrue(screen, screen.contains("[toast] 注册成功，您现在可以使用此手机号登录") && screen.contains("login: 登录"));
		String sent = sent(backend, "/Index/Regist").get(0);
		// The invite code travels as Source, and the password typed twice travels as LoginPwd.
		assertTrue(sent, sent.contains("Phone=13900000009") && sent.contains("ProvinceID=3") && sent.contains("CityID=4")
				&& sent.contains("Source=1234567890") && sent.contains("LoginPwd=abc123"));
	}

	@Test
	public void anUnknownInviteCodeStopsTheRegistration() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		String screen = host.steps("click toRegister", "type txtVYaoqingCode 1111111111");
		assertTrue(screen, screen.contains("txtAgentPerson: 未找到代理人"));
		// Even with an unknown code the steps reach doRegister, where a toast rejects the code and
		// no Regist request is sent.
		screen = host.steps("click next", "click doRegister");
		assertTrue(screen, screen.contains("[toast] 邀请码不正确"));
		assertTrue(sent(backend, "/Index/Regist").isEmpty());
	}
}
