/*
 * Turns broadcasts with one specific action into a status-bar notification showing the broadcast's
 * "alert" extra. onReceive checks the action and stores the context in a field, then calls
 * generateNotification, which needs that stored context to reach the notification service and to
 * build the intent that opens GamesPlatformSDKActivity on tap.
 */
package com.w3i.gamesplatformsdk.test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.w3i.gamesplatformsdk.Log;

public class GamesPlatformPushNotificationReceiver extends BroadcastReceiver {

	NotificationManager myNotificationManager;
	private static final int NOTIFICATION_ID = 111;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must be set before generateNotification runs, since that method reads the context from
		// this field rather than from a parameter.
		this.mContext = context;
		String action = intent.getAction();
		if ("com.w3i.gamesplatfrom.gcm.constant.gcmreceiveractionfilter".equals(action)) {

			// Defaults to empty so a broadcast without the extra still posts a notification, just
			// with blank text.
			String alert = "";
			if (intent.hasExtra("alert")) {
				alert = intent.getStringExtra("alert");
			}
			Log.i("PN:" + alert);
			generateNotification(alert);
		}
	}

	private void generateNotification(String alert) {

		myNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence tickerText = "*** GamesPlatformSDK ***";
		CharSequence contentTitle = "Push Notification";
		CharSequence contentText = alert;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(android.R.drawable.btn_star_big_on,
				tickerText, when);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(mContext,
				GamesPlatformSDKActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


		PendingIntent pending = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(mContext, contentTitle,
				contentText, pending);

		// Posting with the fixed ID 111 replaces any earlier notification from this receiver
		// instead of adding another.
		myNotificationManager.notify(NOTIFICATION_ID, notification);


	}

}
