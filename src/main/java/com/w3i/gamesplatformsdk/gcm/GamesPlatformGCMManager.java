package com.w3i.gamesplatformsdk.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.w3i.gamesplatformsdk.Log;
import com.w3i.gamesplatformsdk.PreferencesManager;

import java.security.SecureRandom;

/**
 * Process-wide holder. getInstance is not synchronized and returns null before createInstance or
 * after destroyInstance.
 */
public class GamesPlatformGCMManager {

	private Context context;
    private String gcmSenderId;

	private static GamesPlatformGCMManager gcmManagerInstance = null;

	public GamesPlatformGCMManager(Context ctx) {
		this.context = ctx;
	}

	/**
	 * A second call keeps the first instance and ignores the new context.
	 */
	public static synchronized void createInstance (Context ctx) {
		if (gcmManagerInstance == null)
			gcmManagerInstance = new GamesPlatformGCMManager(ctx);
	}

	public static synchronized void destroyInstance () {
		if (gcmManagerInstance != null) {
			gcmManagerInstance.context = null;
            gcmManagerInstance.gcmSenderId = null;
			gcmManagerInstance = null;
		}
	}

	public static GamesPlatformGCMManager getInstance () {
		return gcmManagerInstance;
	}
	
	public void register(String gcmId) {
        // Stored before GCMRegistrar.register so getSenderIds can read it back when the service
        // runs, and in the preferences for a retry in a later process.
        this.gcmSenderId = gcmId;
        PreferencesManager.getInstance().storeGCMSenderId(gcmId);

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(context);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(context);

		// Get GCM registration id
		String pushToken = GCMRegistrar.getRegistrationId(context);

		// Check if registration id exists
		if (pushToken.equals("")) {
			// Register with GCM (we will receive the push token via the GCM callback (onRegistered method of GamesPlatformGCMIntentService)
			GCMRegistrar.register(context, gcmId);
		}
		else {
			Log.v("Already registered to GCM");
		}
	}
	
	public void unregister() {
		GCMRegistrar.unregister(context);
	}

    public String getGCMSenderId() {
        return gcmSenderId != null ? gcmSenderId : PreferencesManager.getInstance().getGCMSenderId();
    }

    public synchronized void saveGCMRegistrationId(String registrationId) {
        PreferencesManager.getInstance().storeGCMRegistrationId(registrationId);
    }
    
    public String getGCMRegistrationId() {
        return PreferencesManager.getInstance().getGCMRegistrationId();
    }
    
    public synchronized void removeGCMRegistrationId() {
        PreferencesManager.getInstance().clearGCMRegistrationId();
    }
    
    /**
     * Backoff, retry token and registration id live in preferences, so they survive process
     * restarts.
     */
    public long getBackoffTime() {
        return PreferencesManager.getInstance().getGCMBackOff();
    }

    public void updateBackoff(long backoffTimeMs) {
        PreferencesManager.getInstance().storeGCMBackOff(backoffTimeMs);
    }

    public void clearBackoff() {
        PreferencesManager.getInstance().clearGCMBackOff();
    }

    public long generateRetryToken() {
        // Every call replaces the stored token, so only the most recently scheduled retry is
        // honoured.
        long retryToken = new SecureRandom().nextLong();
        PreferencesManager.getInstance().storeGCMRetryToken(retryToken);
        return retryToken;
    }

    public long getRetryToken() {
        return PreferencesManager.getInstance().getGCMRetryToken();
    }
}
