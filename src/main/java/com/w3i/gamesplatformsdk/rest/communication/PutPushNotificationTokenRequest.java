package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for storing the device's push notification token (GCM registration id) on the server
 * 
 */
public class PutPushNotificationTokenRequest extends OnlySessionRequest {

	/**
	 * The GCM registration id of this device
	 */
	private String PushNotificationToken;

	public String getPushNotificationToken() {
		return PushNotificationToken;
	}

	public void setPushNotificationToken(String pushNotificationToken) {
		PushNotificationToken = pushNotificationToken;
	}

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_PUSH_NOTIFICATION_TOKEN;
	}
}
