/*
 * Sends CreditDeadlineAlarmReceiver an explicit broadcast twice and reads NotificationManager
 * through its Robolectric shadow. The first broadcast must post notification id 1 with the app
 * icon and a tap intent that resolves to an activity. The second must replace that notification
 * under the same id instead of adding another.
 */
package com.tordevex.creditcardplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CreditDeadlineAlarmReceiverTest {

	@Test
	public void broadcastPostsNotificationOneAndASecondReplacesIt() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		// The broadcast is delivered on the main looper, so idling runs onReceive before the
		// checks.
		app.sendBroadcast(new Intent(app, CreditDeadlineAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		Notification first = notifications.getNotification(1);
		assertNotNull(first);
		assertEquals(R.drawable.icon, first.icon);
		// getSavedIntent returns the intent wrapped in the PendingIntent.
		Intent tapped = shadowOf(first.contentIntent).getSavedIntent();
		assertNotNull(app.getPackageManager().resolveActivity(tapped, 0));

		app.sendBroadcast(new Intent(app, CreditDeadlineAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());
		// There is still one notification, but it is a new object.
		assertNotSame(first, notifications.getNotification(1));
	}
}
