/*
 * Checks the saving tab reached by tapping tab 4 after a fresh login. It covers the friend list
 * grouped by initial, the recommended companies and their paged request, the demand list, and
 * family-account login. Tests that inspect requests create the Backend before the host, so its
 * records include the tab's first loads. The family test also reads the stored access token back
 * through DataUtil on the top activity, to see which account is active after the switch.
 */
package com.alrirex.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.DataUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saving tab (tab 4): friends A-Z, recommended companies, demands and family accounts. */
@RunWith(RobolectricTestRunner.class)
public class ZanqianActivityTest {

	/**
	 * Every test here starts from the same point: logged in, with tab 4 selected.
	 */
	private static Host onTab4() {
		Host host = Host.login();
		host.steps("click tabButton4");
		return host;
	}

	@Test
	public void groupsTheFriendsUnderTheirInitialsAndOpensAFriend() {
		Host host = onTab4();
		String screen = host.screen();
		// Each initial-letter header row sits directly above its friends. For example, L is at row
		// 0 with its friend at row 1, and W is at row 2. So a friend's index is offset by every
		// header above it.
		assertTrue(screen, screen.contains("row 0: L\n") && screen.contains("row 1: 删除 | 李四 | 小李 | 已认证 | A1002")
				&& screen.contains("row 2: W\n") && screen.contains("row 3: 删除 | 王五 | 【昵称】") && screen.contains("row 4: Z\n"));
		// Tapping a friend's name leaves the tab for the friend detail screen.
		screen = host.step("click \"赵六\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.FriendDetailActivity"));
	}

	@Test
	public void listsTheRecommendedCompaniesWithTheirStatus() {
		Backend backend = new Backend();
		String screen = onTab4().step("click \"企业\"");
		assertTrue(screen, screen.contains("row 0: 徐州云谷食品有限公司 | 成功入驻 | 陈一(13800000011)") && screen.contains("row 1: 南京禾田农业科技有限公司 | 签约失败"));
		String sent = backend.sent("/My_Business/MyRecEnters_List").get(0);
		// The first companies request asks for page 1 with 10 rows per page, for id 1001.
		assertTrue(sent, sent.contains("page=1") && sent.contains("pageSize=10") && sent.contains("id=1001"));
	}

	@Test
	public void listsMyDemandsUnderTheirClassAndOpensOne() {
		Host host = onTab4();
		String screen = host.step("click \"需求\"");
		assertTrue(screen, screen.contains("row 0: 采购有机大米 | 5000-8000元 | 农副产品") && screen.contains("row 1: 门店装修设计"));
		screen = host.step("click \"门店装修设计\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.demand.MyDemandInfoActivity"));
	}

	@Test
	public void logsInAsAFamilyAccountOrShowsWhyNot() {
		Backend backend = new Backend();
		Host host = onTab4();
		String screen = host.step("click \"亲情号\"");
		// The family list ends with an add-account row after the bound accounts.
		assertTrue(screen, screen.contains("row 0: 张小花 | 女儿") && screen.contains("row 1: 刘桂英 | 母亲") && screen.contains("row 2: 添加账号"));
		screen = host.step("click \"张小花\"");
		// A successful family login reports only through a toast, and no dialog may appear.
		assertTrue(screen, screen.contains("[toast] 亲情号登陆成功") && !screen.contains("[dialog]"));
		List<String> sent = backend.sent("/My_FamilyName/FamLoginV3");
		assertTrue(sent.get(0), sent.get(0).contains("loginName=A1005") && sent.get(0).contains("loginType=AC"));
		// After the switch, the value stored under accessToken belongs to the family account.
		assertEquals("access-A1005", DataUtil.getString(host.top(), "accessToken"));
		screen = host.step("click \"刘桂英\"");
		// An account whose binding was removed is refused with a toast alone, again without a
		// dialog.
		assertTrue(screen, screen.contains("[toast] 该亲情号已解除绑定") && !screen.contains("[dialog]"));
	}
}
