/*
 * Robolectric tests of the home tab after a login. Each test drives the app with Host text
 * commands and checks the returned screen dump, toasts, stored preferences, notifications and the
 * requests recorded by Backend. The payment tests check that the password and order number reach
 * the server even though the server leaves the order unpaid. The token tests overwrite the stored
 * access token to exercise a refresh and a forced logout.
 */
package com.alrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.DataUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's jobs: the dashboard, scanning to pay, face-to-face payment, volunteer service, new-message notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Logs in and returns the host on the home tab, which is the first page shown after login.
	 */
	private static Host home() {
		Host host = Host.login();
		return host;
	}

	/**
	 * Confirms with ll_yes, then taps the keypad one digit at a time. It returns the screen after
	 * the last digit, or empty text when the password is empty, since then no click runs.
	 */
	private static String payWith(Host host, String password) {
		host.step("click ll_yes");
		String screen = "";
		for (char digit : password.toCharArray()) {
			screen = host.step("click \"" + digit + "\"");
		}
		return screen;
	}

	@Test
	public void theDashboardShowsTheLiveShowsTheOpenStepsAndTheTips() {
		Host host = home();
		String screen = host.step("show");
		assertTrue(screen, screen.contains("guangbo1title: 会员直播：新品体验课") && screen.contains("guangbo2title: 运营直播：本周运营分享"));
		View page = host.screenActivity().getWindow().getDecorView();
		assertEquals(View.VISIBLE, page.findViewById(com.alrirex.app.R.id.upgrade_vip_row).getVisibility()); // step3 "3": still to do
		assertEquals(View.INVISIBLE, page.findViewById(com.alrirex.app.R.id.sign_in_row).getVisibility()); // step1 "1": done
		// The floating view opens a tips dialog, checked by its left button's label.
		screen = host.step("click floatview");
		assertTrue(screen, screen.contains("[dialog]") && screen.contains("btnLeft: 知道了"));
	}

	@Test
	public void scansAPaymentCodeAndPaysFromTheBaseAccountWhichTheServerLeavesUnpaid() {
		Backend backend = new Backend();
		Host host = home();
		// The scan reads its code from the picked image file, which leads to the pay screen with
		// price and bonus.
		String screen = host.steps("click \"扫一扫\"", "pick src/test/resources/qr/pay.png");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.PayActivity") && screen.contains("tvPrice: 58.00")
				&& screen.contains("tvHongbao: +1.50元") && screen.contains("tvPay: 立即支付"));
		screen = payWith(host, "123456");
		assertTrue(screen, screen.contains("[toast] 支付未完成，订单未付款"));
		// Only the last recorded buy request is checked, so earlier recorded requests don't affect
		// the assertion.
		List<String> buy = backend.sent("/api/product/buy");
		assertTrue(buy.toString(), buy.get(buy.size() - 1).contains("\"payPassword\":\"123456\"")
				&& buy.get(buy.size() - 1).contains("\"sn\":\"SN20240520001\""));
	}

	@Test
	public void aShortCodeIsAnOrderThatTheServerDecrypts() {
		// This code opens the user-pay screen with an order number instead of PayActivity.
		String screen = home().steps("click \"扫一扫\"", "pick src/test/resources/qr/order.png");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.experience.UserPayActivity")
				&& screen.contains("txtOrderNo: XS202405010001"));
	}

	@Test
	public void anExpiredTokenIsRefreshedAndTheAskRepeated() {
		Host host = home();
		// An expired access token is planted after login. Reaching the pay screen with the new
		// token stored shows that the request was refreshed and repeated.
		DataUtil.putString(RuntimeEnvironment.getApplication(), "accessToken", "access-expired");
		String screen = host.steps("click \"扫一扫\"", "pick src/test/resources/qr/pay.png");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.PayActivity"));
		assertEquals("access-zhangsan", DataUtil.getString(RuntimeEnvironment.getApplication(), "accessToken"));
	}

	@Test
	public void anExpiredTokenWithoutARefreshTokenLogsOut() {
		Host host = home();
		DataUtil.putString(RuntimeEnvironment.getApplication(), "accessToken", "access-expired");
		// With the refresh token also cleared, no refresh can happen, so the app must return to
		// LoginActivity with a re-login toast.
		DataUtil.putString(RuntimeEnvironment.getApplication(), "refreshToken", null);
		String screen = host.steps("click \"扫一扫\"", "pick src/test/resources/qr/pay.png");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.LoginActivity") && screen.contains("[toast] 重新登录"));
	}

	@Test
	public void confirmsAFaceToFacePaymentWhichTheServerLeavesUnpaid() {
		Backend backend = new Backend();
		Host host = home();
		String screen = host.step("click \"当面付\"");
		assertTrue(screen, screen.contains("tips: 商家：联盟便利店（国贸店）") && screen.contains("money: ￥36.80")
				&& screen.contains("OrderNo: 订单号：DM202405200001"));
		screen = host.step("click \"确认付款\"");
		assertTrue(screen, screen.contains("[toast] 账户余额不足，付款未完成"));
		// The confirm request is form-encoded and carries the order number shown on the screen.
		assertTrue(backend.sent("/My_Union/ConfirmPayment").get(0).contains("OrderNo=DM202405200001"));
	}

	@Test
	public void opensVolunteerServiceWithTheUsersUnionId() {
		Host host = home();
		String screen = host.step("click \"志愿服务\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.jinfu.HetongWebActivity"));
		// The web screen's url extra carries the logged-in user's union id as a query parameter.
		assertEquals("http://volunteer.cvsc.org.cn/pages/index1/index?unionid=oUnion1001zhangsan",
				host.screenActivity().getIntent().getStringExtra("url"));
	}

	@Test
	public void newNoticesAndMessagesAreNotifiedAndTheTipOpensTheMessage() {
		Host host = home();
		String screen = host.step("show");
		assertTrue(screen, screen.contains("txtMsgTip: 您有一条新消息，点击查看"));
		// Robolectric's shadow NotificationManager lists every notification posted in this test;
		// exactly two are expected.
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(2, shown.size());
		for (Notification n : shown) {
			// Each content intent must have NEW_TASK and CLEAR_TOP set; the mask ignores any other
			// flags.
			int flags = shadowOf(n.contentIntent).getSavedIntent().getFlags();
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
					flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		screen = host.step("click contentTip");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.message.MsgSendFriendActivity"));
		// The message id reaches the message screen as a string extra.
		assertEquals("12", host.screenActivity().getIntent().getStringExtra("msgId"));
	}
}
