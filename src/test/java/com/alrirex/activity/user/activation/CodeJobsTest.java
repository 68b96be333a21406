/*
 * Activation code tests reach the code list through codes(). Listed codes are masked. Revealing
 * one takes the six-digit pay password on a keypad, after which the full code, its project and a
 * QR image appear, and ZXing decodes the QR to check its JSON text. The buying tests first fail
 * with a wrong password or an unpaid answer. Backend.answer then supplies a success body, so the
 * next try lands on CodeBuySuccessActivity with the new code.
 */
package com.alrirex.activity.user.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alrirex.activity.user.UserJobs;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25 activation codes (list, reveal, send) and J26 buying one. */
@RunWith(RobolectricTestRunner.class)
public class CodeJobsTest {

	/**
	 * Six keypad clicks spelling 123456, matching the PayPwd=123456 the backend is checked for.
	 */
	private static final String[] PASSWORD = { "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"" };

	private static Host codes() {
		Host host = Host.login();
		host.steps("click \"业务管理\"", "click \"激活码\"");
		return host;
	}

	@Test
	public void revealsACodeWithItsQrCodeAndSendsItToAFriend() throws Exception {
		Host host = codes();
		String screen = host.step("show");
		// Codes are listed masked with two leading and two trailing characters kept, e.g.
		// SO******9Q.
		assertTrue(screen, screen.contains("txtGoodsName: SOD魔力酶体验店") && screen.contains("txtCode: SO******9Q")
				&& screen.contains("txtCode: SO******2E") && !screen.contains("爱种子"));
		host.step("click \"查看\"");
		// Six presses of 1 are refused; back is pressed before opening 查看 again.
		screen = host.steps("click \"1\"", "click \"1\"", "click \"1\"", "click \"1\"", "click \"1\"", "click \"1\"");
		assertTrue(screen, screen.contains("[toast] 支付密码错误"));
		host.step("back");
		host.step("click \"查看\"");
		screen = host.steps(PASSWORD);
		assertTrue(screen, screen.contains("txtCode: 激活码：SOD8A3F2K9Q") && screen.contains("txtProjectName: 所属项目：SOD魔力酶体验店"));
		// The QR bitmap is taken from imgCode's drawable. getPixels fills one ARGB int per pixel,
		// row by row, with the stride equal to the width.
		Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("imgCode")).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// RGBLuminanceSource turns the pixels into grey levels, HybridBinarizer into black and
		// white, and QRCodeReader returns the encoded text, here JSON with the code and the member
		// id.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))))
				.getText();
		assertTrue(text, text.contains("\"code\":\"SOD8A3F2K9Q\"") && text.contains("\"memberId\":\"1001\""));
		// Choosing 李四 opens MsgSendFriendActivity with the full code in it.
		screen = host.steps("click \"发送给好友\"", "click \"李四\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.message.MsgSendFriendActivity") && screen.contains("SOD8A3F2K9Q"));
	}

	@Test
	public void buysACodeFromThePaidBalanceAfterAWrongPasswordAndAnUnpaidOne() {
		Backend backend = new Backend();
		Host host = codes();
		String screen = host.steps("click \"购买激活码\"", "click \"余额支付\"", "click \"立即支付\"");
		// The keypad shows the amount ￥100.00 and the balance ￥ 1200.50 before any digit is
		// pressed.
		assertTrue(screen, screen.contains("txtAmount: ￥100.00") && screen.contains("txtAccount: 您的账户余额：￥ 1200.50"));
		screen = host.steps("click \"9\"", "click \"9\"", "click \"9\"", "click \"9\"", "click \"9\"", "click \"9\"");
		assertTrue(screen, screen.contains("[toast] 支付密码错误"));
		screen = host.steps(PASSWORD);
		// The correct password still gets the unpaid answer here, before any success body is set.
		assertTrue(screen, screen.contains("[toast] 账户余额不足，支付未完成"));
		// From here on, BaseAccount_Pay with PayPwd=123456 gets a success body whose message is
		// the new code.
		backend.answer("/tAgentActiveCode/BaseAccount_Pay", "PayPwd=123456", "{\"success\":\"true\",\"message\":\"SOD5X9Y2Z7W\"}");
		screen = host.steps(PASSWORD);
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.activation.CodeBuySuccessActivity")
				&& screen.contains("txtCode: SOD5X9Y2Z7W"));
		// Three pay calls were made (999999, 123456 unpaid, 123456 paid); index 2 is the paid one.
		String sent = backend.sent("/tAgentActiveCode/BaseAccount_Pay").get(2);
		// KeyID=SOD and Amount=100.00 match the shown price, and param must be 12169812.
		assertTrue(sent, sent.contains("PayPwd=123456") && sent.contains("KeyID=SOD") && sent.contains("Amount=100.00") && sent.contains("param=12169812"));
		host.step("back");
		assertEquals("the list is loaded again", 2, backend.sent("/tAgentActiveCode/GetList").size());
	}

	@Test
	public void buysByAPaidBankTransferWhileAlipayStaysUnpaid() {
		Backend backend = new Backend();
		Host host = codes();
		// Without picking a way first, 立即支付 ends in 支付失败.
		String screen = host.steps("click \"购买激活码\"", "click \"立即支付\"");
		assertTrue(screen, screen.contains("[toast] 支付失败"));
		// Only Pay requests with PayType=BK get the success body, so the buy completes after
		// choosing 银行汇款.
		backend.answer("/tAgentActiveCode/Pay", "PayType=BK", "{\"success\":\"true\",\"message\":\"SOD3K8M1N6P\"}");
		screen = host.steps("click \"银行汇款\"", "click \"立即支付\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.activation.CodeBuySuccessActivity")
				&& screen.contains("txtCode: SOD3K8M1N6P"));
		// The first recorded Pay request must already be the bank one, so the failed first try
		// made no Pay request.
		assertTrue(backend.sent("/tAgentActiveCode/Pay").get(0).contains("PayType=BK"));
		host.step("back");
		// Returning from the success screen loads the list again, two GetList calls in total.
		assertEquals("the list is loaded again", 2, backend.sent("/tAgentActiveCode/GetList").size());
	}
}
