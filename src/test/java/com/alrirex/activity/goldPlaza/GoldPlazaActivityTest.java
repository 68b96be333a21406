/*
 * Runs the gold plaza, reached from tab 2, and checks its ad feed, the quiz that pays a red
 * envelope, category filtering, and the collection. Step strings tap whole rows or named children
 * inside a row, such as a row's quiz or collect button. A Backend made before the host records the
 * JSON bodies the screens post, and the tests read those back by path and by call order.
 */
package com.alrirex.activity.goldPlaza;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold plaza: its ad feed, quizzes for a red envelope, categories and the collection. */
@RunWith(RobolectricTestRunner.class)
public class GoldPlazaActivityTest {

	/**
	 * Every test begins on the plaza, opened from the earnings tab.
	 */
	private static Host onPlaza() {
		Host host = Host.login();
		host.steps("click tabButton2", "click \"金币广场\"");
		return host;
	}

	@Test
	public void showsTheAdFeedOfTheFirstPage() {
		Backend backend = new Backend();
		String screen = onPlaza().screen();
		assertTrue(screen, screen.contains("RvGoldPlaza_view: list of 4") && screen.contains("row 0: 王记面馆 | 王记面馆新店开业   | 答题领红包")
				&& screen.contains("row 2: 金色咖啡 | + 收藏 | 1.50KM |金色咖啡AR寻宝") && screen.contains("mTvgoldplaza_name: 热门推荐"));
		String sent = backend.sent("/ad/preview/list/query").get(0);
		// The first feed query asks for page 1 with a size of 20, and the industry field is empty
		// before any category is picked.
		assertTrue(sent, sent.contains("\"page\":\"1\"") && sent.contains("\"size\":\"20\"") && sent.contains("\"industry\":\"\""));
	}

	@Test
	public void answersAQuizForARedEnvelope() {
		Backend backend = new Backend();
		Host host = onPlaza();
		// Submitting an empty answer is refused, and the quiz popup stays open on its question.
		String screen = host.steps("click \"答题领红包\"", "click mTvdatipop_tijiao");
		assertTrue(screen, screen.contains("[toast] 请输入答案") && screen.contains("mTvdatipop_title: 王记面馆开在哪条路上？"));
		screen = host.steps("type mEtdatipop_daan 中山路", "click mTvdatipop_tijiao");
		// A right answer pays the envelope, and that row's quiz button changes to 已答题 in place.
		assertTrue(screen, screen.contains("[toast] [金币+0.88]") && screen.contains("row 0: 王记面馆 | 王记面馆新店开业   | 已答题"));
		String sent = backend.sent("/get/red/envelope").get(0);
		// The claim carries the ad's id and the typed answer as JSON fields.
		assertTrue(sent, sent.contains("\"goldPlazaId\":\"gp1\"") && sent.contains("\"answer\":\"中山路\""));
	}

	@Test
	public void aWrongChoiceLosesTheEnvelope() {
		// Row 1's quiz is multiple choice, and choice A is answered wrongly.
		String screen = onPlaza().steps("item RvGoldPlaza_view 1 mLngoldada_dati", "click \"A 苹果\"", "click mTvdatipop_tijiao");
		assertTrue(screen, screen.contains("[toast] 回答错误，红包溜走了"));
	}

	@Test
	public void aClaimTheServerFailsShowsAnError() {
		String screen = onPlaza().steps("item RvGoldPlaza_view 1 mLngoldada_dati", "click \"C 葡萄\"", "click mTvdatipop_tijiao");
		// Choice C reaches a claim the server fails. Its message shows as a toast, and no dialog
		// opens.
		assertTrue(screen, screen.contains("[toast] error") && !screen.contains("[dialog]"));
	}

	@Test
	public void filtersByATileOrAServerCategory() {
		Backend backend = new Backend();
		Host host = onPlaza();
		String screen = host.steps("click IvGoldPlaza_fenlei", "click f3");
		assertTrue(screen, screen.contains("mTvgoldplaza_name: 温馨居") && screen.contains("row 0: 温馨居家纺 | 温馨居家纺新品上市"));
		screen = host.steps("click IvGoldPlaza_fenlei", "click \"宠物之家\"");
		assertTrue(screen, screen.contains("mTvgoldplaza_name: 宠物之家"));
		List<String> sent = backend.sent("/ad/preview/list/query");
		// Request 0 is the first feed load, so the tile filter is request 1 with industry 3, and
		// the server category is request 2 with industry 14.
		assertTrue(sent.toString(), sent.get(1).contains("\"industry\":\"3\"") && sent.get(2).contains("\"industry\":\"14\""));
	}

	@Test
	public void collectsAnAdAndDropsItFromTheCollection() {
		Backend backend = new Backend();
		Host host = onPlaza();
		// Tapping the collect child of row 2 marks that row as collected without reloading the
		// list.
		String screen = host.step("item RvGoldPlaza_view 2 mTvgoldada_shoucang");
		assertTrue(screen, screen.contains("[toast] 收藏成功") && screen.contains("row 2: 金色咖啡 | 已收藏"));
		assertTrue(backend.sent("/ad/ar/collection").get(0).contains("\"goldPlazaId\":\"gp3\""));
		screen = host.step("click IvGoldPlaza_shoucang");
		assertTrue(screen, screen.contains("row 0: 金色咖啡 | 金色咖啡AR寻宝 | 1.50KM") && screen.contains("row 1: 老街书屋 | 老街书屋寻找书签 | 2.30KM"));
		// Long-pressing row 1 and confirming cancels that entry by its collection id, which leaves
		// one row.
		screen = host.steps("longclick mRvgoldsc_recy 1", "click \"确定\"");
		assertTrue(screen, screen.contains("[toast] 取消成功") && screen.contains("mRvgoldsc_recy: list of 1"));
		assertTrue(backend.sent("/ad/ar/collection/cancel").get(0).contains("cancel?id=c2"));
		screen = host.step("item mRvgoldsc_recy 0");
		// The remaining item opens the AR screen, which shows the ad's distance and title
		// together.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.goldPlaza.VrplazaActivity") && screen.contains("mTvVrplaza_con: 1.50KM |金色咖啡AR寻宝"));
	}
}
