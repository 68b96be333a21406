/*
 * Runs the gold square, reached from the home tab's 淘金 button, through Host and checks screens,
 * toasts and recorded requests. Constant's statics carry state between these screens, so
 * freshProcess resets them before each test; wall logs in, opens 淘金, runs the given steps and
 * leaves host on the last screen. JUnit builds one instance per test, so each test gets its own
 * backend.
 */
package com.calvobex.jmsht.pangold.app;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.alrirex.app.R;
import com.alrirex.model.LoginInfo;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.LoginManager;
import com.calvobex.jmsht.pangold.comm.Constant;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold square (淘金 on the home tab): the ad wall, ads by category, a questionnaire that pays a reward. */
@RunWith(RobolectricTestRunner.class)
public class PangoldJobsTest {

	private final Backend backend = new Backend();
	private Host host;

	@Before
	public void freshProcess() { // the screens share Constant's statics, which a new process starts with
		Constant.returns = 0;
		// hy is the section the wall asks for; the first GetHotAdv request is expected to carry
		// this 103.
		Constant.hy = "103";
		Constant.CurrentItem = 0;
	}

	/** Logs in, opens 淘金, then runs the steps; returns the last screen. */
	private String wall(String... steps) {
		host = Host.login();
		host.steps("click \"淘金\"");
		return host.steps(steps);
	}

	@Test
	public void theAdWallShowsTheStationsAdsAndTodaysIncome() {
		String s = wall("show");
		has(s, "pangold.app.MainActivity", "city: 徐州站", "每日限制 ￥500", "list of 4", "row 0: 王记面馆新店开业 | 0.50");
		// (?s) lets .* span lines; the ￥ is optional, and the newline after 20 keeps a larger
		// figure such as 200 from matching.
		assertTrue(s, s.matches("(?s).*money: 今日收入 ￥?20\\n.*"));
		assertTrue(backend.sent("/member/login").get(0).contains("Account=zhangsan"));
		has(backend.sent("/HotAdv/GetHotAdv").get(0), "stationId=86", "sectionId=103");
		has(host.step("item recycler_view 1"), "[toast] 该广告已经参与过调查问卷");
		has(host.step("item recycler_view 3"), "[toast] 此广告位正在招租中");
	}

	@Test
	public void aRefusedLoginClosesTheAdWall() {
		host = Host.login();
		// Saving a wrong remembered password makes the gold square's own login fail when 淘金 is
		// opened.
		LoginInfo saved = LoginManager.getCurrentLoginInfo(host.top());
		saved.setRemeberLoginPwd("654321");
		new LoginManager(host.top()).writeLoginInfo(saved);
		has(host.step("click \"淘金\""), "[screen] com.alrirex.activity.MainActivity", "[toast] 用户名或密码错误");
	}

	@Test
	public void aCategoryListsItsAdsInThreeTabsAndBackSkipsTheWallsReload() {
		String s = wall("click imagelb", "click f1");
		has(s, "GoldSquare", "money: 128.50", "listView: list of 3");
		has(backend.sent("/HotAdv/GetHotAdv").get(1), "sectionId=119");
		has(host.step("click radio_recommend"), "listView: list of 1");
		has(host.steps("click radio_new", "item listView 1"), "Questionnaire", "title: NO.3202");
		// later is made just before going back, so its empty login list at the end means the
		// returns reached the wall without logging in again.
		Backend later = new Backend();
		has(host.step("back"), "GoldSquare", "radio_new: [x]", "listView: list of 2");
		has(host.steps("back", "back"), "pangold.app.MainActivity", "list of 4");
		assertTrue(later.sent("/member/login").isEmpty());
	}

	@Test
	public void answeringAQuestionnairePaysTheRewardInADialog() {
		String s = wall("item recycler_view 0");
		has(s, "Questionnaire", "title: NO.3001", "titlesmill: 便民服务站开业问卷");
		assertEquals(R.drawable.exp_icon_bianminting, shadowOf(host.find("header").getBackground()).getCreatedFromResId());
		has(host.step("click btn_sub"), "AnswerQuestionnaire", "您从哪里知道本店？", "[ ] 快递代收", "您对本店的建议");
		s = host.steps("click \"网络\"", "click \"快递代收\"", "click \"充值缴费\"", "type layout_answer 很方便", "click btn_sub");
		has(s, "[dialog]", "恭喜您，获得了", "txtMoney: 0.5元");
		// Answers are joined with #, and each chosen option of a multi-choice question ends in /:
		// 网络, then 快递代收/充值缴费/, then the typed 很方便 give 网络#快递代收/充值缴费/#很方便#.
		has(backend.sent("/Qa/SubmitQa").get(0), "advId=3001", "stationId=86", "answer=网络#快递代收/充值缴费/#很方便#");
		has(host.step("click contentDialog"), "pangold.app.MainActivity");
		assertEquals("128.50", Constant.evcode);
	}

	@Test
	public void anAnswerIsRefusedUntilEveryQuestionIsAnsweredAndTheServersRefusalShows() {
		wall("item recycler_view 2", "click btn_sub");
		has(host.steps("type layout_answer 好", "click btn_sub"), "[toast] 您还没有选择问题答案！");
		has(host.steps("click \"电视\"", "click btn_sub"), "[toast] 您还没有选择问题答案！");
		// With both choice questions answered the form is sent, and the server's full-quota
		// refusal shows as the toast.
		has(host.steps("click \"家电维修\"", "click btn_sub"), "[toast] 该广告今日问卷名额已满");
		host.steps("open com.calvobex.jmsht.pangold.app.AnswerQuestionnaire advId=3001 ja={\"Qa\":{\"QQuestion\":\"问一#问二\",\"Type\":\"3#3\",\"Answer\":\"#\"}}");
		ViewGroup answers = (ViewGroup) host.find("layout_answer");
		((EditText) ((ViewGroup) answers.getChildAt(1)).getChildAt(1)).setText("只答第二题");
		has(host.step("click btn_sub"), "[toast] 您还没有填写答案！");
		List<String> sent = backend.sent("/Qa/SubmitQa");
		// Only the try refused by the server was sent; each refusal made on the form itself sent
		// nothing.
		assertEquals(1, sent.size());
	}
}
