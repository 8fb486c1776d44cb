/*
 * STAND-IN for Google's GCM client library (com.google.android.gcm), which can't be had here, and
 * for the GCM service it talks to: only the members the project calls. Registration answers at
 * once with a registration id made on this device, sent to the app's GCM receiver as GCM's own
 * REGISTRATION broadcast; unregistration likewise. No network.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {

	/** Action of GCM's answer to a (un)registration; extras "registration_id", "unregistered" or "error". */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/** Action of a push message; its data travel as extras. */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	/** Throws UnsupportedOperationException on a device too old for GCM (below API 8). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs API 8, the device has " + Build.VERSION.SDK_INT);
		}
	}

	/** Throws IllegalStateException unless a receiver of the app handles GCM's two broadcasts. */
	public static void checkManifest(Context context) {
		receiver(context, ACTION_REGISTRATION);
		receiver(context, ACTION_RECEIVE);
	}

	/** The registration id this device holds, or "" when it is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	/** Registers for the senders' messages; the app's receiver gets the new registration id. */
	public static void register(Context context, String... senderIds) {
		String registrationId = "APA91-" + String.join(",", senderIds) + "-" + UUID.randomUUID();
		context.sendBroadcast(answer(context).putExtra("registration_id", registrationId));
	}

	/** Unregisters; the app's receiver gets the answer. */
	public static void unregister(Context context) {
		context.sendBroadcast(answer(context).putExtra("unregistered", context.getPackageName()));
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	/** GCM's answer, to the app's receiver (GCM holds the permission that receiver asks of senders). */
	private static Intent answer(Context context) {
		return new Intent(ACTION_REGISTRATION).setComponent(receiver(context, ACTION_REGISTRATION));
	}

	private static ComponentName receiver(Context context, String action) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		if (receivers.isEmpty()) {
			throw new IllegalStateException("No receiver for " + action + " in the manifest");
		}
		return new ComponentName(context, receivers.get(0).activityInfo.name);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
