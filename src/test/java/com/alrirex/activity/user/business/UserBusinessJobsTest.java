/*
 * Robolectric tests for the business hub reached from the logged-in home. Each test builds its own
 * Host, plus a Backend before logging in where requests are checked. Every test drives the screens
 * with Host step strings and passes the returned screen text as the assertion message, so a
 * failure prints the whole screen. The checks cover which projects appear, which screens open, and
 * which request paths were sent with which parameters.
 */
package com.alrirex.activity.user.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrirex.activity.user.UserJobs;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21 the business hub, J22 my projects, J23 sharing approved projects, J24 the agents per project, J30 shop and service menus. */
@RunWith(RobolectricTestRunner.class)
public class UserBusinessJobsTest {

	@Test
	public void theHubShowsTheServiceAreaForAnApprovedResourceBankProject() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.step("click \"业务管理\"");
		assertTrue(screen, screen.contains("(contentServiceArea): 服务区域"));
		// The hub's project lookup is the first CER SearchList request, and it asks only for
		// approved projects with ApplyStatus=S.
		assertTrue(backend.sent("/tApplyagent_CER/SearchList").get(0).contains("ApplyStatus=S"));
		screen = host.step("click contentServiceArea");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.apply.CERServiceAreaActivity"));
	}

	@Test
	public void listsMyProjectsWithTheirInviteCodes() {
		Host host = Host.login();
		String screen = host.steps("click \"业务管理\"", "click \"我的项目\"");
		assertTrue(screen, screen.contains("txtProjectName: SOD魔力酶体验店") && screen.contains("txtAuthorizeNo: 邀请码：SOD10010001")
				&& screen.contains("txtAuthorizeNo: 邀请码：SRD10010003") && screen.contains("btnShopManager: 车友列表"));
		// A project the user does not hold must not be listed.
		assertFalse(screen, screen.contains("牛蒡健康茶"));
		screen = host.steps("click btnToInfo", "click btnShare");
		// The SOD project's info and share buttons lead back to a business list rather than to a
		// detail screen, as the message records.
		assertTrue("no detail screen for SOD", screen.startsWith("[screen] com.alrirex.activity.user.business.BusinessListActivity"));
		screen = host.step("click \"招商列表\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.business.ShopListActivity") && screen.contains("row 4: 王五"));
	}

	@Test
	public void sharesOnlyApprovedProjectsIncludingTheCarClub() {
		Host host = Host.login();
		String screen = host.steps("click \"业务管理\"", "click \"项目分享\"");
		assertTrue(screen, screen.contains("txtAuthorizeNo: 授权号：SOD10010001") && screen.contains("txtAuthorizeNo: 授权号：CER10010002")
				&& screen.contains("txtAuthorizeNo: 授权号：SRD10010003"));
		// Only approved projects appear in the share list: SOD, CER and SRD each show an authorize
		// number, and the 爱种子 application is left out.
		assertFalse(screen, screen.contains("爱种子代理申请"));
	}

	@Test
	public void listsAgentsByProjectInLetterSections() {
		Backend backend = new Backend();
		Host host = Host.login();
		String screen = host.steps("click \"业务管理\"", "click \"招商列表\"");
		// A tab appears only for the projects the user has, so SOD and CER show and contentNbt is
		// absent.
		assertTrue(screen, screen.contains("contentSod: SOD") && screen.contains("contentCer: CER") && !screen.contains("contentNbt"));
		// (?s) lets .* cross line breaks, so the pattern checks that the letter headers L, W and Z
		// come in order, each followed by the agents under that letter.
		assertTrue(screen, screen.matches("(?s).*row 0: L\n.*row 3: W\n.*row 4: 王五 .*row 5: Z\n.*row 6: 赵六.*"));
		screen = host.step("click contentSrd");
		assertTrue(screen, screen.contains("txtTitle: 车友列表") && screen.contains("陈七"));
		// Opening the SRD tab must load its list exactly once.
		assertTrue(backend.sent("/tApplyagent_SRD/IndexJson").size() == 1);
	}

	@Test
	public void theShopAndServiceMenusOpenTheirScreens() {
		Host host = Host.login();
		String screen = host.steps("click \"店铺管理\"", "click \"库存\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.InventoryActivity"));
		// Two backs leave the inventory screen and the shop menu and return to the home before the
		// service menu opens.
		screen = host.steps("back", "back", "click \"服务管理\"", "click \"服务派单\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.shop.service.ServiceDispatchListActivity"));
	}
}
