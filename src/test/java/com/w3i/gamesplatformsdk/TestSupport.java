package com.w3i.gamesplatformsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the tests: the stand-in server, the SDK as the demo creates it, and waiting for the
 * SDK's answers (AsyncTask's onPostExecute runs only when the main looper is idled).
 */
public final class TestSupport {

	public static final String REST_URL = "beta.api.example/PublicServices/GamesPlatformApiRestV1.svc";

	private TestSupport() {
	}

	/** Starts the stand-in server (once per JVM) and a fresh SDK for publisher 1 / app 14. */
	public static StandInServer startSdk() throws Exception {
		StandInServer server = StandInServer.start();
		GamesPlatformSDK.destroyInstance();
		GamesPlatformSDK.createInstance(1, 14, REST_URL, "", RuntimeEnvironment.getApplication());
		return server;
	}

	/** Idles the main looper until the condition holds; fails after 20 seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
