/*
 * Drives the mall screens end to end through a logged-in Host and checks both the rendered screen
 * text and the requests the Backend recorded. Helper methods give each test a common starting
 * point: `mall()` logs in and opens the mall from its host screen, and `goods()` goes on from
 * there to the detail page of one rice product. Each test builds its Backend before it touches the
 * host, so the calls it reads back include every request that test made. Screens keep selection
 * state in static fields, so that state is reset before each test.
 */
package com.alrirex.activity.shopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19–J26: the mall's categories, search, goods detail, reviews, variants, cart, delivery addresses and payment. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

	/**
	 * Six keypad taps that enter the payment password; the pay test expects them to arrive at the
	 * server as payPass=123456.
	 */
	private static final String[] PASSWORD = { "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"" };

	/**
	 * Robolectric runs every test in the same JVM, so static fields outlive a test; without this
	 * reset a test could open the category screens on a strip entry an earlier test had selected.
	 */
	@Before
	public void freshStart() { // the screens keep their selected strip entries in static fields
		MShopClassfiyMainActivity.mPosition = 0;
		MShopClassfiyDetailActivity.mPosition = 0;
	}

	/** The mall opens from its host screen; the "我" tab's header has made the mall's handshake. */
	private static Host mall() {
		Host host = Host.login();
		host.steps("click tabButton5", "open app.MoneySavingActivity");
		return host;
	}

	/**
	 * Goes from the mall through search to the detail page of 五常大米 5kg, which the detail, review
	 * and variant tests expect to be sent as pid=3001.
	 */
	private static Host goods() {
		Host host = mall();
		host.steps("click \"搜索商品\"", "click \"大米\"", "click \"五常大米 5kg\"");
		return host;
	}

	@Test
	public void browsesTheCategoriesAndOpensOne() {
		// The Backend is created before the host starts so that the category requests made on
		// opening the mall are recorded too.
		Backend backend = new Backend();
		Host host = mall();
		String screen = host.step("click \"分类\"");
		assertTrue(screen, screen.contains("row 2: 美食街") && screen.contains("row 0: 热门分类 | 排行榜 | 大米 | 茶叶") && screen.contains("row 1: 为你推荐 | 土特产"));
		screen = host.step("click \"美食街\"");
		assertTrue(screen, screen.contains("row 1: 粮油 | 排行榜 | 大米 | 食用油") && screen.contains("row 2: 茶饮 | 排行榜 | 茶叶"));
		// The 美食街 row is the one shown at row 2, and its children are requested with cateId=2.
		assertTrue(backend.sent("/Index/GetChildClassList").get(0).contains("cateId=2"));
		screen = host.step("click \"食用油\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shopActivity.MShopClassfiyDetailActivity"));
		String sent = backend.sent("/Product/GetSearchProductList").get(0);
		// A leaf category opens the search list with an empty word and only the category id, here
		// cateId=24.
		assertTrue(sent, sent.contains("&word=&cateId=24&"));
	}

	@Test
	public void searchesThenSortsAndFiltersByBrand() {
		Backend backend = new Backend();
		Host host = mall();
		String screen = host.step("click \"搜索商品\"");
		assertTrue(screen, screen.contains("row 0: 大米") && screen.contains("row 2: 狗肉"));
		screen = host.steps("type et_search 大米", "click \"搜索\"");
		assertTrue(screen, screen.contains("txtSearch_shop: 大米") && screen.contains("row 0: 五常大米 5kg | ￥59.90") && screen.contains("row 2: 分类"));
		screen = host.steps("click \"排序\"", "click \"价格从高到低\"");
		assertTrue(screen, screen.contains("row 0: 五常大米 10kg | ￥109.00\n    row 1: 五常大米 5kg | ￥59.90"));
		// "价格从高到低" is sent as sortColumn=4 with sortDirection=1, and exactly one search request
		// carries that combination.
		assertEquals(1, backend.sent("&cateId=&brandId=&filterPrice=&filterAttr=&sortColumn=4&sortDirection=1").size());
		screen = host.steps("click \"品牌\"", "click \"云谷\"");
		assertTrue(screen, screen.contains("row 1: 云谷红茶礼盒 | ￥128.00") && !screen.contains("五常大米"));
		List<String> sent = backend.sent("/Product/GetSearchProductList");
		// Picking the brand reissues the search, and only the newest request has to carry
		// brandId=B2.
		assertTrue(sent.get(sent.size() - 1).contains("brandId=B2"));
	}

	@Test
	public void filtersASearchOfTwoWordsByBrand() {
		Backend backend = new Backend();
		String screen = mall().steps("click \"搜索商品\"", "type et_search 大米 礼盒", "click \"搜索\"", "click \"品牌\"", "click \"云谷\"");
		assertTrue(screen, screen.contains("云谷红茶礼盒 | ￥128.00"));
		List<String> sent = backend.sent("/Product/GetSearchProductList");
		// The two words travel form-encoded in one word parameter, the space between them sent as
		// "+", followed by the chosen brand.
		assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("&word=%E5%A4%A7%E7%B1%B3+%E7%A4%BC%E7%9B%92&cateId=&brandId=B2"));
	}

	@Test
	public void showsTheGoodsDetailWithTheCartBadge() {
		Backend backend = new Backend();
		Host host = goods();
		String screen = host.step("show");
		assertTrue(screen, screen.contains("goods_title:              五常大米 5kg") && screen.contains("price: 59.90") && screen.contains("PromotionMsg: 满99包邮")
				&& screen.contains("store_name: 黑土地粮油旗舰店") && screen.contains("tv_indicator_shopcart: 3")
				&& screen.contains("rv_history: list of 1\n    row 0: 沛县狗肉 500g | ￥45.00"));
		// The detail page is loaded by product id. The badge count of 3 and the one-row history
		// list both come from the Backend's canned answers.
		assertTrue(backend.sent("/Product/GetProductModel").get(0).contains("pid=3001"));
		host.steps("click \"商品评价\"", "back");
		// Coming back from the reviews screen resumes the detail page, and the banner container
		// must still hold exactly one child rather than gaining one per resume.
		assertEquals("one banner after a resume", 1, ((android.view.ViewGroup) host.find("auto_play_pic_container")).getChildCount());
		screen = host.step("click \"购物车\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shopActivity.shopcarListActivity"));
	}

	@Test
	public void showsTheReviewsOfEachKind() {
		Backend backend = new Backend();
		Host host = goods();
		String screen = host.steps("click \"商品评价\"", "click \"好评\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shopActivity.GoodsEvaluateActivity") && screen.contains("good_evaluate: [x] 好评"));
		List<String> sent = backend.sent("/Product/GetProductReviewList");
		// Opening the reviews sends reviewType=0. Tapping 好评 then sends a second request with
		// reviewType=1, both starting at page 1.
		assertTrue(sent.toString(), sent.get(0).contains("pid=3001&reviewType=0&page=1") && sent.get(1).contains("pid=3001&reviewType=1&page=1"));
	}

	@Test
	public void choosesAVariantAndQuantityThenAddsToTheCartOrBuysNow() {
		Backend backend = new Backend();
		Host host = goods();
		String screen = host.steps("click \"选择规格数量\"", "click \"10kg\"");
		// Choosing 10kg switches the price to ￥109.00 and the stock to 3. The add request below
		// then carries that variant's pid=3004.
		assertTrue(screen, screen.contains("price: ￥109.00") && screen.contains("kucun: 库存 3") && screen.contains("row 1: 10kg"));
		screen = host.steps("click \"+\"", "click \"+\"", "click \"+\"", "click \"+\"", "click \"加入购物车\"");
		// Four taps on "+" leave the count at 4, above the stock of 3, so the add is refused with
		// a toast.
		assertTrue(screen, screen.contains("number: 4") && screen.contains("[toast] 库存不足!"));
		screen = host.steps("click \"-\"", "click \"加入购物车\"");
		assertTrue(screen, screen.contains("[toast] 添加成功") && screen.startsWith("[screen] com.alrirex.activity.shopActivity.MGoodsDetail.GoodsDetailActivity"));
		// One "-" brings the count down to the stock of 3, and that add succeeds with buyCount=3.
		assertTrue(backend.sent("/Cart/AddProduct").get(0).contains("pid=3004&buyCount=3"));
		screen = host.steps("click \"选择规格数量\"", "click \"+\"", "click \"立即购买\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shopActivity.SubmitOrderActivity")
				&& screen.contains("txtAddress: 江苏省徐州市铜山区铜山街道北京路1号") && screen.contains("row 0: 五常大米 5kg | ￥59.90 | x1")
				&& screen.contains("txtTotalPrice: 合计：￥59.90"));
		// Buying now sends the chosen line as a cart key of the form 0_3001.
		assertTrue(backend.sent("/Order/ConfirmOrder").get(0).contains("selectedCartItemKeyList=0_3001"));
	}

	@Test
	public void managesTheCart() {
		Backend backend = new Backend();
		Host host = mall();
		String screen = host.steps("click \"购物车\"", "item exListView 0 cb_group");
		// The first group's checkbox selects its two lines, totalling ￥228.8; row 1 alone is 2 ×
		// 59.9 = 119.8 of it.
		assertTrue(screen, screen.contains("row 1: 五常大米 5kg | ￥59.9 | - | 2 | +") && screen.contains("row 3: 云谷茶庄")
				&& screen.contains("tv_total_price: ￥228.8") && screen.contains("tv_go_to_pay: 去支付(2)"));
		screen = host.step("item exListView 1 tv_add");
		// One more on row 1 adds its unit price: 228.8 + 59.9 = 288.7.
		assertTrue(screen, screen.contains("[toast] 操作成功") && screen.contains("tv_total_price: ￥288.7"));
		screen = host.step("item exListView 1 tv_add");
		// The next tap passes the stock, so the count stays at 3 and the total stays at 288.7.
		assertTrue(screen, screen.contains("[toast] 库存不足") && screen.contains("row 1: 五常大米 5kg | ￥59.9 | - | 3 | +")
				&& screen.contains("tv_total_price: ￥288.7"));
		// The first count change recorded is the accepted one to 3; the refused tap does not
		// replace it.
		assertTrue(backend.sent("/Cart/ChangeProductCount").get(0).contains("pid=3001&buyCount=3"));
		screen = host.steps("item exListView 1 tv_reduce", "item exListView 1 tv_reduce", "click \"去支付(2)\"", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shopActivity.SubmitOrderActivity") && screen.contains("txtTotalPrice: 合计：￥228.80"));
		// Both selected lines go to order confirmation as one comma-joined key list.
		assertTrue(backend.sent("/Order/ConfirmOrder").get(0).contains("selectedCartItemKeyList=0_3001,0_3004"));
		screen = host.steps("back", "click \"管理\"", "click \"删除\"", "click \"确定\"");
		assertTrue(screen, screen.contains("[toast] 删除成功") && screen.contains("list of 2") && screen.contains("row 0: 云谷茶庄"));
		// Deleting in manage mode sends the selected pids together. The list then keeps 2 rows,
		// with 云谷茶庄 first.
		assertTrue(backend.sent("/Cart/DelCartProducts").get(0).contains("pids=3001,3004"));
		screen = host.step("click \"清空\"");
		assertTrue(screen, screen.contains("[toast] 购物车已清空") && screen.contains("exListView: list of 0"));
	}

	@Test
	public void setsTheDefaultAddressAndPicksOne() {
		Backend backend = new Backend();
		Host host = mall();
		String screen = host.step("open shopActivity.ShopDeliveryActivity doWhere=0");
		assertTrue(screen, screen.contains("row 0: 删除 | 张三 | 13800000001 | 默认 | 编辑 | 江苏省徐州市铜山区铜山街道     北京路1号    邮编：221000"));
		screen = host.step("item delivery_address_listview 1 content");
		// Tapping the second address moves the 默认 mark from row 0 to row 1 and sends that
		// address's saId.
		assertTrue(screen, screen.contains("row 0: 删除 | 张三 | 13800000001 | 编辑") && screen.contains("row 1: 删除 | 张三 | 13800000001 | 默认 | 编辑"));
		assertTrue(backend.sent("/User/SetDefaultShipAddress").get(0).contains("saId=502"));
		screen = host.step("item delivery_address_listview 0 content_delete");
		// Row 0 was made the default again by the Backend's answer, so deleting it is refused.
		assertTrue(screen, screen.contains("[toast] 默认地址不能删除"));
		// With doWhere=1 the screen is opened for picking, and tapping a row still leaves
		// ShopDeliveryActivity showing with its 编辑 entries.
		screen = host.steps("open shopActivity.ShopDeliveryActivity doWhere=1", "item delivery_address_listview 1 content");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shopActivity.ShopDeliveryActivity") && screen.contains("编辑"));
	}

	@Test
	public void paysAMallOrderWhichTheBalanceAndAlipayLeaveUnpaid() {
		Backend backend = new Backend();
		Host host = mall();
		String screen = host.step("open shopActivity.ShopPayActivity orderDetailList:app.model.OrderDetailList="
				+ "{\"rows\":[{\"Oid\":\"9001\",\"OSN\":\"M2024050601\",\"OrderAmount\":\"59.90\"}]}");
		// The balance line adds the two accounts, 88.00 + 1200.50 = 1288.50. The pay button shows
		// the order amount of 59.90 taken from the OrderDetailList passed in.
		assertTrue(screen, screen.contains("order_number: 订单号： M2024050601") && screen.contains("xinyi_balance: 体验账户￥88.00+基本账户￥1200.50=￥1288.50")
				&& screen.contains("btnPay: 信易钱包支付59.90元"));
		assertTrue(backend.sent("/OnlineOrder/CheckPayment").get(0).contains("PayType=AC"));
		host.step("click btnPay");
		screen = host.steps(PASSWORD);
		// The password is accepted and sent with oid=9001, but the Backend answers that the
		// balance is short, so the order stays unpaid.
		assertTrue(screen, screen.contains("[toast] 账户余额不足，订单未支付"));
		assertTrue(backend.sent("/Order/CEPayResult").get(0).contains("oid=9001&payPass=123456"));
		screen = host.steps("click \"支付宝支付\"", "click btnPay");
		// Switching to Alipay relabels the button; the payment fails and the pay screen stays in
		// front.
		assertTrue(screen, screen.contains("btnPay: 支付宝支付59.90元") && screen.contains("[toast] 支付失败")
				&& screen.startsWith("[screen] com.alrirex.activity.shopActivity.ShopPayActivity"));
	}
}
