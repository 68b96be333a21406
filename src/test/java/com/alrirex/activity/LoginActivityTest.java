package com.alrirex.activity;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the launcher screen (index/LoginV3, then index/GetCurrentUser). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void logsInWithNameAndPasswordAndOpensTheTabs() {
		Backend backend = new Backend();
		Host host = new Host(null).launch();
		String screen = host.steps("type txtLoginName zhangsan", "type txtLoginPwd 123456", "click login");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.MainActivity > com.alrirex.activity.DefaultPageActivity"));
		List<String> login = backend.sent("/index/LoginV3");
		assertTrue(login.get(0), login.get(0).contains("loginName=zhangsan") && login.get(0).contains("loginType=AC"));
		screen = host.step("click tabButton5");
		assertTrue(screen, screen.contains("txtName: 张三"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		Host host = new Host(null).launch();
		String screen = host.steps("type txtLoginName zhangsan", "type txtLoginPwd 654321", "click login");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity"));
		assertTrue(screen, screen.contains("用户名或密码错误"));
	}
}
