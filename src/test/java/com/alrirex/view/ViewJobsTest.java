/*
 * Runs screens that embed shared form views through Host and checks both the visible fields and
 * the requests Backend recorded. One region picker fills each level from a server list; the other
 * walks the offline address data down to the street. Each test logs in afresh, and those that
 * inspect requests create their Backend first.
 */
package com.alrirex.view;

import static org.junit.Assert.assertTrue;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forms that screens embed: picking a region online and offline, inviting a friend, recommending a company. */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

	private static Host loggedIn() {
		Host host = Host.login();
		return host;
	}

	/**
	 * Returns the newest recorded request; an empty list makes get(-1) throw
	 * IndexOutOfBoundsException, which fails the test.
	 */
	private static String last(List<String> sent) {
		return sent.get(sent.size() - 1);
	}

	@Test
	public void picksAProvinceCityAndDistrictFromTheServersLists() {
		Backend backend = new Backend();
		Host host = loggedIn();
		String screen = host.steps("click \"爱车\"", "click \"我的爱车\"", "click txtVProvince");
		assertTrue(screen, screen.contains("江苏省") && screen.contains("山东省"));
		screen = host.steps("click \"江苏省\"", "click txtVCity", "click \"南京市\"", "click txtVDis", "click \"秦淮区\"");
		assertTrue(screen, screen.contains("txtVProvince: 江苏省") && screen.contains("txtVCity: 南京市") && screen.contains("txtVDis: 秦淮区"));
		// The district request is expected to carry cityId=3201 once 南京市 is picked.
		assertTrue(last(backend.sent("/Area/GetDis")).contains("cityId=3201"));
	}

	@Test
	public void recommendsACompanyInARegionPickedOffline() {
		Backend backend = new Backend();
		Host host = loggedIn();
		host.steps("open ZiYuanActivity", "click \"企业管理\"", "click \"添加企业\"", "click \"推荐企业\"",
				"type txtEnterpriseName 徐州绿源食品", "type txtPhone 1391234", "type txtChairman 王五");
		// The phone 1391234 has only seven digits, so the form refuses it before sending; the
		// eleven-digit number is typed next.
		String screen = host.step("click btnYaoqing");
		assertTrue(screen, screen.contains("[toast] 移动电话格式不正确"));
		screen = host.steps("type txtPhone 13912345678", "click chose_area", "click \"江苏省\"", "click \"徐州市\"", "click \"铜山区\"",
				"click \"铜山街道\"");
		assertTrue(screen, screen.contains("chose_area: 江苏省-徐州市-铜山区-铜山街道"));
		screen = host.step("click btnYaoqing");
		assertTrue(screen, screen.contains("[toast] 企业推荐成功！"));
		// MyRecEnters is also asked for the list, so only requests with EnterpriseName count as
		// the submission.
		String sent = last(backend.sent("/My_Business/MyRecEnters").stream().filter(r -> r.contains("EnterpriseName=")) // not the list's
				.collect(java.util.stream.Collectors.toList()));
		// The ids follow the offline data: 江苏省 is 3, 徐州市 4 and 铜山区 8, as AddressHelperTest reads
		// them too.
		assertTrue(sent, sent.contains("ParentID=1001") && sent.contains("ProvinceID=3") && sent.contains("CityID=4")
				&& sent.contains("DistrictID=8") && sent.contains("EnterpriseName=徐州绿源食品"));
	}

	@Test
	public void anApplyStatusRoutesToItsStep() {
		Host host = loggedIn();
		// The second tab's screen supplies the BaseActivity that ApplyListItemView needs.
		host.step("click tabButton2");
		Map<String, String> status = new HashMap<>();
		status.put("ApplyStatus", "N"); // awaiting payment
		status.put("CityID", "4");
		new ApplyListItemView((BaseActivity) host.screenActivity()).init(status);
		// show prints the top screen, which for status N must be the CER payment step.
		String screen = host.step("show");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.cer.ApplyCERPayPreActivity"));
		// back returns to the tab screen so the second item view starts from the same place.
		host.step("back");
		status.put("ApplyStatus", "A"); // approved, agreement not signed
		new ApplyListItemView((BaseActivity) host.screenActivity()).init(status);
		screen = host.step("show");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.cer.ApplyXieyiPreActivity"));
	}

	@Test
	public void invitesAFriend() {
		Backend backend = new Backend();
		Host host = loggedIn();
		host.steps("open ZiYuanActivity", "click \"好友管理\"", "click \"添加好友\"", "type txtName 赵六", "type txtPhone 13912340000",
				"click regionView2", "click \"江苏省\"");
		String screen = host.step("click \"徐州市\"");
		// The friend's region stops at the city, so only ProvinceID and CityID are checked in the
		// request.
		assertTrue(screen, screen.contains("regionView2: 江苏省-徐州市"));
		screen = host.step("click btnYaoqing");
		assertTrue(screen, screen.contains("[toast] 好友邀请成功！"));
		String sent = last(backend.sent("/My_Business/MyRecFriends"));
		assertTrue(sent, sent.contains("ParentID=1001") && sent.contains("FriendsName=赵六") && sent.contains("ProvinceID=3") && sent.contains("CityID=4"));
	}
}
