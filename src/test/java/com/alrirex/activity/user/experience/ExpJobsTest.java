/*
 * Robolectric tests for the experience mall behind tab 3, covering the home list, search,
 * categories, goods detail, the cart, order confirmation, payment, orders and favourites. mall
 * logs in, opens the tab, runs further steps and sets the host field that every later step uses.
 * confirm builds on mall to reach an order-confirm screen for two of one goods item. Payment
 * passwords are typed through the PASSWORD keypad steps, and scans are fed a QR picture made by
 * qr. Each test checks screen text with has and request parameters read from the shared Backend.
 */
package com.alrirex.activity.user.experience;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alrirex.start.Backend;
import com.alrirex.util.DataUtil;
import com.alrirex.start.Host;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The experience mall (tab 3 省钱): browse, search, detail, cart, order and pay, orders, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExpJobsTest {

	private final Backend backend = new Backend();
	private Host host;

	/** Logs in, opens tab 3, then runs the steps; returns the last screen. */
	private String mall(String... steps) {
		host = Host.login();
		String screen = host.step("click tabButton3");
		// With no steps, the tab screen itself is returned.
		return steps.length == 0 ? screen : host.steps(steps);
	}

	/**
	 * Six keypad taps that enter 123456, which the payment requests are checked to carry as
	 * PayPassword.
	 */
	private static final String[] PASSWORD = { "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"" };

	/** Buy now of 枸杞养生茶 (count 2): the order-confirm screen with its order made. */
	private String confirm() {
		// The first 立即购买 opens the option sheet, + raises the count to 2, and the second 立即购买
		// places the order.
		return mall("click \"枸杞养生茶\"", "click \"立即购买\"", "click \"+\"", "click \"立即购买\"");
	}

	@Test
	public void j1HomeShowsTheGoodsTwoARowAndTheRecommendedOnes() {
		String s = mall();
		has(s, "ExpDefaultActivity", "txtName1: 枸杞养生茶", "txtName2: 护手霜礼盒", "txtName1: 节能台灯", "row 1: 蓝牙耳机");
		has(host.step("click \"回到顶部\""), "ExpDefaultActivity");
	}

	@Test
	public void j2ScansAPaymentCodeAndPaysWithThePassword() throws Exception {
		mall("click \"扫一扫\"");
		// pick hands the scanner the path of the picture; the code text then goes out as Str in
		// the payment request.
		String s = host.step("pick " + qr("P20240501001"));
		has(s, "UserPayActivity", "txtOrderNo: XS202405010001", "txtVipPriceTotal: 88.00");
		// The password dialog appears only after a delay, so the test waits before looking for it.
		has(host.step("wait 500"), "pay_title: 请输入支付密码");
		has(host.steps(PASSWORD), "[toast] 账户余额不足，付款未完成");
		String pay = backend.last("/YSH_Sale/CEPayment");
		assertTrue(pay, pay.contains("PayPassword=123456") && pay.contains("Str=P20240501001"));
	}

	@Test
	public void j2LeavingAtOnceOpensNoPasswordDialog() throws Exception {
		mall("click \"扫一扫\"");
		host.step("pick " + qr("P20240501001"));
		// Going back before the wait means the delayed dialog must not appear on the screen left
		// behind.
		String s = host.steps("back", "wait 500");
		assertFalse(s, s.contains("请输入支付密码"));
	}

	@Test
	public void j3SearchesGoodsByNameAndKeepsTheTerm() {
		String s = mall("click \"搜索商品\"", "type txtSearch 茶", "click \"搜索\"");
		has(s, "GoodsListActivity", "txtTitle: 搜索：茶", "枸杞养生茶");
		assertTrue(backend.last("/ExpBar/GetExperClassGoodsList").contains("GoodsName=茶"));
		// The last search term is kept and shown again in the box when search reopens.
		has(host.steps("back", "click \"搜索商品\""), "(content):       茶");
	}

	@Test
	public void j4ListsTheGoodsOfACategorySortedAndSwitched() {
		String s = mall("click \"养生保健\"");
		has(s, "txtTitle: 养生保健", "枸杞养生茶 | 58.00 | 250克/袋 | 宁夏", "有机大米5kg");
		host.step("click \"价格\"");
		String list = backend.last("/ExpBar/GetExperClassGoodsList");
		// Tapping 价格 asks for class 01 ordered by C; only the request is checked here, not the
		// list itself.
		assertTrue(list, list.contains("ExperClass=01") && list.contains("OrderBy=C"));
		// An empty category shows a toast instead of rows.
		has(host.steps("click \"分类\"", "click \"便民生活\""), "txtTitle: 便民生活", "[toast] 暂无商品信息");
	}

	@Test
	public void j4TwoQuickSortTapsListEachGoodOnce() {
		String before = mall("click \"养生保健\"");
		// The sort control is the parent of txtContent3, and it is clicked straight on the view,
		// without step in between, so both taps happen back to back.
		View sort = (View) host.find("txtContent3").getParent();
		sort.performClick();
		sort.performClick();
		String s = host.step("show");
		// Splitting on the name gives one more piece than it has matches inside the text (one
		// match gives two pieces), so equal lengths mean no row was listed twice.
		assertEquals(s, before.split("枸杞养生茶").length, s.split("枸杞养生茶").length);
	}

	@Test
	public void j5ShowsTheGoodsDetailAndAddsItToTheFavourites() {
		String s = mall("click \"枸杞养生茶\"");
		has(s, "ExpGoodsInfoActivity", "txtCuVipPrice: ￥58.00", "txtOldPrice: 68.00", "txtInventory: 120");
		String detail = backend.last("/ExpBar/GetGoodsDetail");
		// The detail request carries the tapped item's goods id 201 and store 31.
		assertTrue(detail, detail.contains("GoodsID=201") && detail.contains("StoreID=31"));
		has(host.step("click imgAddFav"), "[toast] 已收藏");
	}

	@Test
	public void j6PicksAPhoneNumberForAPhoneCard() {
		mall("click \"数码电子\"", "click \"联通靓号手机卡\"", "click \"选择手机号：\"");
		String s = host.steps("type mEtseach 8888", "click \"搜索\"");
		has(s, "PhoneNumActivity", "18666668888", "18688886666");
		assertTrue(backend.last("/ExpBar/GetPhoneList").contains("keyword=8888"));
		// The second grid cell holds 18688886666, which becomes the chosen number on the detail
		// screen.
		has(host.steps("item mGvAll 1", "click \"确定\""), "ExpGoodsInfoActivity", "mTv_phone: 18688886666");
		has(host.step("click \"立即购买\""), "mTvshoppop_kucun: 库存：50");
	}

	@Test
	public void j7AddsTheGoodsToTheCartUpToItsLimitOnce() {
		// The third btnAdd tap would pass the limit of 3, so the value stays at 3 and the limit
		// message shows.
		String s = mall("click \"枸杞养生茶\"", "click \"加入购物车\"", "click btnAdd", "click btnAdd", "click btnAdd");
		has(s, "txtValue: 3", "体验期商品限制购买3件");
		has(host.step("click btnOk"), "加入到购物车成功", "txtBusTip: 购物车共1件商品");
		// Adding the same goods a second time is refused.
		has(host.steps("click \"加入购物车\"", "click btnOk"), "此商品不能重复加入到购物车！");
	}

	@Test
	public void j8SelectsTheGoodsOfAStoreAndChecksOut() {
		// Adds two goods from one store: the first from its detail page, the second from the first
		// recommended item after going back.
		String s = mall("click \"枸杞养生茶\"", "click \"加入购物车\"", "click btnOk", "back", "item mRvtiyan_recy 0",
				"click \"加入购物车\"", "click btnOk", "click \"购物车共2件商品\"");
		// The cart puts a store header row above its goods, so goods rows start at 1.
		has(s, "ExpBusActivity", "row 0: 健康生活馆", "row 1: 枸杞养生茶", "row 2: 有机大米5kg");
		// Selects both goods rows; the total 103.00 is the tea's 58.00 plus 45.00 for the rice.
		s = host.steps("item listView 1 contentSelect", "item listView 2 contentSelect");
		has(s, "txtTotal: 合计：￥103.00", "txtCount: (已选择2人)");
		s = host.steps("click btnPay", "click \"确定\"");
		has(s, "ExpGoodsBuyConfimActivity", "txtOrderNo: 订单号：E2024050120121111", "txtTotalPrice: 合计：103.00元");
		String order = backend.last("/OnlineOrder/AppAddOrders");
		// Both goods go into one order, with ids and counts joined by commas in row order.
		assertTrue(order, order.contains("GoodsID=201,211") && order.contains("num=1,1") && order.contains("StoreID=31"));
		// After the order is placed, the cart is empty.
		has(host.step("back"), "ExpBusActivity", "购物车是空的");
	}

	@Test
	public void j9BuysNowWithTheDefaultSkuAndTheCount() {
		String s = confirm();
		// Two at 58.00 gives 116.00.
		has(s, "ExpGoodsBuyConfimActivity", "txtOrderNo: 订单号：E202405012012", "txtTotalPrice: 合计：116.00元");
		String order = backend.last("/OnlineOrder/AppAddOrders");
		// The default choice of each option is sent as 规格 and 包装 pairs.
		assertTrue(order, order.contains("num=2") && order.contains("Specs=规格:250克,包装:袋装") && order.contains("GoodsID=201"));
	}

	@Test
	public void j10PlacesTheOrderToTheDefaultAddressAndPaysFromTheBalance() {
		String s = confirm();
		// The confirm screen fills in the default address and a service point before the user
		// picks anything.
		has(s, "txtDeliveryName: 张三(13800000001)", "txt_title: 健康生活馆（铜山店）", "txtPointerAddress: 网点地址：江苏省徐州市铜山区铜山街道北京路18号");
		host.step("click btnPay");
		has(host.steps(PASSWORD), "[toast] 账户余额不足，订单未支付");
		String pay = backend.last("/OnlineOrder/AccountPayment");
		// The payment carries the order id, service point store 31 and default address 201.
		assertTrue(pay, pay.contains("OrderID=OO201N2") && pay.contains("AgentID=31") && pay.contains("DeliveryID=201")
				&& pay.contains("param=12169812") && pay.contains("PayPassword=123456"));
	}

	@Test
	public void j11ChoosesANearbyServicePoint() {
		confirm();
		String s = host.step("click contentServicePoint");
		has(s, "SelectServicePointActivity", "健康生活馆（铜山店）", "联系方式:  0516-83330001", "850m", "1.5km");
		String near = backend.last("/OnlineOrder/GetTheNearestModel");
		// The nearby search asks, for this goods item, for at most 10 points in the user's city.
		assertTrue(near, near.contains("Top=10") && near.contains("CityID=4") && near.contains("GoodsID=201"));
		has(host.step("click \"信易服务站（万达店）\""), "ExpGoodsBuyConfimActivity", "txt_title: 信易服务站（万达店）");
	}

	@Test
	public void j12ShowsMyOrdersByStatusAndConfirmsReceipt() {
		String s = mall("click \"美容彩妆\"", "click \"护手霜礼盒\"", "click \"立即购买\"", "click \"立即购买\"");
		// This goods is limited to one per seven days, so buying it again shows that note and a
		// link to the orders.
		has(s, "txtDesc: 此商品七日内限购一件");
		s = host.step("click \"查看订单\"");
		has(s, "ExpMineActivity", "E202404280002", "联通靓号手机卡");
		// The order list opens filtered on status 02, not on all orders.
		assertTrue(backend.last("/OnlineOrder/GetOnlineOrderLists").contains("OlordStatus=02"));
		s = host.step("click \"全部\"");
		has(s, "E202405020001", "E202404200003", "E202404010004");
		// Confirms receipt of the third order in the full list; the request names order OO4003.
		host.step("item content_view 2 btnShouhuo");
		has(host.steps(PASSWORD), "[toast] 确认订单成功！", "E202404200003 | 确认收货");
		assertTrue(backend.last("/OnlineOrder/ConfirmReceipt").contains("param=OO4003"));
	}

	@Test
	public void j13ListsTheFavouritesAndRemovesOne() {
		String s = mall("click \"我的收藏\"");
		// Each favourite shows its price and the time it was saved.
		has(s, "ExpMoreActivity", "枸杞养生茶 | ￥58.00 | 收藏于5月1日 10时20分", "蓝牙耳机");
		has(host.steps("item content_view 1 btnCancel", "click \"确定\""), "[toast] 取消收藏成功");
		// Removing the second favourite sends goods 212.
		assertTrue(backend.last("/ExpBar/FavoriteDelete").contains("GoodsID=212"));
		has(host.step("click \"枸杞养生茶\""), "ExpGoodsInfoActivity", "txtGoodsName: 枸杞养生茶");
	}

	@Test
	public void j14TheMallsShellSwitchesItsFourTabs() {
		host = Host.login();
		// The shell opens on the mall's default page, shown nested inside it.
		has(host.step("open user.experience.ExpMainActivity"), "ExpMainActivity > com.alrirex.activity.user.experience.ExpDefaultActivity", "枸杞养生茶");
		has(host.step("click tabButton2"), "ExpBusActivity", "购物车是空的");
		has(host.step("click tabButton4"), "ExpMoreActivity", "蓝牙耳机");
	}

	@Test
	public void j15TheYunshopDetailAddsToItsCartAndOrders() {
		host = Host.login();
		String s = host.step("open yunshop.ExpGoodsInfo1Activity GoodsID=211 StoreID=31 StoreName=健康生活馆");
		has(s, "ExpGoodsInfo1Activity", "txtGoodsName: 有机大米5kg");
		has(host.steps("click \"加入购物车\"", "click btnAdd", "click btnOk"), "加入到购物车成功");
		s = host.steps("click \"购物车共1件商品\"", "item listView 1 btnJia");
		// The count starts at 1, btnAdd in the sheet makes it 2, and btnJia in the cart makes it
		// 3.
		has(s, "ExpBus1Activity", "有机大米5kg", "×3");
		s = host.steps("item listView 1 contentSelect", "click btnPay", "click \"确定\"");
		// Three at 45.00 gives 135.00.
		has(s, "ExpGoodsBuyConfimActivity", "txtOrderNo: 订单号：E202405012113", "txtTotalPrice: 合计：135.00元");
	}

	@Test
	public void j16ListsTheGoodsOfAClass() {
		host = Host.login();
		has(host.step("open user.experience.ExpGoodsTypeListActivity ClassID=C01"), "枸杞养生茶 | 58.00 | 250克/袋 | 宁夏", "有机大米5kg");
		String s = host.step("open user.experience.CommodityListActivity ClassID=C01");
		has(s, "CommodityListActivity", "枸杞养生茶", "有机大米5kg");
		// Only the last class request is checked, the one from CommodityListActivity.
		assertTrue(backend.last("/ExpBar/GetClassGoodsList").contains("ClassID=C01"));
		has(host.step("click \"有机大米5kg\""), "ExpGoodsInfoActivity", "txtGoodsName: 有机大米5kg");
	}

	@Test
	public void j17TheOrderPlacedPageLeadsToTheOrder() {
		host = Host.login();
		host.step("open user.experience.ExpGoodsBuySuccessActivity OrderID=OO4001");
		has(host.step("click \"查看订单\""), "BillInfoActivity");
		assertTrue(backend.last("/OnlineOrder/GetOnlineOrderDetail").contains("OrderID=OO4001"));
	}

	// ---- rules and error paths -----------------------------------------------------------------------------

	@Test
	public void aBlankSearchIsRefusedAndTakesNoPlaceInTheHistory() {
		// The last term typed is whitespace, which counts as blank.
		mall("click \"搜索商品\"", "type txtSearch 茶", "click \"搜索\"", "back", "click \"搜索商品\"", "type txtSearch  ");
		has(host.step("click \"搜索\""), "GoodsSearchActivity", "[toast] 请输入搜索内容");
		// The saved search history still holds only 茶, so the blank search was not added.
		assertEquals("茶", DataUtil.getString(host.top(), "exp.goods.search.list.key"));
	}

	@Test
	public void theCartKeepsTheGoodsLimitAndDeletesRows() {
		String s = mall("click \"枸杞养生茶\"", "click \"加入购物车\"", "click btnAdd", "click btnAdd", "click btnOk", "click \"购物车共1件商品\"",
				"item listView 1 btnJia");
		has(s, "[toast] 体验期商品限制购买3件", "×3");
		has(host.steps("item listView 1 btnDel", "click \"确定\""), "[toast] 删除成功", "购物车是空的");
	}

	@Test
	public void theServerRefusesOrLimitsAPurchase() {
		// The server refuses an order for this goods item.
		has(mall("click \"节能台灯\"", "click \"立即购买\"", "click \"立即购买\""), "[toast] 该商品暂停销售");
		host.step("back");
		String s = host.steps("click \"数码电子\"", "click \"联通靓号手机卡\"", "click \"立即购买\"");
		// A phone card cannot be bought before a number is picked.
		has(s, "[toast] 请先选择手机号");
	}

	@Test
	public void theDetailShowsTheServersRefusals() {
		has(mall("item mRvtiyan_recy 1", "click imgAddFav"), "[toast] 您已收藏过该商品");
		// An unknown goods id opens the detail screen only to show the server's refusal.
		has(host.step("open user.experience.ExpGoodsInfoActivity GoodsID=999 StoreID=31"), "[toast] 该商品已下架");
	}

	@Test
	public void aScanThatTheServerCannotReadOrAWrongPasswordIsShown() throws Exception {
		mall("click \"扫一扫\"");
		// A code text the server cannot read leaves the user on the home page with a toast.
		has(host.step("pick " + qr("X123")), "ExpDefaultActivity", "[toast] 无效的二维码");
		host.steps("click \"扫一扫\"", "pick " + qr("P20240501001"), "wait 500");
		// The password typed in reverse is refused by the server.
		has(host.steps("click \"6\"", "click \"5\"", "click \"4\"", "click \"3\"", "click \"2\"", "click \"1\""), "[toast] 支付密码错误");
	}

	/** A QR code picture of the text, as a file that the scanner reads. */
	private static String qr(String text) throws Exception {
		// Encodes the text as a 240 by 240 QR matrix.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				// Set cells are painted black and the rest white, giving the scanner a plain
				// black-on-white code.
				image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		// The file is removed when the JVM exits, so tests leave no pictures behind.
		file.deleteOnExit();
		// ImageIO.write returns false when it finds no PNG writer, which would leave the file
		// without a picture.
		assertEquals(true, ImageIO.write(image, "png", file));
		return file.getPath();
	}
}
