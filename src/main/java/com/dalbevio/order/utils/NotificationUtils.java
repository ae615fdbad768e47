/*
 * Posts one app notification that opens a given activity when tapped, replacing the one posted
 * before it, and can cancel the current one. The static id counter is shared by both methods.
 */
package com.dalbevio.order.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalbevio.order.R;

public class NotificationUtils {

	/**
	 * Id of the most recently posted notification; it is bumped before each post, so it only grows
	 * while the process lives.
	 */
	private static int NOTIFY_ID = 19;

	public static void pushNotification(Context context, Class<?> toClass, String title, String text, int notificationState) {

		// With a null target class nothing is posted and nothing is cancelled.
		if (toClass != null) {

			Intent pushIntent = new Intent(context, toClass);

			long when = System.currentTimeMillis();

			// The request code is the post time cast to int; FLAG_UPDATE_CURRENT updates a
			// matching existing PendingIntent instead of creating another.
			PendingIntent contentIntent = PendingIntent.getActivity(context, (int) when, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification(R.drawable.app_icon, title, when);
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, title, text, contentIntent);

			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Each call cancels the last posted id and posts the next one, which NOTIFY_ID then
			// holds for cancelNotify. Starting from 19, the first call cancels 19 and shows 20.
			manager.cancel(NOTIFY_ID);
			manager.notify(++NOTIFY_ID, notification);
		}
	}

	/**
	 * Cancels only the id last posted, since each push already cancelled the one before it.
	 */
	public static void cancelNotify(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFY_ID);
	}
}
