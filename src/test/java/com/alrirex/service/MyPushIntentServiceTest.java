/*
 * Checks that MyPushIntentService turns a push message into one notification that opens the
 * service-order list, and shows no new one once the sound setting is off.
 */
package com.alrirex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alrirex.activity.user.srd.SRDOrderListActivity;
import com.alrirex.util.DataUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message (the push SDK hands its JSON to the app's service) becomes a notification, unless sounds are off. */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

	@Test
	public void aServicePushIsNotifiedAndOpensTheServiceOrders() {
		Application app = RuntimeEnvironment.getApplication();
		// The body is nested JSON: its custom field is itself a JSON string, whose
		// after_open_custom value My_RService selects the service-order screen.
		Intent push = new Intent(app, MyPushIntentService.class).putExtra("body", "{\"body\":{\"title\":\"服务提醒\",\"text\":\"您预约的保养已完成\","
				+ "\"custom\":\"{\\\"after_open_custom\\\":\\\"My_RService\\\",\\\"topic\\\":\\\"srd\\\"}\"}}");
		MyPushIntentService service = Robolectric.setupService(MyPushIntentService.class);
		service.onMessage(service, push);
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("服务提醒", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(SRDOrderListActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		// With sys_cfg_is_sound false, the same message is handled again, but the count stays at
		// one, so nothing new is shown.
		DataUtil.putBoolean(app, "sys_cfg_is_sound", false);
		service.onMessage(service, push);
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
	}
}
