/*
 * Apply-area tests each log in through run(), which keeps the Host in a field for later steps.
 * They check screens with Host.has, given the screen text and the pieces it must contain, and
 * Backend.last(path) gives the latest request to a path. Activities are opened by name with extras
 * such as ApplyStatus or CityID, and one test builds a PayView by hand around a real screen.
 */
package com.alrirex.activity.user.apply;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.alipay.PayView;
import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My CER service area, the apply-status dispatcher, picking a delivery address, the signature, the agreement, the SOD pay widget. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest {

	/**
	 * Built with each test instance; JUnit makes a new instance per test method, so each test gets
	 * its own Backend.
	 */
	private final Backend backend = new Backend();
	private Host host;

	/**
	 * Stores the Host before running the steps so later host.step calls continue on the same app.
	 */
	private String run(String... steps) {
		host = Host.login();
		return host.steps(steps);
	}

	@Test
	public void j8ShowsMyServiceAreaOnTheMap() {
		has(run("click \"业务管理\"", "click \"服务区域\""), "CERServiceAreaActivity", "txtAuthorizeNo: CER2001001",
				"txtBusinessAddress: 江苏省徐州市铜山区铜山街道北京路1号");
		// The map view must be visible once the service area is shown.
		assertEquals(View.VISIBLE, host.screenActivity().findViewById(R.id.map).getVisibility());
		// The map lookup must carry the member id and the agent's coordinates.
		has(backend.last("/tApplyagent_CER/GetAgentMap"), "MemberID=1001", "Map_X=117.2859", "Map_Y=34.2044");
	}

	@Test
	public void j9RoutesOnTheApplyStatus() {
		// With no status, ApplyForCodeActivity forwards to the CER add form; N goes to payment, P
		// to the detail, A to the agreement, and E keeps the apply screen with its title and area
		// filled.
		has(run("open user.apply.ApplyForCodeActivity project=CER"), "cer.ApplyCERAddActivity");
		has(host.step("open user.apply.ApplyForCodeActivity project=CER ApplyStatus=N CityID=3203"), "cer.ApplyCERPayPreActivity");
		has(host.step("open user.apply.ApplyForCodeActivity project=CER ApplyStatus=P Map_X=117.2859 Map_Y=34.2044"), "cer.ApplyCERDetailActivity");
		has(host.step("open user.apply.ApplyForCodeActivity project=CER ApplyStatus=A"), "cer.XieYiActivity");
		has(host.step("open user.apply.ApplyForCodeActivity project=CER ApplyStatus=E"), "ApplyForCodeActivity",
				"txtTitle: CER代理申请", "txtArea: 江苏省徐州市铜山区");
	}

	@Test
	public void j19PicksAnotherDeliveryAddressForThePayment() {
		run("open user.apply.cer.ApplyCERPayPreActivity CityID=3203");
		// The delivery line shows name and phone, and clicking it lists the addresses with the
		// default marked.
		String s = host.step("click \"张三(13800000001)\"");
		has(s, "SelectDeliveryAddressActivity", "row 0: 张三 | 13800000001 | 默认", "row 1: 李四 | 13800000002");
		// Picking 李四 fills the pay screen with that address; paying by bank then sends
		// Delivery=202 instead of the default's 201 seen in other tests.
		has(host.step("click \"李四\""), "ApplyCERPayPreActivity", "txtDeliveryName: 李四(13800000002)",
				"txtDesc: 江苏省南京市玄武区     长江路2号    邮编：210000");
		host.step("click \"银行卡\"");
		host.step("click btnPay");
		has(backend.last("/tApplyagent_CER/ComfirmMoney"), "Delivery=202");
	}

	@Test
	public void j20ReturnsADrawnSignatureButNotABlankOne() {
		run("open user.apply.cer.XieYiXiugaiActivity", "click \"手写签名\"");
		// Confirming with nothing drawn keeps DrawSignActivity; after a swipe on drawSignView,
		// confirm returns to the agreement edit screen with a bitmap in imgDesc.
		has(host.step("click \"确认签名\""), "DrawSignActivity");
		has(host.steps("swipe drawSignView", "click \"确认签名\""), "XieYiXiugaiActivity");
		assertNotNull(((BitmapDrawable) ((ImageView) host.screenActivity().findViewById(R.id.imgDesc)).getDrawable()).getBitmap());
	}

	@Test
	public void j21ShowsTheCerAgreementPage() throws Exception {
		has(run("open user.apply.ApplyForCodeActivity project=CER", "click \"查看协议\""), "apply.XieYiActivity");
		WebView web = host.screenActivity().findViewById(R.id.webView);
		// getLastLoadedUrl is Robolectric's record of the last URL given to the WebView. The asset
		// is then read with InputStream.readAllBytes (Java 9 and later) to check its text.
		assertEquals("file:///android_asset/xieyi_cer.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(web.getContext().getAssets().open("xieyi_cer.html").readAllBytes(), "UTF-8").contains("CER运营商协议"));
		has(host.step("click \"签署协议\""), "DrawSignActivity");
	}

	@Test
	public void j22PayViewConfirmsTheSodFeeByBank() {
		// The interview screen opened with type=1 only hosts the hand-built PayView.
		run("open user.apply.cer.ApplyCERMianshiActivity type=1");
		BaseActivity screen = (BaseActivity) host.screenActivity();
		PayView pay = new PayView(screen);
		// The PayView gets a TextView for the account, a LinearLayout for the bank info and
		// ImageViews for the four selection marks, each with the id it is found by.
		int[] ids = { R.id.txtAccount, R.id.imgSelect1, R.id.imgSelect2, R.id.imgSelect3, R.id.imgSelect4, R.id.contentBankInfo };
		for (int id : ids) {
			View v = id == R.id.txtAccount ? new TextView(screen) : id == R.id.contentBankInfo ? new LinearLayout(screen) : new ImageView(screen);
			v.setId(id);
			pay.addView(v);
		}
		screen.setContentView(pay);
		// init with title, project name and amount 1000 must fill txtAccount with the balance.
		pay.init(screen, "SOD申请", "SOD魔力酶体验店", 1000);
		has(host.step("show"), "txtAccount: 您的账户余额：￥ 1200.50");
		View bank = new View(screen);
		// setType is given a view tagged "bank", which must make contentBankInfo visible.
		bank.setTag("bank");
		pay.setType(bank);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.contentBankInfo).getVisibility());
		// pay(null) with bank chosen shows the toast, finishes the activity and sends ComfirmMoney
		// with payType=BK, all without a password.
		pay.pay(null);
		has(host.step("show"), "[toast] 您已成功申请，请等待审核");
		assertTrue(screen.isFinishing());
		has(backend.last("/tApplyagent_SOD/ComfirmMoney"), "payType=BK", "param=12169812");
	}
}
