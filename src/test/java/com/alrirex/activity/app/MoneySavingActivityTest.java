/*
 * Drives the money-saving screens through a freshly logged-in Host using step strings, then checks
 * the screen text each step returns. It also checks the query the backend recorded for the newest
 * goods. Each test starts again from Host.login, so no screen state carries over between tests.
 * The one test that needs a backend answer of its own registers it before the screen that loads it
 * is opened.
 */
package com.alrirex.activity.app;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money-saving mall home and shortcut page, with the product grids and models that the goods screens show. */
@RunWith(RobolectricTestRunner.class)
public class MoneySavingActivityTest {

	/**
	 * Logs in first, then applies the given steps in order. It returns the host so a test can keep
	 * stepping or read its current screen.
	 */
	private static Host loggedIn(String... steps) {
		Host host = Host.login();
		host.steps(steps);
		return host;
	}

	@Test
	public void showsTheNewestAndHotGoodsAndFindsMoreWithOnePriceSign() {
		Backend backend = new Backend();
		// The Backend was made on the line above, before the screen opened, so the first
		// newest-goods request falls inside what it recorded.
		Host host = loggedIn("open app.MoneySavingActivity");
		String screen = host.screen();
		assertTrue(screen, screen.contains("row 0: 五常大米 5kg | ￥59.90") && screen.contains("row 2: 沛县狗肉 500g | ￥45.00")
				&& screen.contains("row 0: 新疆阿克苏苹果 10斤 | ￥39.90 | 326人已购买"));
		// The newest-goods list is asked for with top=10, and this is the first request recorded
		// under that path.
		assertTrue(backend.sent("/Index/GetNewProductList").get(0).contains("top=10"));
		screen = host.step("click \"发现好货\"");
		assertTrue(screen, screen.contains("row 0: 手工红糖 400g | ￥19.80 | 87人已购买"));
	}

	@Test
	public void aFoundGoodsWithoutItsSalesCountStillShows() {
		Host host = loggedIn();
		// The stubbed row has no sales-count field. It is registered after login but before the
		// screen opens, so the 发现好货 list is built from it.
		new Backend().answerGet("/Index/GetLikeProductList", "{\"total\":1,\"rows\":[{\"Pid\":\"3201\",\"ShowImg\":\"\",\"Name\":\"手工红糖 400g\",\"ShopPrice\":\"19.80\"}]}");
		String screen = host.steps("open app.MoneySavingActivity", "click \"发现好货\"");
		// Only the name and price are matched here, because the row has no buyer count to append.
		assertTrue(screen, screen.contains("row 0: 手工红糖 400g | ￥19.80"));
	}

	@Test
	public void aNewestGoodsOpensWithItsHistoryAndRecommendations() {
		String screen = loggedIn("open app.MoneySavingActivity", "item rv_latest_goods 0").screen();
		assertTrue(screen, screen.contains("goods_title:              五常大米 5kg") && screen.contains("rv_history: list of 1\n    row 0: 沛县狗肉 500g | ￥45.00")
				&& screen.contains("rv_seller_recommend: list of 1\n    row 0: 云谷红茶礼盒 | ￥128.00"));
	}

	@Test
	public void theMallsCategoryGridHasTheHotCategoriesAboveTheGoods() {
		Host host = loggedIn("open app.MoneySavingActivity", "click \"商城\"");
		String screen = host.step("click \"分类\"");
		// The hot category tiles take row 0, above the goods, which start at row 1.
		assertTrue(screen, screen.contains("row 0: 大米 | 茶叶\n    row 1: 五常大米 5kg | ￥59.90"));
		// Grid position 2 must open a different goods than the one row 1 shows, which checks that
		// grid positions map to the right products.
		screen = host.step("item goods_gridvieww 2");
		assertTrue(screen, screen.contains("goods_title:              五常大米 10kg"));
	}

	@Test
	public void theShortcutPageOpensTheScoreMall() {
		String screen = loggedIn("open app.ShengqianActivity", "click \"积分商城\"").screen();
		// Only the class of the top screen is checked, because the screen text begins with the
		// activity in front.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.xiaofei.ScoreMallActivity"));
	}
}
