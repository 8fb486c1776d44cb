/*
 * Sends the SDK's error, info, verbose and warning messages to the Android log under the one fixed
 * tag, TAG.
 */
package com.w3i.gamesplatformsdk;

/**
 * The SDK's log: android.util.Log under one tag.
 */
public final class Log {

	public static final String TAG = "GamesPlatformSDK";

	private Log() {
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void v(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void w(String msg) {
		android.util.Log.w(TAG, msg);
	}

	/**
	 * Formats the throwable's stack trace as text without logging it.
	 */
	public static String getStackTraceString(Throwable tr) {
		return android.util.Log.getStackTraceString(tr);
	}
}
