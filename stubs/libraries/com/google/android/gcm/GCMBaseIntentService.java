/*
 * STAND-IN for Google's GCM client library (com.google.android.gcm), which can't be had here:
 * only the members the project calls. The app's intent service: it handles GCM's broadcasts, that
 * GCMBroadcastReceiver passes on, by calling the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	/** The sender ids the app registers for. */
	protected abstract String[] getSenderIds(Context context);

	/** The device got its registration id. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The device was unregistered; the id it held is given. */
	protected abstract void onUnregistered(Context context, String registrationId);

	/** A push message arrived; its data are the intent's extras. */
	protected abstract void onMessage(Context context, Intent intent);

	/** A (un)registration failed, e.g. SERVICE_NOT_AVAILABLE. */
	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (intent.hasExtra("unregistered")) {
				String old = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, old);
			} else {
				onError(context, intent.getStringExtra("error"));
			}
		}
	}
}
