/*
 * Tests sessions and SDK lifetime against the StandInServer: creating and ending sessions, what
 * the session request carries, teardown and rebuild of the singletons, and the no-session and
 * no-server errors. It also covers StoreUI building the SDK from its extras and the order of calls
 * queued behind createSession. Rec stores every callback in three parallel lists in arrival order,
 * so index i of each list belongs to the same callback. Requests the server saw are read as "uri
 * json" strings from server.requests().
 */
package com.w3i.gamesplatformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.w3i.gamesplatformsdk.device.DeviceManager;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMManager;
import com.w3i.gamesplatformsdk.rest.RestServiceManager;
import com.w3i.gamesplatformsdk.rest.communication.CreateSessionRequest;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.rest.entities.enums.RootCategoryType;
import com.w3i.gamesplatformsdk.social.FacebookManager;
import com.w3i.gamesplatformsdk.ui.StoreUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	static final int MAIN = RootCategoryType.MAIN.getValue();

	/** Records each callback as "name success", with its exception and value. */
	static class Rec extends GamesPLatformListenerAdapter {
		/**
		 * Calls, values and errors share indexes; add appends to all three for each callback.
		 */
		final List<String> calls = new ArrayList<String>();
		final List<Object> values = new ArrayList<Object>();
		final List<Throwable> errors = new ArrayList<Throwable>();

		void add(String name, boolean ok, Throwable e, Object value) {
			calls.add(name + " " + ok);
			errors.add(e);
			values.add(value);
		}
		/** Waits until n callbacks came in all. */
		void await(int n) throws InterruptedException {
			// Counts all callbacks so far, not only new ones, so n is the running total a test
			// expects.
			TestSupport.await(() -> calls.size() >= n);
		}
		/**
		 * The cast is unchecked, so a wrong type argument only fails where the value is used.
		 */
		@SuppressWarnings("unchecked")
		<T> T value(int i) {
			return (T) values.get(i);
		}
		public void createSessionCompleted(boolean s, long id, Throwable e) { add("session", s, e, id); }
		public void endSessionCompleted(boolean s, Throwable e) { add("end", s, e, null); }
		public void getCurrenciesCompleted(boolean s, Throwable e, List<Currency> c) { add("currencies", s, e, c); }
		public void getCurrencyAdjustmentsCompleted(boolean s, Throwable e, List<CurrencyAdjustment> a) { add("adjustments", s, e, a); }
		public void redeemAdjustmentCompleted(boolean s, Throwable e) { add("redeem", s, e, null); }
		public void getStoreTreeCompleted(boolean s, Throwable e, List<Category> c) { add("store", s, e, c); }
		public void getCategoryTreeCompleted(boolean s, Throwable e, Category c) { add("category", s, e, c); }
		public void getItemDetailsCompleted(boolean s, Throwable e, Item i) { add("item", s, e, i); }
		public void trackStoreViewCompleted(boolean s, Throwable e) { add("trackStore", s, e, null); }
		public void trackCategoryClickCompleted(boolean s, Throwable e) { add("trackCategory", s, e, null); }
		public void trackItemViewCompleted(boolean s, Throwable e) { add("trackItems", s, e, null); }
		public void trackItemViewDetailCompleted(boolean s, Throwable e) { add("trackDetail", s, e, null); }
		public void trackItemClickCompleted(boolean s, Throwable e) { add("trackClick", s, e, null); }
		public void trackItemPurchaseCompleted(boolean s, Throwable e) { add("trackPurchase", s, e, null); }
	}

	private final Rec rec = new Rec();

	/** The last session request the server received. */
	static CreateSessionRequest lastSessionRequest(StandInServer server) {
		// Stays null when no session request was seen, and Gson returns null for a null string, so
		// callers then get null.
		String last = null;
		for (String r : server.requests())
			if (r.startsWith("Tracking/Session/Get "))
				last = r.substring(r.indexOf(' ') + 1);
		return server.gson.fromJson(last, CreateSessionRequest.class);
	}

	@Test
	public void createSessionSendsTheDeviceAndReturnsTheServersId() throws Exception {
		// Set before the SDK starts, and the request's UDID must carry this value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		StandInServer server = TestSupport.startSdk();
		GamesPlatformSDK.getInstance().createSession(rec);
		rec.await(1);
		assertEquals("session true", rec.calls.get(0));
		long id = rec.<Long>value(0);
		assertEquals(Long.valueOf(id), SessionManager.getInstance().getCurrentSession());
		StandInServer.Session session = server.sessions.get(id);
		assertEquals(14, session.appId);
		assertEquals(1, session.publisherId);
		CreateSessionRequest sent = lastSessionRequest(server);
		assertEquals("a1b2c3", sent.getUDID());
		assertEquals("a1b2c3", sent.getUDIDs().get(0).getValue());
		assertEquals(DeviceManager.getInstance().getDevice().getDeviceName(), sent.getDeviceGenerationInfo());
		assertEquals("1.0", sent.getAppVersion());
		assertEquals(SessionManager.SDK_VERSION, sent.getPublisherSdkVersion());
		// A first session has no previous session to report.
		assertNull(sent.getPreviousSessionId());
	}

	@Test
	public void endSessionIsSentWithTheNextSession() throws Exception {
		StandInServer server = TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		// Queued without waiting, so the end runs after the session create; two callbacks are
		// awaited.
		sdk.endSession(rec);
		rec.await(2);
		// Taken after the end callback, so the reported end time must lie within 5000 ms of it.
		long before = System.currentTimeMillis();
		assertEquals("end true", rec.calls.get(1));
		long id = rec.<Long>value(0);
		assertTrue(server.sessions.get(id).ended);
		assertFalse(SessionManager.getInstance().isInSession());
		sdk.createSession(rec);
		rec.await(3);
		assertNotEquals(id, (long) rec.<Long>value(2));
		CreateSessionRequest sent = lastSessionRequest(server);
		// The next create request names the ended session as its previous one.
		assertEquals(Long.valueOf(id), sent.getPreviousSessionId());
		assertTrue(Math.abs(sent.getPreviousSessionEndTimeUtc().getTime() - before) < 5000);
	}

	/**
	 * All fifteen singletons, in one list so teardown can be checked in a single comparison.
	 */
	private static List<Object> managers() {
		return Arrays.asList(DeviceManager.getInstance(), PreferencesManager.getInstance(), RestServiceManager.getInstance(),
				TaskManager.getInstance(), SessionManager.getInstance(), StoreManager.getInstance(), TrackManager.getInstance(),
				CurrencyManager.getInstance(), MarketManager.getInstance(), LoginManager.getInstance(), UserDataManager.getInstance(),
				AppUserBalanceManager.getInstance(), FacebookManager.getInstance(), PushNotificationManager.getInstance(),
				GamesPlatformGCMManager.getInstance());
	}

	@Test
	public void destroyTearsDownAndCreateBuildsAgain() throws Exception {
		TestSupport.startSdk();
		assertFalse(managers().contains(null));
		GamesPlatformSDK.destroyInstance();
		assertNull(GamesPlatformSDK.getInstance());
		// destroyInstance must null every one of the fifteen; the count here must match the list
		// in managers().
		assertEquals(Collections.nCopies(15, null), managers());
		TestSupport.startSdk();
		assertFalse(managers().contains(null));
		GamesPlatformSDK.getInstance().createSession(rec);
		rec.await(1);
		assertEquals("session true", rec.calls.get(0));
	}

	@Test
	public void storeUiBuildsTheSdkFromItsExtras() {
		GamesPlatformSDK.destroyInstance();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreUI.class)
				.putExtra(StoreUI.PUB_EXTRA_KEY, 1).putExtra(StoreUI.APP_EXTRA_KEY, 14)
				.putExtra(StoreUI.REST_EXTRA_KEY, TestSupport.REST_URL);
		// Only create() is run; building the SDK from publisher 1, app 14 and the REST URL happens
		// by then.
		Robolectric.buildActivity(StoreUI.class, intent).create();
		assertNotNull(GamesPlatformSDK.getInstance());
		assertEquals(14, SessionManager.getInstance().getApplicationId());
		assertEquals(1, SessionManager.getInstance().getPublisherId());
	}

	@Test
	public void aCallWithNoSessionFailsBeforeAnyHttp() throws Exception {
		StandInServer server = TestSupport.startSdk();
		int sent = server.requests().size();
		GamesPlatformSDK.getInstance().getStore(MAIN, rec);
		rec.await(1);
		assertEquals("store false", rec.calls.get(0));
		assertEquals("No active session.", rec.errors.get(0).getMessage());
		// An unchanged request count shows the failure was decided before any HTTP call.
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void aServerThatDoesNotAnswerIsACommunicationError() throws Exception {
		GamesPlatformSDK.destroyInstance();
		// nothing listens on port 9 of this machine
		GamesPlatformSDK.createInstance(1, 14, "127.0.0.1:9/svc", "", RuntimeEnvironment.getApplication());
		GamesPlatformSDK.getInstance().createSession(rec);
		rec.await(1);
		assertEquals("session false", rec.calls.get(0));
		GamesPlatformException e = (GamesPlatformException) rec.errors.get(0);
		assertEquals("Server communication error.", e.getMessage());
		// The connection failure is wrapped, with the ConnectException kept as the original
		// exception.
		assertTrue(e.getOriginalException() instanceof ConnectException);
	}

	@Test
	public void callsQueuedBehindCreateSessionRunAfterItInOrder() throws Exception {
		StandInServer server = TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		int sent = server.requests().size();
		// All four calls are issued back to back, before any answer, so they must wait behind the
		// session and keep their order.
		sdk.createSession(rec);
		sdk.getStore(MAIN, rec);
		sdk.trackStore(MAIN, "main", rec);
		sdk.getCategory(20L, rec);
		rec.await(4);
		assertEquals(Arrays.asList("session true", "store true", "trackStore true", "category true"), rec.calls);
		List<String> uris = new ArrayList<String>();
		// The four requests after the starting count, cut to their URI part.
		for (String r : server.requests().subList(sent, sent + 4))
			uris.add(r.substring(0, r.indexOf(' ')));
		assertEquals(Arrays.asList("Tracking/Session/Get", "Publisher/App/Store/Tree/Get",
				"Publisher/App/Tracking/Store/View/Put", "Publisher/App/Category/Tree/Get"), uris);
	}
}
