/*
 * Singleton that holds the one Device the SDK reports on, built from the context given to the
 * first createInstance call. Later calls keep that Device until destroyInstance clears it, and
 * getInstance returns null before creation or after destruction.
 */
package com.w3i.gamesplatformsdk.device;

import android.content.Context;

/**
 * Singleton that holds the Device the SDK runs on.
 */
public class DeviceManager {

	private static DeviceManager deviceManager;

	private final Device device;

	private DeviceManager(Context context) {
		device = new Device(context);
	}

	public static synchronized void createInstance(Context context) {
		if (deviceManager == null) {
			deviceManager = new DeviceManager(context);
		}
	}

	public static synchronized void destroyInstance() {
		deviceManager = null;
	}

	public static DeviceManager getInstance() {
		return deviceManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public Device getDevice() {
		return device;
	}
}
