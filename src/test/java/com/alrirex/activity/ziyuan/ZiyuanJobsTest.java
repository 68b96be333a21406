/*
 * Covers friend invitations, the friend list and search, family accounts, card activation,
 * pay-by-proxy, transfers, withdrawals and pay-password changes. Most tests log in through login,
 * which runs any leading steps, then check the screen text each step returns and, through a
 * Backend made first, the decoded form bodies the app posted. The pay-password screen is reused
 * with different Tag and type extras, and each choice posts to its own server path, so the tests
 * tell them apart by that path.
 */
package com.alrirex.activity.ziyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends, family-account and pay-password jobs of the resources part (ziyuan). */
@RunWith(RobolectricTestRunner.class)
public class ZiyuanJobsTest {

	/**
	 * Logs in and runs the given steps in order, such as opening a screen by class name with
	 * extras like FriendID=1002.
	 */
	static Host login(String... steps) {
		Host host = Host.login();
		host.steps(steps);
		return host;
	}

	@Test
	public void aFriendIsInvitedAfterPickingTheRegion() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.AddPreActivity", "click \"添加好友\"");
		String screen = host.steps("type txtName 王小明", "type txtPhone 13900001111", "type txtDesc 老同学", "click \"下一步\"");
		// Next without a region is refused; the form already shows the invite counts 8 and 12
		// loaded with it.
		assertTrue(screen, screen.contains("joinNum: 8") && screen.contains("account1: 12") && screen.contains("[toast] 请选择所在区域"));
		screen = host.steps("click regionView2", "click \"江苏省\"", "click \"徐州市\"", "click \"下一步\"");
		assertTrue(screen, screen.contains("tvName0: 王小明") && screen.contains("tvAddress: 江苏省-徐州市"));
		screen = host.step("click \"确认邀请\"");
		assertTrue(screen, screen.contains("邀请成功"));
		String sent = backend.last("/My_Business/MyRecFriends");
		assertTrue(sent, sent.contains("ParentID=1001") && sent.contains("FriendsName=王小明") && sent.contains("Phone=13900001111"));
		// Going back after the invite returns to the entry screen the test opened.
		assertTrue(host.step("click bt_back").startsWith("[screen] com.alrirex.activity.ziyuan.AddPreActivity"));
	}

	@Test
	public void inviteQuotaIsBoughtAtTheUnitPrice() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.AddPreActivity", "click \"添加好友\"");
		String screen = host.steps("click txtpay", "type et_num 3");
		// The quota cost is unit price times count: 2.5 × 3 = 7.5.
		assertTrue(screen, screen.contains("price: 单价：2.5元/次") && screen.contains("money: 7.5"));
		// A success reply only for the request that carries the correct pay password.
		backend.answer("/My_Business/BuyRecFriendNum", "PayPassword=123456", "{\"success\":\"true\",\"message\":\"购买成功，已增加邀请次数\"}");
		host.step("click btnpay");
		assertTrue(host.pay("123456").contains("[toast] 购买成功，已增加邀请次数"));
		String sent = backend.last("/BuyRecFriendNum");
		assertTrue(sent, sent.contains("Num=3") && sent.contains("PayPassword=123456"));
	}

	@Test
	public void theOneFormInviteSendsTheIdCard() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.FriendAddActivity", "type txtName 王小明", "type txtPhone 13800000002", "type txtIDCard 320302199001011233");
		String screen = host.step("click \"邀请好友\"");
		// A missing region is refused first; with a region set, the first phone number is refused
		// as registered and a second one goes through.
		assertTrue(screen, screen.contains("[toast] 请选择所在区域"));
		screen = host.steps("click txtVProvince", "click \"江苏省\"", "click txtVCity", "click \"徐州市\"", "click \"邀请好友\"");
		assertTrue(screen, screen.contains("[toast] 该手机号已注册"));
		screen = host.steps("type txtPhone 13900001111", "click \"邀请好友\"");
		assertTrue(screen, screen.contains("[toast] 好友邀请成功！"));
		String sent = backend.last("/My_Business/MyRecFriends");
		// The request carries the ID number and the picked province and city ids, 32 and 3203.
		assertTrue(sent, sent.contains("Ident=320302199001011233") && sent.contains("ProvinceID=32") && sent.contains("CityID=3203"));
	}

	@Test
	public void friendsAreListedUnderTheirInitials() {
		String screen = login("open ZiYuanActivity", "click \"好友管理\"").step("show");
		// Rows are grouped by initial: a header row ending at the letter (L, W, Z) comes before
		// the friends under it, and a friend without a nickname shows the 【昵称】 placeholder.
		assertTrue(screen, screen.contains("row 0: 删除 | L\n") && screen.contains("row 1: 删除 | 李四 | 小李 | A1002") && screen.contains("row 2: 删除 | W\n")
				&& screen.contains("王五 | 【昵称】") && screen.contains("row 4: 删除 | Z\n"));
	}

	@Test
	public void friendsAreSearchedByName() {
		Backend backend = new Backend();
		Host host = login("click tabButton4", "click \"搜索\"");
		// An empty search is refused before any request.
		assertTrue(host.step("click \"搜索\"").contains("[toast] 请输入搜索内容"));
		String screen = host.steps("type txtSearch 李", "click \"搜索\"");
		assertTrue(screen, screen.contains("txtDesc: 搜索到1位好友") && screen.contains("row 0: 删除 | 李四"));
		assertTrue(backend.last("/GetFriends").contains("SeachName=李"));
		// A search with no hit says so instead of listing.
		screen = host.steps("back", "click \"搜索\"", "type txtSearch 张", "click \"搜索\"");
		assertTrue(screen, screen.contains("txtDesc: 没有搜索到好友信息"));
		screen = host.steps("back", "click \"搜索\"");
		// The search history lists past searches newest first, 张 above 李, followed by the clear
		// button.
		assertTrue(screen, screen.indexOf("txtDesc: 张\n  txtDesc: 李\n  btnClear") > 0);
	}

	@Test
	public void aFriendsDetailIsLoadedAndReported() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.FriendDetailActivity FriendID=1002");
		String screen = host.step("show");
		assertTrue(screen, screen.contains("txtTrueName: 李四(13800000002)") && screen.contains("txtQQ: 10002"));
		// The detail is fetched by the friend id passed in the extra.
		assertTrue(backend.last("/GetFriendById").contains("MemberID=1002"));
		screen = host.steps("click \"举报\"", "type etJuBao 发布虚假广告", "click \"提交\"");
		assertTrue(screen, screen.contains("[toast] 举报信息提交成功"));
		// A second report straight after the first is refused as too frequent.
		assertTrue(host.step("click \"提交\"").contains("[toast] 请勿频繁提交"));
		// An id the server does not know ends in a load-failure toast.
		assertTrue(host.steps("back", "open ziyuan.FriendDetailActivity FriendID=1009").contains("[toast] 加载好友信息失败！"));
	}

	@Test
	public void aFamilyAccountIsAddedWithAnSmsCode() {
		Backend backend = new Backend();
		Host host = login("click tabButton4", "click \"亲情号\"", "item rv_family 2", "type etName 张小明", "type etRelations 儿子",
				"type etPhone 13900002222", "click btnCode", "type etCode 246810");
		// Clicking btnCode sends the typed phone to the SMS code request.
		assertTrue(backend.last("/SendValidateCode").contains("phone=13900002222"));
		// Both ids are refused: one differs from the accepted number in its last digit, the other
		// is a digit short.
		for (String badId : new String[] { "320302199001011234", "32030219900101123" }) {
			assertTrue(badId, host.steps("type etID " + badId, "click btBind").contains("[toast] 用户证件号错误"));
		}
		String screen = host.steps("type etID 320302199001011233", "click btBind");
		assertTrue(screen, screen.contains("[toast] 亲情号添加成功！") && screen.contains("ZanqianActivity"));
		String sent = backend.last("/MyFamFriends");
		// The SMS route sends Status=1 with the code; the photo route in the next test sends
		// Status=2.
		assertTrue(sent, sent.contains("ValidateCode=246810") && sent.contains("Status=1") && sent.contains("Kinship=儿子"));
	}

	@Test
	public void aFamilyAccountIsAddedWithIdCardPhotos() {
		Backend backend = new Backend();
		Host host = login("click tabButton4", "click \"亲情号\"", "item rv_family 2", "click \"身份证验证\"", "type etName 张小明", "type etRelations 儿子",
				"type etID 320302199001011233", "type etPhone 13900002222", "click \"所在地区：\"", "click \"江苏省\"", "click \"徐州市\"",
				"click \"鼓楼区\"", "click \"丰财街道\"", "click btNext");
		// Submitting without photos is refused, naming the front side first.
		assertTrue(host.step("click \"提交\"").contains("[toast] 请选择身份证正面照片"));
		String screen = host.steps("click mIvshimin_zheng", "pick src/test/resources/xz/card.jpg", "click mIvshimin_fan",
				"pick src/test/resources/xz/card.jpg", "click \"提交\"");
		assertTrue(screen, screen.contains("[toast] 亲情号添加成功") && screen.contains("ZanqianActivity"));
		// Each photo is uploaded separately, two requests, and the family request then refers to
		// an uploaded path.
		assertEquals(2, backend.sent("/UploadIdentPic").size());
		String sent = backend.last("/MyFamFriends");
		// The address is the four picked levels joined with hyphens.
		assertTrue(sent, sent.contains("IdentPic=/Uploads/Ident/") && sent.contains("Status=2") && sent.contains("Address=江苏省-徐州市-鼓楼区-丰财街道"));
	}

	@Test
	public void aCardActivationCodeIsRefused() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.ActivationActivity title=信易通卡-开通 param=12169812 Delivery=D01 ParentId=1000");
		// An empty code is refused before the password is asked for.
		assertTrue(host.step("click \"确认激活\"").contains("[toast] 请输入兑换码"));
		host.steps("type mEtjihuoma_code JH20240501", "click \"确认激活\"");
		assertTrue(host.pay("123456").contains("[toast] 兑换码无效"));
		String sent = backend.last("/CERS_Account/ComfirmMoney");
		// Activation posts payType=CP to the same confirm path that the proxy payment uses, with
		// the code, the password and the card param.
		assertTrue(sent, sent.contains("payType=CP") && sent.contains("CodeNo=JH20240501") && sent.contains("PayPwd=123456") && sent.contains("param=12169812"));
	}

	@Test
	public void theCardIsPaidByProxy() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.PayDaiFuPwdActivity Tag=daifu param=12169812 Delivery=D01 payType=DP ParentId=1000");
		// After the wrong password the screen is opened again with the same extras before the
		// right one is tried.
		assertTrue(host.pay("123459").contains("[toast] 代付申请提交失败支付密码错误"));
		host.step("open ziyuan.PayDaiFuPwdActivity Tag=daifu param=12169812 Delivery=D01 payType=DP ParentId=1000");
		assertTrue(host.pay("123456").contains("[toast] 代付申请提交成功，请等待付款"));
		assertTrue(backend.last("/CERS_Account/ComfirmMoney").contains("payType=DP"));
	}

	@Test
	public void moneyIsTransferredToAFriend() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.PayDaiFuPwdActivity Tag=zhuanzhang param=12169812 Amount=100 FriendID=1002 ShouKuanRen=李四");
		String screen = host.pay("123456");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserTransferSuccessActivity") && screen.contains("txtName: 李四"));
		String sent = backend.last("/TransferFormOther");
		assertTrue(sent, sent.contains("Amount=100") && sent.contains("FriendID=1002") && sent.contains("PayPwd=123456"));
	}

	@Test
	public void withdrawalsGoToTheirAccountsService() {
		Backend backend = new Backend();
		// type=2 goes to My_Finance with the password as ElePassword, type=1 goes to My_Account,
		// and Tag=jiben moves money through TransferToBase.
		Host host = login("open ziyuan.PayDaiFuPwdActivity Tag=tixian type=2 param=12169812 Amount=200 Fee=2 ToAli_Account=zs@mail.example ToAli_Name=张三");
		assertTrue(host.pay("123456").contains("[toast] 申请成功，等待后台人工处理"));
		assertTrue(backend.last("/My_Finance/Withdrawals_Apply").contains("ElePassword=123456"));
		host.step("open ziyuan.PayDaiFuPwdActivity Tag=tixian type=1 param=12169812 Amount=200 Fee=2");
		host.pay("123456");
		// Exactly one type=1 withdrawal reached My_Account.
		assertEquals(1, backend.sent("/My_Account/Withdrawals_Apply").size());
		host.step("open ziyuan.PayDaiFuPwdActivity Tag=jiben type=2 param=12169812 Amount=300");
		assertTrue(host.pay("123456").contains("[toast] 转出成功"));
		assertTrue(backend.last("/TransferToBase").contains("Amount=300"));
	}

	@Test
	public void thePayPasswordIsSetWithACodeOrAfterLogin() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.ResetPwdActivity type=2 code=246810");
		// type=2 with an SMS code changes the pay password through UpdatePayPwd.
		assertTrue(host.pay("654321").contains("[toast] 支付密码修改成功！"));
		assertTrue(backend.last("/Index/UpdatePayPwd").contains("NewPassword=654321"));
		host.step("open ziyuan.ResetPwdActivity type=1");
		// type=1 sends the change through index/UpdatePwd with type=ele and ends on MainActivity.
		assertTrue(host.pay("654321").startsWith("[screen] com.alrirex.activity.MainActivity"));
		String sent = backend.last("/index/UpdatePwd");
		assertTrue(sent, sent.contains("newpwd1=654321") && sent.contains("type=ele"));
	}

	@Test
	public void theSwipeListScreenStaysEmpty() {
		// Opened without Host.login, the list stays empty.
		assertTrue(new Host(null).launch().step("open ziyuan.demand.MyFrientListActivity").contains("frient_list: list of 0"));
	}
}
