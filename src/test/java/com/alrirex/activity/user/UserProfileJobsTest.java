/*
 * Drives the user profile screens through a Host that has logged in. Each step is a scripted
 * click, a typed value or a picked picture, and the test checks the screen text the Host returns.
 * That text starts with "[screen]" and the activity's class, lists view texts as "id: text" and
 * marks toasts with "[toast]". A Backend made at the start of a test records the app's requests,
 * and sent(path) lists them in order for one path, so get(0) is the first call. Most tests enter
 * through profile(); the others start from login or open an activity by name.
 */
package com.alrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3 profile and avatar, J4 name/nickname/sex, J5 contact address, J6 full profile, J7 binding QQ, J8 bank card, J12 real name. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobsTest {

	/**
	 * Shared entry for the profile tests: log in, open the fifth tab, then the profile item,
	 * leaving the returned Host on that screen.
	 */
	private static Host profile() {
		Host host = Host.login();
		host.steps("click tabButton5", "click \"个人资料\"");
		return host;
	}

	@Test
	public void showsTheProfileAndUploadsANewAvatar() {
		Backend backend = new Backend();
		Host host = profile();
		String screen = host.step("show");
		// The three fields must already hold the member's values before anything is edited;
		// txtTureName is matched exactly as the layout names it.
		assertTrue(screen, screen.contains("txtTureName: 张三") && screen.contains("txtNickName: 三哥") && screen.contains("txtArea: 江苏省"));
		// The avatar goes through the album choice with UserJobs.PICTURE; the app must stay on
		// UserInfoActivity, and the update request must carry head_1001.jpg as MemberPic.
		screen = host.steps("click btnUpload", "click \"相册\"", "pick " + UserJobs.PICTURE, "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserInfoActivity") && screen.contains("[toast] 头像上传成功"));
		assertTrue(backend.sent("/My_Security/UpdateMemberInfo").get(0).contains("MemberPic=head_1001.jpg"));
	}

	@Test
	public void editsNicknameAndSexAndShowsTheProfileAgain() {
		Backend backend = new Backend();
		Host host = profile();
		// ckFeMale is expected to go out as Sex=W. PostCode=210000 is never typed, yet must be in
		// the body, so untouched fields are sent with their loaded values.
		String screen = host.steps("click \"基本资料（点击修改）\"", "type txtNickName 小张", "click ckFeMale", "click \"保存\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserInfoActivity") && screen.contains("资料保存成功"));
		String sent = backend.sent("/My_Security/UpdateInfoJson").get(0);
		assertTrue(sent, sent.contains("NickName=小张") && sent.contains("Sex=W") && sent.contains("PostCode=210000"));
		// At least two area lookups are needed: one for the first load and one after the save
		// brings the user back.
		assertTrue("the profile is read again on return", backend.sent("/index/GetAreaName").size() >= 2);
	}

	@Test
	public void editsTheContactAddressKeepingQqAndEmail() {
		Backend backend = new Backend();
		Host host = profile();
		String screen = host.steps("click \"联系地址（点击修改）\"", "type txtAddress 中山路8号", "click \"保存\"");
		// Saving before any region is chosen must stop at the toast.
		assertTrue("no region picked", screen.contains("[toast] 请选择所在区域"));
		// The region picker is walked province, city, district, and then the first street row of
		// listView is chosen before saving again.
		screen = host.steps("click regionStreetSelectView", "click \"江苏省\"", "click \"南京市\"", "click \"玄武区\"");
		screen = host.steps("item listView 0", "click \"保存\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserInfoActivity") && screen.contains("资料保存成功"));
		String sent = backend.sent("/My_Security/UpdateContactJson").get(0);
		// QQ and Email are not edited on this form but must still be sent with their loaded
		// values, and StreetID=0 must be absent once a street is picked.
		assertTrue(sent, sent.contains("Address=中山路8号") && sent.contains("QQ=10001") && sent.contains("Email=zhangsan@example.com")
				&& !sent.contains("StreetID=0"));
	}

	@Test
	public void editsTheFullProfile() {
		Backend backend = new Backend();
		Host host = Host.login();
		// The full-profile screen is opened directly and only QQ and post code change;
		// StreetID=32010201 must still be in the body.
		String screen = host.steps("open user.UserUpdateActivity", "type txtQQ 20002", "type txtPostCode 210001", "click \"保存\"");
		assertTrue(screen, screen.contains("[toast] 资料保存成功"));
		String sent = backend.sent("/My_Security/UpdateJson").get(0);
		assertTrue(sent, sent.contains("QQ=20002") && sent.contains("PostCode=210001") && sent.contains("StreetID=32010201"));
	}

	@Test
	public void bindingQqIsCancelledWithoutTheApp() {
		Host host = Host.login();
		// Pressing btnBind without the test setting any openId must end on UserBindQQActivity with
		// the cancelled-authorization toast.
		String screen = host.steps("click tabButton5", "click account_list_icon", "click \"QQ\"", "click btnBind");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserBindQQActivity") && screen.contains("[toast] 取消授权"));
	}

	@Test
	public void aQqBindShowsTheServersAnswerAndReturnsOnSuccess() {
		Host host = profile();
		host.step("click txtQQbind");
		// The QQ login is bypassed: openId is set on the activity and its BindTask is run
		// directly. QQ0002 is answered as bound elsewhere and keeps the screen, while QQ0001
		// succeeds and returns to UserInfoActivity.
		UserBindQQActivity bind = (UserBindQQActivity) host.screenActivity();
		bind.openId = "QQ0002";
		bind.new BindTask().execute();
		// A plain show step reads the screen after the task's result.
		String screen = host.step("show");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserBindQQActivity") && screen.contains("[toast] 该QQ号已绑定其他账号"));
		bind.openId = "QQ0001";
		bind.new BindTask().execute();
		screen = host.step("show");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserInfoActivity") && screen.contains("[toast] 绑定QQ号码成功"));
	}

	@Test
	public void bindsABankCardAndRefusesAnUnknownOne() {
		Backend backend = new Backend();
		Host host = Host.login();
		// The first card number is unknown and the screen stays put, so BindCard is called twice
		// and get(1) is the request with the accepted number.
		String screen = host.steps("click tabButton5", "click account_list_icon", "click \"绑定会员卡\"", "type txtName 张三",
				"type txtPhone 13800000001", "type txtIdent 320102199001011234", "type txtCardNo 1234567890123456", "click \"绑定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserBindCardActivity") && screen.contains("[toast] 会员卡号不存在"));
		screen = host.steps("type txtCardNo 8600051600001234", "click \"绑定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.sys.OptionActivity") && screen.contains("卡号绑定成功"));
		assertTrue(backend.sent("/My_Security/BindCard").get(1).contains("CardNo=8600051600001234"));
	}

	@Test
	public void submitsRealNameWithBothIdCardPhotos() {
		Backend backend = new Backend();
		Host host = Host.login();
		// First page takes name and id, then both id photos are picked from UserJobs.PICTURE, the
		// front through mIvshimin_zheng and the back through mIvshimin_fan, before submitting.
		host.steps("open user.Usershimingre", "type mEtshiming_name 张三", "type mEtshiming_id 320102199001011234", "click \"下一步\"",
				"click mIvshimin_zheng", "pick " + UserJobs.PICTURE, "click mIvshimin_fan", "pick " + UserJobs.PICTURE);
		String screen = host.step("click \"提交\"");
		assertTrue(screen, screen.contains("[toast] 提交成功，等待审核！"));
		String sent = backend.sent("/My_Security/UpdateMemberInfo").get(0);
		// IdentBackPic must hold a path under /Uploads/Ident/, so the back photo is uploaded
		// before the member info update is sent.
		assertTrue(sent, sent.contains("RealName=张三") && sent.contains("Ident=320102199001011234") && sent.contains("IdentBackPic=/Uploads/Ident/"));
	}

	@Test
	public void theIdCardIsLockedOnceVerifiedAndResubmittedAfterAFailedCheck() {
		Backend backend = new Backend();
		Host host = Host.login();
		// A verified member still sees the submit button, and pressing it without a front photo
		// gives the toast.
		String screen = host.steps("click tabButton5", "click account_list_icon", "click \"实名认证\"", "click imgFront", "click btnSubmit");
		assertTrue(screen, screen.contains("txtTip: 已认证") && screen.contains("btnSubmit: 提交") && screen.contains("[toast] 请选择身份证正面照片"));
		// Reopening with status 认证失败 and a remark lets both photos be picked again.
		host.steps("open user.UserRenZhengActivity2 status=认证失败 Remark=照片不清晰", "click imgFront", "click \"相册\"", "pick " + UserJobs.PICTURE, "click \"确定\"");
		screen = host.steps("click imgBack", "click \"相册\"", "pick " + UserJobs.PICTURE, "click \"确定\"", "click btnSubmit");
		assertTrue(screen, screen.contains("提交成功，等待审核"));
		// Only one recognize call is expected although two photos are chosen, and IdentAddress in
		// the update must carry the full address string.
		assertEquals(1, backend.sent("/idcardrecognition/recognize").size());
		String sent = backend.sent("/My_Security/UpdateMemberInfo").get(0);
		assertTrue(sent, sent.contains("IdentAddress=江苏省南京市玄武区北京东路1号") && sent.contains("IdentBackPic=/Uploads/Ident/"));
	}

}
