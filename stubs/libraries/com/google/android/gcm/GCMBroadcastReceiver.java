/*
 * STAND-IN for Google's GCM client library (com.google.android.gcm), which can't be had here:
 * only the members the project calls. The receiver of GCM's broadcasts hands each one to the
 * app's intent service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
	}

	/** The class name of the app's GCMBaseIntentService; by default the package's GCMIntentService. */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
