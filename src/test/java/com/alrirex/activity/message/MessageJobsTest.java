/*
 * Covers messaging: the inbox and its detail screens, replying, the notice shown after login,
 * chatting with a friend, answering a friend request, and choosing a transfer payee. Most tests
 * drive the app through Host steps and check the screen text and Backend records. The notification
 * test reads Robolectric's shadow of the NotificationManager and starts the notice's own saved
 * intent. The last test calls the inbox adapter directly to check how it reuses views.
 */
package com.alrirex.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrirex.activity.message.adapter.MsgsysnewlistAdapter;
import com.alrirex.activity.message.bean.MsgNewlistBean;
import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1–J6: the message inbox and detail, replying, a pushed notice, chatting with a friend, a friend request, picking a friend. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	private static Host login() {
		Host host = Host.login();
		return host;
	}

	/**
	 * Reaches the chat from the tab 4 friend list through the friend detail's 发消息 button.
	 */
	private static Host chat() {
		Host host = login();
		host.steps("click tabButton4", "click \"李四\"", "click \"发消息\"");
		return host;
	}

	@Test
	public void theInboxListsTheMessagesAndOpensASystemMessageAndAReply() {
		Host host = login();
		String screen = host.step("click \"消息\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.message.MsgSysNewListActivity")
				&& screen.contains("row 0: 系统消息 | 未读  2024-05-06 09:30 | 系统将于今晚22点维护")
				&& screen.contains("row 1: 李四 | 2024-05-05 18:12 | 你好，货已经发出了"));
		// A system message's detail has no reply field, so the send control must be absent.
		screen = host.step("item mLvmsgsys_list 0");
		assertTrue(screen, screen.contains("mTvMsgsysde_nikename1: 系统消息") && screen.contains("mTvMsgsysde_con1: 系统将于今晚22点维护")
				&& !screen.contains("mTvMsgsysde_fasong"));
		// Going back returns to the inbox, so row 1, a friend's message, can be opened. It shows
		// both sides of the exchange.
		screen = host.steps("back", "item mLvmsgsys_list 1");
		assertTrue(screen, screen.contains("mTvMsgsysde_nikename1: 李四") && screen.contains("mTvMsgsysde_nikename2: 张三")
				&& screen.contains("mTvMsgsysde_con2: 收到，谢谢"));
		screen = host.step("back");
		// Row 0 has lost its 未读 mark between the title and the time without the list being
		// refetched.
		assertTrue("read locally", screen.contains("row 0: 系统消息 | 2024-05-06 09:30"));
	}

	@Test
	public void repliesToAMessageAndReloadsIt() {
		Backend backend = new Backend();
		Host host = login();
		host.steps("click \"消息\"", "item mLvmsgsys_list 2");
		String screen = host.step("click mTvMsgsysde_fasong");
		// An empty reply is refused with a toast.
		assertTrue(screen, screen.contains("[toast] 请输入回复内容"));
		host.steps("type mEyMsgsysde_fasong 下周一补货", "click mTvMsgsysde_fasong");
		String sent = backend.sent("/xy/group/base/message/reply").get(0);
		assertTrue(sent, sent.contains("\"messageId\":\"m3\"") && sent.contains("\"content\":\"下周一补货\""));
		// The message is read twice, once on opening and once after the reply, so the detail
		// reloads with the new content.
		assertEquals(2, backend.sent("/message/readContent?messageId=m3").size());
	}

	@Test
	public void thePushedNoticeOpensFromItsNotification() {
		Backend backend = new Backend();
		Host host = login();
		// The notifications present right after login are collected. The one whose saved intent
		// targets MsgRecvInfoActivity is kept, and if several match, the last one wins.
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		Intent notice = null;
		for (Notification n : shown) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			if (i.getComponent().getClassName().endsWith("MsgRecvInfoActivity")) {
				notice = i;
			}
		}
		// The saved intent is started from the top activity, and the show step that follows
		// returns the resulting screen.
		host.top().startActivity(notice);
		String screen = host.step("show");
		assertTrue(screen, screen.contains("txtMember: 消息来自：来自【系统消息】") && screen.contains("txtDate: 发送时间：2024-06-05 10:20")
				&& screen.contains("txtMsgTitle: 消息标题：端午节服务时间调整通知"));
		// Opening the notice marks it as read by its message id.
		assertTrue(backend.sent("/mMessage/Read").get(0).contains("msgid=3"));
		screen = host.step("open message.MsgRecvInfoActivity noticeId=99");
		// An unknown notice id fails to load, and the failure shows only as a toast.
		assertTrue(screen, screen.contains("[toast] 获取信息失败！"));
	}

	@Test
	public void chatsWithAFriendSendingTextAndAnEmojiAndDeletingAMessage() {
		Backend backend = new Backend();
		Host host = chat();
		String screen = host.step("show");
		// A pending friend-request row carries agree and refuse buttons after its text and date.
		assertTrue(screen, screen.contains("txtFriendName: 李四") && screen.contains("row 0: 你好，我想加你为好友 | 2024-05-04 | 同意 | 拒绝")
				&& screen.contains("row 1: 你好，最近怎么样？ | 2024-05-05"));
		// The chat history is requested with the friend's member id as toid.
		assertTrue(backend.sent("/mMessage/GetChat").get(0).contains("toid=1002"));
		screen = host.steps("type txtMessage 明天见", "click \"发送\"");
		// The sent text is added to the list as row 3.
		assertTrue(screen, screen.contains("[toast] 发送成功！") && screen.contains("row 3: 明天见"));
		host.steps("click \"表情\"", "item biaoqing_package 2", "click \"发送\"");
		List<String> sends = backend.sent("/mMessage/Send");
		assertTrue(sends.get(0), sends.get(0).contains("ToId=1002") && sends.get(0).contains("content=明天见") && sends.get(0).contains("MsgType=1"));
		// The emoji goes out through the same send call, with a short code as its content.
		assertTrue(sends.get(1), sends.get(1).contains("content=kx"));
		screen = host.steps("click \"你好，最近怎么样？\"", "click \"删除\"");
		// Tapping a message offers delete. The row then leaves the list and its id is posted.
		assertTrue(screen, screen.contains("[toast] 删除成功！") && !screen.contains("你好，最近怎么样？"));
		assertTrue(backend.sent("/mMessage/Delete").get(0).contains("id=302"));
	}

	@Test
	public void agreesToAFriendRequest() {
		Backend backend = new Backend();
		Host host = chat();
		String screen = host.step("click \"同意\"");
		// After agreeing, the row keeps its text and date but loses its buttons, so the line ends
		// right after the date.
		assertTrue(screen, screen.contains("row 0: 你好，我想加你为好友 | 2024-05-04\n"));
		String sent = backend.sent("/mMessage/Handle").get(0);
		// The answer goes out as a GET, with the message id and the agree type in the query.
		assertTrue(sent, sent.startsWith("GET ") && sent.contains("MsgID=301&HandleType=Y"));
	}

	@Test
	public void picksAFriendByNameForATransfer() {
		Backend backend = new Backend();
		Host host = login();
		String screen = host.steps("click \"转账\"", "click \"收款人：\"");
		// The payee picker lists three friends, each with its number and role.
		assertTrue(screen, screen.contains("list of 3") && screen.contains("A1002 | 社区代理") && screen.contains("A1003 | 县级代理"));
		screen = host.step("type txtName 李");
		// Typing a single character filters the list by name down to one friend.
		assertTrue(screen, screen.contains("list of 1"));
		screen = host.step("click \"李四\"");
		// Picking the friend returns to the transfer screen with the payee shown as name and
		// number.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.UserTransferActivity") && screen.contains("txtShouKuanRen: 李四(A1002)"));
		assertTrue(backend.sent("/My_Business/GetFriends").get(0).contains("id=1001"));
		screen = host.steps("type txtAmount .", "click \"确认转账\"");
		assertTrue("an amount that is no number is refused, not a crash", screen.contains("[toast] 请输入转账金额"));
	}

	@Test
	public void aRecycledRowWithoutNicknameDropsTheFormerName() {
		// Gson parses two rows, and the second has an empty nickname.
		List<MsgNewlistBean.DataBean> rows = new Gson().fromJson(
				"{\"data\":[{\"id\":\"a\",\"type\":2,\"nickname\":\"李四\"},{\"id\":\"b\",\"type\":2,\"nickname\":\"\"}]}", MsgNewlistBean.class).getData();
		MsgsysnewlistAdapter adapter = new MsgsysnewlistAdapter(RuntimeEnvironment.getApplication(), rows);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// Row 0's view is passed back as the convertView for row 1, so the adapter must overwrite
		// the name it set for row 0.
		TextView name = (TextView) adapter.getView(1, adapter.getView(0, null, parent), parent).findViewById(R.id.mTvmsgsysada_name);
		// An empty nickname must leave the field empty rather than keep the recycled text.
		assertEquals("", name.getText().toString());
	}
}
