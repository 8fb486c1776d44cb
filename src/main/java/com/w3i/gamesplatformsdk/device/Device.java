package com.w3i.gamesplatformsdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * What the session request tells the server about the device and the app running on it.
 */
public class Device {

	private final Context context;
	private final String androidId;
	private final String appVersion;

	Device(Context context) {
		this.context = context;
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String version = null;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always installed; the version stays unknown otherwise
		}
		appVersion = version;
	}

	/** The maker and model, as "<maker> <model>", e.g. "acme phone-1". */
	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The app's versionName, or null when it has none. */
	public String getAppVersion() {
		return appVersion;
	}

	/** True when the system was built with test keys, as rooted builds are. */
	public boolean isRooted() {
		return Build.TAGS != null && Build.TAGS.contains("test-keys");
	}

	/** True when the active network, at the time of the call, is a mobile one. */
	public boolean isOnCellular() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
