package com.w3i.gamesplatformsdk.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * BroadcastReceiver to be used to handle GCM notifications.
 */
public class GamesPlatformGCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GamesPlatformGCMIntentService.class.getName();
	}

}
