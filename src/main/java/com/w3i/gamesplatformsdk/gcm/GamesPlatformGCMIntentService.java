package com.w3i.gamesplatformsdk.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gcm.GCMBaseIntentService;
import com.w3i.gamesplatformsdk.Log;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GamesPlatformGCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("Error returned by the GCM service. ErrorId: " + errorId);
		// Only these two error ids schedule a retry; any other error is just logged.
		if ("SERVICE_NOT_AVAILABLE".equals(errorId) ||
			"AUTHENTICATION_FAILED".equals(errorId)) {
			GamesPlatformGCMManager gcmManager = GamesPlatformGCMManager.getInstance();
	        long backoffTimeMs = gcmManager.getBackoffTime();
	        // This overwrites the stored token, which GamesPlatformGCMRetryReceiver compares
	        // against the alarm's extra before retrying.
	        long retryToken = gcmManager.generateRetryToken();
	        // ELAPSED_REALTIME counts from boot and does not wake the device; the retry fires at
	        // the next wake if asleep.
	        long nextAttempt = SystemClock.elapsedRealtime() + backoffTimeMs;

	        Intent retryIntent = new Intent("com.google.android.gcm.intent.RETRY");
	        retryIntent.putExtra(GamesPlatformGCMConstants.GP_GCM_RETRY_TOKEN_KEY, retryToken);
	        // FLAG_UPDATE_CURRENT puts the new token into a retry alarm that is still pending.
	        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        am.set(AlarmManager.ELAPSED_REALTIME, nextAttempt, retryPendingIntent);

	        // Next retry should wait longer.
	        backoffTimeMs *= 2;
	        // The doubled delay is persisted, e.g. 3000 ms becomes 6000 ms for the next error,
	        // until clearBackoff runs on (un)registration.
	        gcmManager.updateBackoff(backoffTimeMs);
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("GCM message received.");
		Intent msgReceivedIntent = new Intent(GamesPlatformGCMConstants.GP_GCM_RECEIVER_ACTION_FILTER);
		msgReceivedIntent.putExtras(intent);
		// FLAG_CANCEL_CURRENT replaces any undelivered earlier message's extras with this one's.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, msgReceivedIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Rebroadcast through an immediate wakeup alarm so delivery happens even if the device is
		// asleep.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
		
	}

	// Invoked when the device has been registered
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("Device has been registered to GCM. RegistrationId: " + registrationId);
		GamesPlatformGCMManager gcmManager = GamesPlatformGCMManager.getInstance();
		gcmManager.saveGCMRegistrationId(registrationId);
        // A successful registration resets the retry delay.
        gcmManager.clearBackoff();
	}

	// Invoked when the device has been unregistered
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("Device has been unregistered to GCM. RegistrationId: " + registrationId);

		// Safeguard: an empty registrationId does not remove the stored one.
		if (registrationId.equals(""))
			return;

		GamesPlatformGCMManager gcmManager = GamesPlatformGCMManager.getInstance();
		gcmManager.removeGCMRegistrationId();
        gcmManager.clearBackoff();
	}

	@Override
	protected String[] getSenderIds(Context context) {
		GamesPlatformGCMManager gcmManager = GamesPlatformGCMManager.getInstance();
		// This is the sender id stored by register(); it is kept in the preferences, so it is null
		// only if register has never run.
		String gcmSenderId = gcmManager.getGCMSenderId();
		return new String[] {gcmSenderId};
	}

}
