/*
 * Handles the retry alarm that GamesPlatformGCMIntentService schedules after a GCM error and
 * ignores every other action. It checks the token carried by the intent against the one last
 * stored by generateRetryToken, so an outdated alarm does nothing. On a match it registers again
 * when no registration id is stored, and unregisters otherwise.
 */
package com.w3i.gamesplatformsdk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.w3i.gamesplatformsdk.Log;

public class GamesPlatformGCMRetryReceiver extends BroadcastReceiver {

    public void onReceive (Context context, Intent intent) {
        String action = intent.getAction();
        GamesPlatformGCMManager gcmManager = GamesPlatformGCMManager.getInstance();

        if ("com.google.android.gcm.intent.RETRY".equals(action)) {
            long expectedRetryToken = gcmManager.getRetryToken();
            // An intent without the extra reads as 0 here.
            long actualRetryToken = intent.getLongExtra(GamesPlatformGCMConstants.GP_GCM_RETRY_TOKEN_KEY, 0);
            if (expectedRetryToken != actualRetryToken) {
                Log.w("Invalid token received. We do nothing.");
                return;
            }
            String gcmRegistrationId = gcmManager.getGCMRegistrationId();
            if (gcmRegistrationId.equals("")) {
                Log.i("Retrying GCM registration");
                gcmManager.register(gcmManager.getGCMSenderId());
            }
            else {
                Log.i("Retrying GCM unregistration");
                gcmManager.unregister();
            }
        }
    }
}
