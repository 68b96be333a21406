/*
 * Shows a status-bar notification with a title and text, but only when the stored setting
 * "sys_cfg_is_sound" is on (default true). It builds the notification with NotificationCompat,
 * then sets the icon, default lights, sound and vibration, auto-cancel and ticker text on the
 * result. When a click intent was given, it is wrapped in a PendingIntent for an activity. Each
 * notification gets a random id, so a new one normally sits beside earlier ones instead of
 * replacing them.
 */
package com.alrirex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alrirex.util.DataUtil;

import java.util.Random;

public class Notifier {
	private Context context = null;

	private NotificationManager notificationManager = null;

	/**
	 * Shared by all instances; its ids come from nextInt, so a repeated id would replace the older
	 * notification with that id.
	 */
	private final static Random random = new Random(System.currentTimeMillis());

	// 通知被点击后要打开的Activity
	private Intent clickIntent = null;

	public Notifier(Context _context) {
		context = _context;
		notificationManager = (NotificationManager) _context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public Notifier(Context _context, Intent _clickIntent) {
		context = _context;
		clickIntent = _clickIntent;

		notificationManager = (NotificationManager) _context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 弹出通知
	 * 
	 * @param icon
	 *            通知图标
	 * @param title
	 *            短信息
	 * @param tickerText
	 *            点开之后显示的内容
	 */
	public void notify(int icon, String title, String tickerText) {
		// When the setting is false, nothing is shown at all, not just silenced.
		boolean isSound = isNotificationSoundEnabled();
		if (isSound) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context)
					.setContentTitle(title)
					.setContentText(tickerText);// 设置内容
			Notification notification = builder.build();// 创建Notification
			notification.icon = icon;

			/************************************************
			 * Notification.DEFAULT_ALL：使用所有默认值，比如声音，震动，闪屏等等
			 * Notification.DEFAULT_LIGHTS：使用默认闪光提示
			 * Notification.DEFAULT_SOUND：使用默认提示声音
			 * Notification.DEFAULT_VIBRATE：使用默认手机震动，需加上<uses-permission
			 * android:name="android.permission.VIBRATE" /> 权限
			 ************************************************/
			notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			// 在顶部常驻：Flag_Ongoing_Event ；点击去除：Flag_Auto_Cancel
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 设置显示时的时间
			notification.when = System.currentTimeMillis();
			notification.tickerText = tickerText;

			// 没有点击目标时只做普通提示
			if (clickIntent != null) {
				// setFlags discards any flags the caller set on its intent, which is changed in
				// place. NEW_TASK lets a Service context start the activity.
				clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				clickIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				clickIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				clickIntent.putExtra("notification", true);

				// Request code 0 with FLAG_UPDATE_CURRENT means intents for the same activity
				// share one PendingIntent. The newest extras, such as noticeId, replace those of
				// earlier notifications.
				notification.contentIntent = PendingIntent.getActivity(context, 0,
						clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			this.notificationManager.notify(random.nextInt(), notification);
		}
	}

	private boolean isNotificationSoundEnabled() {
		return DataUtil.getBoolean(context, "sys_cfg_is_sound", true);
	}
}
