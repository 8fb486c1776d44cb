/*
 * STAND-IN for the Facebook client library's Facebook class: sign-in and dialogs of a social
 * service, which can't be had here. Sign-in answers with a new token for the one person who signs
 * in here, and its expiry; userOf tells the person a token stands for; the "apprequests" dialog
 * completes. Callbacks come from another thread, as from the real client.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Facebook {

	/** What the client sent to the service, oldest first: "path key=value ...". */
	public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

	private static volatile boolean cancelNext;

	/** The Facebook user id of the person who signs in here; friends.json lists this person's friends. */
	private static final String USER_ID = "100000";
	/** Each token that sign-in gave -> the Facebook user it stands for. */
	private static final Map<String, String> issued = new ConcurrentHashMap<String, String>();

	/** How long a token given by sign-in lasts, as the service's tokens do. */
	private static final long TOKEN_LIFE_MS = 60L * 24 * 60 * 60 * 1000;

	private String accessToken;
	private long accessExpires;

	/** The stand-in serves one app, so the app id is not kept. */
	public Facebook(String appId) {
	}

	/** The Facebook user that a token given by sign-in stands for, or null for any other token. */
	public static String userOf(String token) {
		return token == null ? null : issued.get(token);
	}

	/** Makes the next sign-in or dialog end as if the person cancelled it. */
	public static void cancelNextDialog() {
		cancelNext = true;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Signs the person in: the client then holds a new token and its expiry time (ms). */
	public void authorize(Activity activity, final DialogListener listener) {
		callBack(new Runnable() {
			public void run() {
				if (cancelled(listener))
					return;
				accessToken = UUID.randomUUID().toString();
				issued.put(accessToken, USER_ID);
				accessExpires = System.currentTimeMillis() + TOKEN_LIFE_MS;
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				values.putString("expires_in", String.valueOf(TOKEN_LIFE_MS / 1000));
				listener.onComplete(values);
			}
		});
	}

	/** Shows a dialog of the service; "apprequests" sends the request to the ids in "to". */
	public void dialog(Activity activity, final String action, final Bundle parameters, final DialogListener listener) {
		callBack(new Runnable() {
			public void run() {
				if (cancelled(listener))
					return;
				if (!"apprequests".equals(action)) {
					listener.onError(new DialogError("Unknown dialog: " + action));
					return;
				}
				record(action, parameters);
				Bundle values = new Bundle();
				values.putString("request", String.valueOf(sent.size()));
				listener.onComplete(values);
			}
		});
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	static void callBack(Runnable callback) {
		new Thread(callback, "facebook client").start();
	}

	static void record(String path, Bundle parameters) {
		StringBuilder entry = new StringBuilder(path);
		for (String key : new java.util.TreeSet<String>(parameters.keySet())) {
			entry.append(' ').append(key).append('=').append(parameters.getString(key));
		}
		sent.add(entry.toString());
	}

	private static boolean cancelled(DialogListener listener) {
		if (!cancelNext)
			return false;
		cancelNext = false;
		listener.onCancel();
		return true;
	}
}
