package com.w3i.gamesplatformsdk.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * BroadcastReceiver to be used to handle GCM notifications.
 */
public class GamesPlatformGCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// Creates an instance only to get the class name that GCMBroadcastReceiver starts.
		return new GamesPlatformGCMIntentService().getClass().getName();
	}

}
