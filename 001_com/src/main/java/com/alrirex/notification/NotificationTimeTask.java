/*
 * Checks the server for a new notice or new in-site messages and alerts the user. Each scheduled
 * run starts a DataThread that posts to mMessage/GetPushMsg and turns the JSON reply into a map.
 * For NoticeId it compares against the value saved under "TimerTask_NoticeId", then fetches the
 * latest notice and shows a notification opening MsgRecvInfoActivity. For MsgCount it compares
 * LastMsgId with the id saved under "TimerTask_MsgCount", then broadcasts
 * "com.action.message.recv" and shows a notification opening MsgSysNewListActivity.
 */
package com.alrirex.notification;

import android.app.Service;
import android.content.Intent;

import com.alrirex.activity.message.MsgRecvInfoActivity;
import com.alrirex.activity.message.MsgSysNewListActivity;
import com.alrirex.app.R;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class NotificationTimeTask extends TimerTask {
	Service service = null;

	public NotificationTimeTask(Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The network work runs on a separate thread, so run returns at once and the fixed-rate
		// schedule is not held up by a slow request.
		new DataThread().start();
	}

	class DataThread extends Thread {

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			// ---获取推送信息---
			String server = HttpUtil.doPost(service,
					"mMessage/GetPushMsg", params);
			if (StringUtil.stringNotNull(server)) {
				Map<String, String> serverMap = ToolUtil.jsonToMap(server);
				if (serverMap != null && serverMap.size() > 0) {
					// --检查发送公告的情况 如果有新的发公告的 则发公告提示 NoticeId-->最新的公告
					// -----------
					for (String key : serverMap.keySet()) {
						String val = serverMap.get(key);
						if (key.equals("NoticeId")) {
							String localVal = DataUtil.getString(service,
									"TimerTask_" + key);
							// The new id is saved before the notice is fetched. If that fetch
							// returns nothing usable, no notification appears and the same id is
							// not tried again.
							if (!StringUtil.stringNotNull(localVal)
									|| !localVal.equals(val)) {
								DataUtil.putString(service
										.getApplicationContext(),
										"TimerTask_" + key, val);
								// 是新的推送信息 请求新推送的公告
								String noticeInfo = HttpUtil
										.doPost(
												service,
												"mmessage/GetLastNotice?OnlySelect=NoticeID,Title",
												params);
								Map<String, String> noticeMap = ToolUtil
										.jsonToMap(noticeInfo);
								if (noticeMap != null && noticeMap.size() > 0) {
									Intent intent = new Intent(service,
											MsgRecvInfoActivity.class);
									intent.putExtra("noticeId", noticeMap.get("NoticeID"));
									Notifier myNotifier = new Notifier(
											service, intent);
									myNotifier.notify(R.drawable.ic_launcher,
											"您有新的公告提醒",
											noticeMap.get("Title"));
								}
							}
						} else if (key.equals("MsgCount")) {
							try {
								int newMsgCount = Integer.parseInt(val);
								if (newMsgCount > 0) {
									// A missing or non-numeric LastMsgId throws here. The outer
									// catch logs it and skips the message alert for this poll.
									int newMsgId = Integer.parseInt(serverMap.get("LastMsgId"));
									int localMsgId = 0;
									// With no saved id, or one that does not parse, localMsgId
									// stays 0, so any positive server id counts as new.
									try {
										localMsgId = Integer.parseInt(DataUtil
												.getString(service, "TimerTask_" + key));
									} catch (Exception e) {
										// 本地尚未保存过消息id 按0处理
									}
									// For example, with a saved id of 40, LastMsgId 42 and
									// MsgCount 3, "42" is stored, the broadcast carries msgCount
									// "3", and the user sees "您有3条未读的站内信息". A later poll that
									// still returns 42 shows nothing.
									if (newMsgId > localMsgId) {
										// 有新的站内消息
										DataUtil.putString(service,
												"TimerTask_" + key, newMsgId+"");
										// 有挂载的activity 则发送 站内信接收广播
										Intent intent = new Intent("com.action.message.recv");
										intent.putExtra("msg", "您有一条新消息，点击查看");
										intent.putExtra("msgId", newMsgId+"");
										intent.putExtra("msgCount", newMsgCount + "");
										service.sendBroadcast(intent);
										Intent uintent = new Intent(service,
												MsgSysNewListActivity.class);
										// 然后 给出提示 用户可以点击进入
										Notifier myNotifier = new Notifier(
												service, uintent);
										myNotifier.notify(
												R.drawable.ic_launcher,
												"您有" + newMsgCount
														+ "条未读的站内信息",
												"点击查看您的站内信列表");
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

					}
				}
			}
		}

	}

}
