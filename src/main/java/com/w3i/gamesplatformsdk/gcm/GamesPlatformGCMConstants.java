/*
 * Holds the intent action and extra key shared by the GCM service and its receivers.
 */
package com.w3i.gamesplatformsdk.gcm;

/**
 * Class representing the GCM constants
 */
public class GamesPlatformGCMConstants {


	public static final String GP_GCM_RECEIVER_ACTION_FILTER = "com.w3i.gamesplatfrom.gcm.constant.gcmreceiveractionfilter";
	public static final String GP_GCM_RETRY_TOKEN_KEY = "retry_token";
}
