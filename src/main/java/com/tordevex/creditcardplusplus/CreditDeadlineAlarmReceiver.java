/*
 * Posts a status-bar notification with the default sound each time the broadcast arrives. Tapping
 * the notification opens the card list.
 */
package com.tordevex.creditcardplusplus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CreditDeadlineAlarmReceiver extends BroadcastReceiver {
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent cardListIntent = new Intent(context, CardList.class);

		mNotification = new Notification(R.drawable.icon, "This is a notification.",
				System.currentTimeMillis());

		mNotification.defaults = Notification.DEFAULT_SOUND;

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		cardListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				cardListIntent, 0);

		mNotification.setLatestEventInfo(context, "\u9653\u869a\u7e10\u596a\u71f4 ", "\u2462\u646f\u5940\u905c\u9074\u97c3...",
				contentIntent);

		// The id is fixed, so each new broadcast replaces the previous notification instead of
		// adding another one.
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

}
