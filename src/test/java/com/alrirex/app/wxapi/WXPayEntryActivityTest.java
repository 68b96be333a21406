package com.alrirex.app.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.start.Host;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat's answer to a payment: the old SDK's stand-in has no WeChat, so the answer is "not paid". */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	@Test
	public void anUnpaidAnswerShowsTheFailureAndEndsThePaying() {
		Host host = new Host(null).launch();
		String screen = host.step("open com.alrirex.app.wxapi.WXPayEntryActivity");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.app.wxapi.WXPayEntryActivity") && screen.contains("txtTitle: 支付结果"));
		WeChartUtil.isPaying = true;
		BaseResp cancelled = new BaseResp() {
		};
		cancelled.errCode = -2; // the user left WeChat without paying
		((WXPayEntryActivity) host.screenActivity()).onResp(cancelled);
		screen = host.step("show");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.app.wxapi.WXPayEntryActivity") && screen.contains("txtResult: 支付失败！"));
		assertFalse(WeChartUtil.isPaying);
	}
}
