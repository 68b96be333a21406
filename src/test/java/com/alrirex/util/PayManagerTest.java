/*
 * Drives the mall through Host from a product page to order confirmation, then checks how choosing
 * a payment method changes the screen and what is sent. confirm is the shared path; each test
 * starts from it with a fresh login, and tests that inspect requests create their Backend first.
 */
package com.alrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying an order with a chosen method, as the mall's order-confirm screen uses PayManager. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	private static Host confirm() {
		Host host = Host.login();
		host.steps("click tabButton3",
				"click \"枸杞养生茶\"", "click \"立即购买\"", "click \"+\"", "click \"立即购买\"");
		return host;
	}

	@Test
	public void paysWithAlipayWhichAnswersUnpaid() {
		Backend backend = new Backend();
		Host host = confirm();
		String screen = host.step("click contentAlipay");
		// The account line adds the three balances: 88.00 + 1200.50 + 300.00 = 1588.50.
		assertTrue(screen, screen.contains("txtAccount: 体验账户￥88.00+基本账户￥1200.50+赠送账户￥300.00=￥1588.50")
				&& screen.contains("txtTotalPrice: 合计：116.00元"));
		List<String> checks = backend.sent("/OnlineOrder/CheckPayment");
		// Only the latest check matters, since choosing Alipay must send the AP pay type last.
		assertTrue(checks.toString(), checks.get(checks.size() - 1).contains("PayType=AP"));
		screen = host.step("click btnPay");
		assertTrue(screen, screen.contains("[toast] 支付失败"));
	}

	@Test
	public void eachMethodTicksItsOwnRow() {
		Host host = confirm();
		host.step("click contentZhanghu");
		// page is read once; the later clicks change this same screen, so its rows can be checked
		// again without looking it up anew.
		View page = host.screenActivity().getWindow().getDecorView();
		assertEquals(View.VISIBLE, page.findViewById(com.alrirex.app.R.id.imgSelect5).getVisibility());
		assertEquals(View.GONE, page.findViewById(com.alrirex.app.R.id.imgSelect4).getVisibility());
		host.step("click contentBank");
		assertEquals(View.GONE, page.findViewById(com.alrirex.app.R.id.imgSelect5).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(com.alrirex.app.R.id.contentBankInfo).getVisibility());
	}
}
