/*
 * Exercises the orders, points and 易豆 screens reached from the third tab. Each test opens its
 * entry through open, walks the screens by text steps and checks the screen text returned. Where a
 * request matters, a Backend is made first so that its time window covers everything the test
 * sends. Backend.last fails when nothing reached the path, and Backend.sent counts requests, so a
 * count also shows that a refused action never produced a request. Payments go through host.pay
 * with the pay password.
 */
package com.alrirex.activity.xiaofei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The orders, points and 易豆 jobs (xiaofei), from the 省钱 tab's 我的订单 and 积分商城. */
@RunWith(RobolectricTestRunner.class)
public class XiaofeiJobsTest {

	/**
	 * Logs in, opens the third tab and clicks the named entry, 我的订单 or 积分商城; every test here and
	 * the plaza helper start from it.
	 */
	private static Host open(String entry) {
		Host host = Host.login();
		host.steps("click tabButton3", "click \"" + entry + "\"");
		return host;
	}

	@Test
	public void ordersAreListedByStatus() {
		// Made before the Host because its window starts 50 ms before construction, so it also
		// holds the list request sent when the screen first loads.
		Backend backend = new Backend();
		Host host = open("我的订单");
		String screen = host.step("show");
		assertTrue(screen, screen.contains("E202404280002 | 已付待发货") && screen.contains("购买成功获99积分") && screen.contains("兑换码：CD-8899-7766"));
		screen = host.step("click \"待付款\"");
		assertTrue(screen, screen.contains("content_view: list of 2") && screen.contains("E202405020001 | 等待付款"));
		// The 待付款 tab filters on the server: the latest list request carries the status code 01.
		assertTrue(backend.last("/GetOnlineOrderLists").contains("OlordStatus=01"));
	}

	@Test
	public void receiptIsConfirmedWithThePayPassword() {
		Backend backend = new Backend();
		Host host = open("我的订单");
		host.steps("click \"待收货\"", "click \"确认收货\"");
		// A wrong password only brings an error toast, so 确认收货 is clicked again before the right
		// password is tried.
		assertTrue(host.pay("111111").contains("[toast] 支付密码错误"));
		host.steps("click \"确认收货\"");
		String screen = host.pay("123456");
		assertTrue(screen, screen.contains("E202404200003 | 确认收货") && screen.contains("购买成功获80积分") && screen.contains("[toast] 确认订单成功！"));
		assertTrue(backend.last("/ConfirmReceipt").contains("param=OO4003"));
	}

	@Test
	public void onlyUnpaidOrdersAreDeleted() {
		Backend backend = new Backend();
		Host host = open("我的订单");
		String screen = host.steps("click \"待发货\"", "click \"删除订单\"", "click \"确定\"");
		assertTrue(screen, screen.contains("[toast] 已付待发货的订单无法删除"));
		screen = host.steps("click \"待付款\"", "click \"删除订单\"", "click \"确定\"");
		assertTrue(screen, screen.contains("[toast] 订单删除成功！"));
		// Exactly one delete request: the refusal for the paid order comes before any request is
		// sent, and only the unpaid one reaches the server.
		assertEquals(1, backend.sent("/DelOnlineOrder").size());
	}

	@Test
	public void anOrdersDetailShowsItsServicePoint() {
		Host host = open("我的订单");
		String screen = host.step("click \"E202404200003\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.xiaofei.BillInfoActivity") && screen.contains("txtOlordStatus: 卖家已发货")
				&& screen.contains("mTvorderada_Specs: 礼盒装") && screen.contains("txtPointerName: 网点名称：鼓楼服务网点"));
	}

	@Test
	public void anUnpaidOrderGoesToTheCheckout() {
		Backend backend = new Backend();
		Host host = open("我的订单");
		String screen = host.steps("click \"E202405020001\"", "click \"去付款\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.experience.ExpGoodsBuyConfimActivity")
				&& screen.contains("订单号：E202405020001") && screen.contains("合计：99.00元"));
		// The checkout loads the goods by id, so the unpaid order's GoodsID 203 reaches the detail
		// request.
		assertTrue(backend.last("/ExpBar/GetGoodsDetail").contains("GoodsID=203"));
	}

	@Test
	public void aReturnIsRequestedWithAReason() {
		Backend backend = new Backend();
		Host host = open("我的订单");
		String screen = host.steps("click \"待发货\"", "click \"申请退货\"", "click btnLeft");
		// An empty reason is caught before submitting; the second submission carries the typed
		// reason and the order's id.
		assertTrue(screen, screen.contains("[toast] 退货理由不能为空"));
		screen = host.steps("type txtContent 商品有破损", "click btnLeft");
		assertTrue(screen, screen.contains("[toast] 退货申请提交成功,请等待商家确认并退款"));
		String sent = backend.last("/ReturnOnlineOrder");
		assertTrue(sent, sent.contains("Remark=商品有破损") && sent.contains("OrderID=OO4002"));
	}

	@Test
	public void aDeliveryIsTrackedOldestStepFirst() {
		Host host = open("我的订单");
		String screen = host.steps("click \"E202404200003\"", "click content1");
		// Rows run oldest first: row 0 is the earliest step, collected, and row 2 the latest,
		// signed for.
		assertTrue(screen, screen.contains("row 0: 2024-04-20 | 12:00 | 南京市 已揽收") && screen.contains("row 2: 2024-04-22 | 18:30 | 徐州市鼓楼区 已签收"));
	}

	@Test
	public void theTabbedOrderScreenFillsItsFirstTab() {
		// Opened directly without Host.login; switching to tab 1 and back to tab 0 must leave the
		// first tab filled with four orders.
		Host host = new Host(null).launch();
		String screen = host.steps("open xiaofei.BillManagersActivity", "click txtAccount1", "click txtAccount0");
		assertTrue(screen, screen.contains("content_view: list of 4"));
	}

	@Test
	public void myPointsShowTheBalanceAndTodaysGain() {
		String screen = open("积分商城").step("show");
		assertTrue(screen, screen.contains("mTvjifen_num: 520.00") && screen.contains("txtToday: 今日+15积分"));
	}

	@Test
	public void thePointsBoostCountsOneToTen() {
		Backend backend = new Backend();
		Host host = open("积分商城");
		String screen = host.steps("click \"积分增值\"", "click mIvjifen_jian");
		assertTrue(screen, screen.contains("[toast] 不能再减了..."));
		// The count starts at 1, where a minus click is refused, so nine plus clicks reach 10 and
		// the tenth is refused with the toast; at 10 the cost reads 3650EP, that is 365 per unit.
		for (int i = 0; i < 10; i++) {
			screen = host.step("click mIvjifen_jia");
		}
		assertTrue(screen, screen.contains("mTvjifen_num: 10") && screen.contains("消耗 3650EP 兑换") && screen.contains("[toast] 不能再加了..."));
		// Registers a success reply for this path, matched only when the posted body holds the
		// right password.
		backend.answer("/My_Mini/JoinActivity_Pay", "Password=123456", "{\"success\":\"true\",\"message\":\"参与成功\"}");
		// One minus click brings the count to 9 before submitting, so the request carries Num=9
		// and the unit amount Amt=365, not the total.
		host.steps("click mIvjifen_jian", "click mIvjifen_zong");
		screen = host.pay("123456");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.xiaofei.ScoreMallActivity") && screen.contains("[toast] 积分增值申请参与成功！"));
		String sent = backend.last("/JoinActivity_Pay");
		assertTrue(sent, sent.contains("Amt=365") && sent.contains("Num=9") && sent.contains("Password=123456"));
	}

	@Test
	public void theMemberLevelIsUpgradedWithACoupon() {
		Backend backend = new Backend();
		Host host = open("积分商城");
		String screen = host.step("click \"会员升级\"");
		// The upgrade screen shows the member's name, the package and its EP price before anything
		// is paid.
		assertTrue(screen, screen.contains("txtCurrentCode: 张三") && screen.contains("一星会员套餐") && screen.contains("ep1: 3650EP"));
		host.step("click mBtxiaofei_shengji");
		assertTrue(host.pay("123456").contains("[toast] 兑换成功！"));
		String sent = backend.last("/My_Mini/Exchange");
		assertTrue(sent, sent.contains("CouponCode=VIPC02001") && sent.contains("Password=123456"));
	}

	/**
	 * Opens 积分商城 and then its 积分广场 page, where every 易豆 test starts.
	 */
	private static Host plaza() {
		Host host = open("积分商城");
		host.step("click \"积分广场\"");
		return host;
	}

	@Test
	public void thePlazaShowsMy易豆AndTodaysPrice() {
		String screen = plaza().step("show");
		assertTrue(screen, screen.contains("mTvintegralgc_num: 1200") && screen.contains("row 0: 总价值 | 1500 | .5000")
				&& screen.contains("row 1: 今日单价 | 1 | .2500") && screen.contains("row 2: 收益率 | 3.5 | %"));
	}

	@Test
	public void 易豆AreBoughtFromASellOrder() {
		Backend backend = new Backend();
		Host host = plaza();
		// Buys from row 1 of the hall list; a three-digit password is refused first, then six
		// digits go through.
		String screen = host.steps("click \"买入\"", "item mLvhall_list 1 mTvinteada_mairu", "type mEtmairudia_num 100",
				"type mEtmairudia_pass 123", "click mTvmairudia_queren");
		assertTrue(screen, screen.contains("[toast] 请输入六位数密码"));
		screen = host.steps("type mEtmairudia_pass 123456", "click mTvmairudia_queren");
		assertTrue(screen, screen.contains("mTvbuyflag_name: 购买成功"));
		// The purchase names row 1's sell order C302, the count and the password.
		String sent = backend.last("/My_CEB/Purchase");
		assertTrue(sent, sent.contains("OrderID=C302") && sent.contains("num=100") && sent.contains("payPwd=123456"));
	}

	@Test
	public void pointsAreExchangedInto易豆() {
		Backend backend = new Backend();
		Host host = plaza();
		String screen = host.steps("click \"转入\"", "type mEtydouinfo_num 50", "click \"确认转入\"");
		// The exchange screen shows the points balance, 520.00, the same figure as the points
		// page.
		assertTrue(screen, screen.contains("mTvydouinfo_num: 520.00"));
		assertTrue(host.pay("123456").contains("mTvbuyflag_name: 兑换成功"));
		assertTrue(backend.last("/My_CEB/Exchange").contains("num=50"));
	}

	@Test
	public void 易豆AreTransferredOutWithThePayPassword() {
		Backend backend = new Backend();
		Host host = plaza();
		host.steps("click \"转出\"", "type mEtoutyidou_num 30", "click \"确认转出\"");
		// A wrong password keeps the screen on YuDououtActivity with an error, so 确认转出 is clicked
		// again; both attempts reach the server, hence two Withdrawal requests.
		String screen = host.pay("654321");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.xiaofei.YuDououtActivity") && screen.contains("[toast] 支付密码错误"));
		host.step("click \"确认转出\"");
		assertTrue(host.pay("123456").contains("mTvbuyflag_name: 转出成功"));
		assertEquals(2, backend.sent("/My_CEB/Withdrawal").size());
	}

	@Test
	public void 易豆AreSoldWithinThePriceBand() {
		Backend backend = new Backend();
		Host host = plaza();
		String screen = host.step("click \"卖出\"");
		// The sell price starts at today's unit price, 1.2500, and may move 10% either way.
		assertTrue(screen, screen.contains("mEtsellyidou_jiage: 1.2500") && screen.contains("mTvsellyidou_zuidi: -10.0%") && screen.contains("mTvsellyidou_zuigao: +10.0%"));
		// The bar is moved on the view itself: progress 0 gives 1.25 × 0.9 = 1.125, and progress
		// 100 gives 1.25 × 1.1 = 1.375, the price that is sent.
		SeekBar bar = (SeekBar) host.find("mSbarsellyidou_jindu");
		bar.setProgress(0);
		assertTrue(host.step("show").contains("mEtsellyidou_jiage: 1.125\n"));
		bar.setProgress(100);
		host.steps("type mEtsellyidou_num 20", "click \"确认卖出\"");
		assertTrue(host.pay("123456").contains("mTvbuyflag_name: 卖出成功"));
		String sent = backend.last("/My_CEB/SellOut");
		assertTrue(sent, sent.contains("num=20") && sent.contains("price=1.375"));
	}

	@Test
	public void aSellOrderIsWithdrawn() {
		Backend backend = new Backend();
		Host host = plaza();
		String screen = host.step("click \"我的挂单\"");
		// The first order is still listed with its 下架 button; other rows show the withdrawn and
		// sold-out states.
		assertTrue(screen, screen.contains("row 0: 挂单数量： | 200 | 下架") && screen.contains("| 已下架 |") && screen.contains("| 售罄 |"));
		screen = host.steps("item mLvmysell_list 0 mTvmysellada_xiajia", "click \"确定\"");
		// After confirming, the same row reads 已下架 and the request names its order, C401.
		assertTrue(screen, screen.contains("row 0: 挂单数量： | 200 | 已下架") && screen.contains("[toast] 下架成功"));
		assertTrue(backend.last("/My_CEB/OrderStop").contains("OrderID=C401"));
	}

	@Test
	public void the易豆StatementSignsEachRecord() {
		String screen = plaza().step("click \"易豆明细\"");
		// Incoming records get a plus sign and outgoing ones a minus sign.
		assertTrue(screen, screen.contains("row 0: 转入易豆 | +100.00 | 2024-05-03 09:00 | 备注：积分转入") && screen.contains("row 1: 转出易豆 | -50.00"));
	}
}
