/*
 * Drives the shop screens from a fresh login. It covers the cloud shop, the shop settings, offline
 * sales within stock, purchase orders from creation through payment, receipt and editing, and
 * service orders through receipt and shipping. Three helpers reach the common starting screens.
 * PASSWORD is the sequence of six digit taps the payment pad needs wherever a step asks for the
 * pay password. Assertions read the screen text returned by each step and the form bodies the
 * Backend recorded, by path and by order.
 */
package com.alrirex.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alrirex.activity.shop.purchase.PurchaseListActivity;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7–J18: the cloud shop, the agent shop's settings, offline sales, purchase orders and service orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Six taps on the pad keys in order, which enter the password that the later requests carry as
	 * 123456.
	 */
	private static final String[] PASSWORD = { "click \"1\"", "click \"2\"", "click \"3\"", "click \"4\"", "click \"5\"", "click \"6\"" };

	private static Host login() {
		Host host = Host.login();
		return host;
	}

	/**
	 * Opens shop management, which is where most of the shop tests start.
	 */
	private static Host shop() {
		Host host = login();
		host.step("click \"店铺管理\"");
		return host;
	}

	/**
	 * Opens the service dispatch list by way of service management.
	 */
	private static Host serviceOrders() {
		Host host = login();
		host.steps("click \"服务管理\"", "click \"服务派单\"");
		return host;
	}

	@Test
	public void theCloudShopLeadsToTheGoodsDetail() {
		Host host = login();
		String screen = host.steps("open app.MoneySavingActivity", "click \"云商城\"");
		// The cloud shop is entered from the money-saving screen.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shop.YunShopActivity"));
		screen = host.step("click \"查看商品详情\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.yunshop.ExpGoodsInfo1Activity"));
	}

	@Test
	public void showsAndSavesTheShopDescription() {
		Backend backend = new Backend();
		Host host = shop();
		String screen = host.step("click \"店铺设置\"");
		assertTrue(screen, screen.contains("txtUserInfo: 张三") && screen.contains("txtPhone: Tel：13800000001")
				&& screen.contains("txtDesc: 本店主营灵芝、牛蒡茶等健康食品，欢迎到店体验。"));
		((TextView) host.find("txtDesc")).setText("");
		screen = host.step("click \"保存\"");
		// An empty description is refused, and the settings screen stays open.
		assertTrue(screen, screen.contains("[toast] 店铺介绍不能为空") && screen.startsWith("[screen] com.alrirex.activity.shop.other.ShopSettingActivity"));
		screen = host.steps("type txtDesc 新店开业，全场九折", "click \"保存\"");
		assertTrue(screen, screen.contains("[toast] 店铺信息设置成功") && screen.startsWith("[screen] com.alrirex.activity.user.UserShopManagerActivity"));
		// An earlier request to the same path comes first, so the save is the entry at index 1.
		assertTrue(backend.sent("/tProjectAgents/UpdateAgentModel").get(1).contains("Remark=新店开业，全场九折"));
	}

	@Test
	public void listsOfflineSalesAndReloadsForAPickedDate() {
		Backend backend = new Backend();
		Host host = shop();
		String screen = host.step("click \"线下销售\"");
		assertTrue(screen, screen.contains("row 0: 灵芝孢子粉胶囊 | 2024-05-05 15:30 | 数量   ×2 | 总价：336.0 | 老客户复购")
				&& screen.contains("row 2: SOD魔力酶 | 2024-05-02 18:45 | 数量   ×1 | 总价：298.0"));
		// Accepting the date dialog picks the first of the current month, so the reload's start
		// date is built from today's year and month with day 1.
		host.steps("click txtStartDate", "click \"OK\"");
		Calendar now = Calendar.getInstance();
		String sent = backend.sent("/tAgentSetInventory/GetList").get(1);
		// Calendar.MONTH counts from zero, so 1 is added. A month index of 4 is sent as 5, with no
		// leading zero.
		assertTrue(sent, sent.contains("StartDate=" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-1"));
	}

	@Test
	public void recordsAnOfflineSaleWithinTheStock() {
		Backend backend = new Backend();
		Host host = shop();
		host.steps("click \"新增线下销售\"", "click \"SOD魔力酶\"");
		// Five increments from a starting count of 1 bring the quantity to 6, which is above the
		// stock.
		for (int i = 0; i < 5; i++) {
			host.step("click btnAdd");
		}
		String screen = host.step("click \"确认销售\"");
		assertTrue(screen, screen.contains("txtValue: 6") && screen.contains("[toast] 销售数量不能超过当前库存"));
		// One decrement brings the count back to 5, which is within stock. The sale is then
		// confirmed in a dialog and posted with that count and the goods' price.
		screen = host.steps("click btnJian", "type txtDesc 老客户", "click \"确认销售\"", "click \"确定\"");
		assertTrue(screen, screen.contains("[toast] 添加订单成功！") && screen.startsWith("[screen] com.alrirex.activity.user.UserShopManagerActivity"));
		String sent = backend.sent("/tAgentSetInventory/Add").get(0);
		assertTrue(sent, sent.contains("Num=5") && sent.contains("GoodsID=103") && sent.contains("Price=298.00") && sent.contains("Remark=老客户"));
	}

	@Test
	public void createsAPurchaseOrderOfTwoGoodsAndOpensIt() {
		Backend backend = new Backend();
		Host host = shop();
		host.steps("click \"采购\"", "click \"牛蒡茶\"", "click \"添加商品\"");
		String screen = host.steps("back");
		assertTrue("cancelling a later pick keeps the order", screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseActivity"));
		screen = host.steps("click \"添加商品\"", "click \"灵芝孢子粉胶囊\"", "click btnAdd", "type txtRemark 请尽快发货");
		// The delivery contact defaults from the account, and the total covers both goods, one of
		// them raised to 2 by btnAdd.
		assertTrue(screen, screen.contains("txtDeliveryName: 张三(13800000001)") && screen.contains("txtTotalMoney: 合计：244.00元"));
		screen = host.step("click \"提交订单\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseInfoActivity")
				&& screen.contains("txtOrderNo: P2024050601") && screen.contains("txtAgentOrderStatus: 等待付款"));
		String sent = backend.sent("/tAgentOrder/CreateOrder").get(0);
		// Goods ids and counts are joined with a pipe in the same order, so the i-th count belongs
		// to the i-th goods. The goods added last is listed first.
		assertTrue(sent, sent.contains("GoodsID=102|101") && sent.contains("Num=2|1") && sent.contains("DeliveryAddrID=201") && sent.contains("Remark=请尽快发货"));
	}

	@Test
	public void theServerRefusesAPurchaseBeyondItsStock() {
		Host host = shop();
		// A single-goods order is refused with the server's stock message, and the order screen
		// stays open.
		String screen = host.steps("click \"采购\"", "click \"SOD魔力酶\"", "click \"提交订单\"");
		assertTrue(screen, screen.contains("[toast] SOD魔力酶库存不足，请减少采购数量") && screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseActivity"));
	}

	@Test
	public void browsesPurchaseOrdersByStatusAndOrderNumberOnEveryPage() {
		Backend backend = new Backend();
		Host host = shop();
		String screen = host.step("click \"采购记录\"");
		assertTrue(screen, screen.contains("row 0: No.P2024050601 | 等待付款 | 灵芝孢子粉胶囊 | 526.00元 | 采购时间：2024-05-06 10:15")
				&& screen.contains("row 3: No.P2024041504 | 确认收货 | 牛蒡茶 | 190.00元"));
		screen = host.step("click \"待付款\"");
		// The 待付款 filter leaves two orders in the list.
		assertTrue(screen, screen.contains("list of 2") && screen.contains("No.P2024050601"));
		screen = host.steps("click \"全部\"", "click btnNormal", "type txtOrderNo P2024050302", "click \"搜索\"");
		// A search by order number under 全部 returns two rows, with the searched order first.
		assertTrue(screen, screen.contains("row 0: No.P2024050302 | 已发货 | SOD魔力酶") && screen.contains("list of 2"));
		((PurchaseListActivity) host.screenActivity()).getData(2);
		List<String> sent = backend.sent("/tAgentOrder/GetAgentOrderList");
		// Request 1 is the reload triggered by the status filter.
		assertTrue(sent.get(1), sent.get(1).contains("AgentOrderStatus=11"));
		// The last request is for page 2 and still carries the searched order number, so paging
		// keeps the search.
		assertTrue(sent.get(sent.size() - 1), sent.get(sent.size() - 1).contains("page=2") && sent.get(sent.size() - 1).contains("OrderNo=P2024050302"));
	}

	@Test
	public void paysAPurchaseOrderWhichTheBalanceAndAlipayLeaveUnpaid() {
		Backend backend = new Backend();
		Host host = shop();
		String screen = host.steps("click \"采购记录\"", "click \"No.P2024042803\"");
		// A paid order offers no pay button.
		assertTrue(screen, screen.contains("txtAgentOrderStatus: 已付待发货") && !screen.contains("立即支付"));
		host.steps("back", "back", "click \"采购\"", "click \"牛蒡茶\"", "click \"提交订单\"", "click \"账户余额支付\"");
		// Choosing balance payment shows its own tick and hides the tick of the option beside it.
		assertEquals(View.VISIBLE, host.find("imgSelect5").getVisibility());
		assertEquals(View.GONE, host.screenActivity().findViewById(com.alrirex.app.R.id.imgSelect4).getVisibility());
		host.step("click \"立即支付\"");
		screen = host.steps(PASSWORD);
		// The balance is too low, so the new order stays unpaid.
		assertTrue(screen, screen.contains("[toast] 账户余额不足，订单未支付"));
		String sent = backend.sent("/tAgentOrder/Payment").get(0);
		// The payment names the new order's number, the AC pay type and the password entered on
		// the pad.
		assertTrue(sent, sent.contains("param=12169812") && sent.contains("PayType=AC") && sent.contains("PayPassword=123456")
				&& sent.contains("OrderNo=P2024050601"));
		screen = host.steps("click \"支付宝支付\"", "click \"立即支付\"");
		// Alipay payment fails as well, and the order info screen stays in front.
		assertTrue(screen, screen.contains("[toast] 支付失败") && screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseInfoActivity"));
	}

	@Test
	public void confirmsReceiptOfAShippedPurchaseOrder() {
		Backend backend = new Backend();
		Host host = shop();
		host.steps("click \"采购记录\"", "click \"No.P2024050302\"", "click \"确认收货\"");
		String screen = host.steps(PASSWORD);
		// Confirming receipt returns to the order list.
		assertTrue(screen, screen.contains("[toast] 确认成功！") && screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseListActivity"));
		String sent = backend.sent("/tAgentOrder/AuditOrder").get(0);
		assertTrue(sent, sent.contains("OrderNo=P2024050302") && sent.contains("PayPwd=123456"));
		// The list is loaded twice: once on first opening and again after the confirmation.
		assertEquals("the list reloads", 2, backend.sent("/tAgentOrder/GetAgentOrderList").size());
	}

	@Test
	public void editsAnUnpaidPurchaseOrder() {
		Backend backend = new Backend();
		Host host = shop();
		String screen = host.steps("click \"采购记录\"", "click \"No.P2024050601\"");
		// An unpaid order opens in the edit screen rather than in the order info screen.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseUpdateActivity") && screen.contains("txtTotalMoney: 合计：526.00元"));
		screen = host.steps("click btnJian", "click \"添加商品\"", "click \"SOD魔力酶\"", "type txtRemark 改为一件");
		// Lowering one goods by one and adding another raises the total from 526.00 to 656.00.
		assertTrue(screen, screen.contains("txtTotalMoney: 合计：656.00元"));
		screen = host.step("click \"提交订单\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shop.purchase.PurchaseInfoActivity"));
		String sent = backend.sent("/tAgentOrder/UpdateOrder").get(0);
		// The update sends all three goods ids in order, with their counts, under the same order
		// number.
		assertTrue(sent, sent.contains("GoodsID=101|102|103") && sent.contains("Num=1|5|1") && sent.contains("OrderNo=P2024050601")
				&& sent.contains("Remark=改为一件"));
	}

	@Test
	public void listsServiceOrdersByStatus() {
		Backend backend = new Backend();
		Host host = serviceOrders();
		String screen = host.step("show");
		// Each row shows only the actions its status allows: an unpaid order offers just 查看, a
		// paid order adds 待配送, and a shipped order adds 确认收货.
		assertTrue(screen, screen.contains("row 0: E202405020001 | 等待付款 | 节能台灯 | 节能台灯 | ×1 | 总价格：￥99.00 | 查看\n")
				&& screen.contains("row 1: E202404280002 | 已付待发货 | 联通靓号手机卡 | 联通靓号手机卡 | ×1 | 总价格：￥50.00 | 待配送 | 查看")
				&& screen.contains("row 2: E202404200003 | 卖家已发货 | 护手霜礼盒 | 护手霜礼盒 | ×2 | 总价格：￥79.80 | 确认收货 | 查看"));
		screen = host.step("click \"已发货\"");
		assertTrue(screen, screen.contains("list of 2") && screen.contains("E202404200003"));
		List<String> sent = backend.sent("/OnlineOrder/GetOnlineOrderLists");
		// The last list request carries the shipped tab's status value together with Type=2.
		assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("OlordStatus=03") && sent.get(sent.size() - 1).contains("Type=2"));
	}

	@Test
	public void confirmsReceiptOfAServiceOrder() {
		Backend backend = new Backend();
		Host host = serviceOrders();
		// Only the shipped row offers 确认收货, so this click targets it and then brings up the
		// password pad.
		host.step("click \"确认收货\"");
		String screen = host.steps(PASSWORD);
		// After confirmation, that row's status reads 确认收货 in place.
		assertTrue(screen, screen.contains("[toast] 确认订单成功！") && screen.contains("row 2: E202404200003 | 确认收货 | 护手霜礼盒"));
		String sent = backend.sent("/OnlineOrder/ConfirmReceipt").get(0);
		// The confirmation uses the order id rather than the number shown in the row.
		assertTrue(sent, sent.contains("param=OO4003") && sent.contains("PayPwd=123456"));
	}

	@Test
	public void shipsAPaidOrderWithACourierAndTrackingNumber() {
		Backend backend = new Backend();
		Host host = serviceOrders();
		String screen = host.steps("click \"待发货\"", "click \"查看\"");
		// The 待发货 filter followed by 查看 opens the paid order's dispatch detail, with its consignee
		// and address.
		assertTrue(screen, screen.contains("txtConsignee: 收货人：张三(13800000001)") && screen.contains("txtAddress: 徐州市鼓楼区中山北路1号"));
		screen = host.step("click \"确认配送\"");
		// A missing courier is checked before the tracking number.
		assertTrue(screen, screen.contains("[toast] 请选择物流公司"));
		screen = host.steps("click \"物流公司：\"", "click \"顺丰速运\"", "click \"确认配送\"");
		// The chosen courier's name fills the field, and the missing tracking number is reported
		// next.
		assertTrue(screen, screen.contains("txtExpressType: 顺丰速运") && screen.contains("[toast] 请输入物流单号"));
		screen = host.steps("type txtNo SF1234567890", "click \"确认配送\"");
		assertTrue(screen, screen.contains("[toast] 配送成功！") && screen.startsWith("[screen] com.alrirex.activity.shop.service.ServiceDispatchListActivity"));
		String sent = backend.sent("/OnlineOrder/OnlineOrderConfirm").get(0);
		// The courier is posted as its code, not its display name, together with the order id and
		// the tracking number.
		assertTrue(sent, sent.contains("OrderID=OO4002") && sent.contains("ExpressType=SF") && sent.contains("ExpressNo=SF1234567890"));
	}
}
