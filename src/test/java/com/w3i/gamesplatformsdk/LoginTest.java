/*
 * Tests HMAC and Facebook logins, logout, per-user data and level tracking by calling the SDK
 * facade and recording each listener callback in Rec. Each test first gets a session in start().
 * Rec.call runs one SDK call, waits for the callback it causes and returns its "name success"
 * string. The id, token or data from that callback is then read from Rec's fields and compared
 * with the preferences, LoginManager or the server's token map.
 */
package com.w3i.gamesplatformsdk;

import static com.w3i.gamesplatformsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.UserHandlers;

/** Logins, user data and user level, through the facade against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Records the callbacks as "name success", with the last id, text and error. */
	static class Rec extends GamesPLatformListenerAdapter {
		/**
		 * Synchronized because callbacks can be added from a thread other than the test thread
		 * that reads the list.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Volatile so the test thread sees the values written by the callback thread.
		 */
		volatile Throwable error;
		volatile Long id;
		volatile String text;

		/**
		 * The fields are written before the list entry is added. A waiter that sees the new entry
		 * therefore also sees that callback's error, id and text; swapping the order could show
		 * the previous call's values.
		 */
		void add(String name, boolean ok, Throwable e, Long id, String text) {
			error = e;
			this.id = id;
			this.text = text;
			calls.add(name + " " + ok);
		}

		/** Runs the job and waits for its one callback. */
		String call(Runnable job) throws InterruptedException {
			// Taking the size before running the job means the entry at index n is the first
			// callback after it, even if earlier ones are still in the list.
			int n = calls.size();
			job.run();
			await(() -> calls.size() > n);
			return calls.get(n);
		}

		/**
		 * Each override keeps only the values its callback carries and passes null for the rest,
		 * so id or text is cleared by callbacks that lack it.
		 */
		public void createSessionCompleted(boolean s, long id, Throwable e) { add("session", s, e, id, null); }
		public void createHMACLoginCompleted(boolean s, Throwable e, Long id, String key) { add("create", s, e, id, key); }
		public void loginHMACCompleted(boolean s, Throwable e, String token) { add("login", s, e, null, token); }
		public void createFacebookLoginCompleted(boolean s, Throwable e, Long id) { add("createFb", s, e, id, null); }
		public void upgradeFacebookLoginCompleted(boolean s, Throwable e, Long id) { add("upgrade", s, e, id, null); }
		public void loginFacebookCompleted(boolean s, Throwable e, String token) { add("loginFb", s, e, null, token); }
		public void logoutCompleted(boolean s, Throwable e) { add("logout", s, e, null, null); }
		public void getAppUserDataCompleted(boolean s, Throwable e, String data) { add("get", s, e, null, data); }
		public void storeAppUserDataCompleted(boolean s, Throwable e) { add("put", s, e, null, null); }
		public void trackAppUserLevelCompleted(boolean s, Throwable e) { add("level", s, e, null, null); }
		public void getFacebookFriendsCompleted(boolean s, Throwable e, String friends) { add("friends", s, e, null, friends); }
		public void sendFacebookAppRequestCompleted(boolean s, Throwable e) { add("appRequest", s, e, null, null); }
	}

	/**
	 * A new Rec per test instance, so call counts start at zero for each test.
	 */
	private final Rec rec = new Rec();
	private StandInServer server;
	private GamesPlatformSDK sdk;
	private PreferencesManager prefs;

	@Before
	public void start() throws Exception {
		server = TestSupport.startSdk();
		sdk = GamesPlatformSDK.getInstance();
		prefs = PreferencesManager.getInstance();
		assertEquals("session true", rec.call(() -> sdk.createSession(rec)));
	}

	/** Creates an HMAC user and logs it in; returns its app user id. */
	private Long loginNewHmacUser() throws Exception {
		assertEquals("create true", rec.call(() -> sdk.createHMACLogin(rec)));
		// Read before the login call, because loginHMAC's callback overwrites id with null.
		Long id = rec.id;
		assertEquals("login true", rec.call(() -> sdk.loginHMAC(rec)));
		return id;
	}

	/**
	 * Takes the property name of the first violation; any error that is not a
	 * GamesPlatformException fails here with a ClassCastException.
	 */
	private static String violation(Throwable e) {
		return ((GamesPlatformException) e).getViolations().get(0).getPropertyName();
	}

	@Test
	public void createHMACLoginStoresUserAndKey() throws Exception {
		assertEquals("create true", rec.call(() -> sdk.createHMACLogin(rec)));
		assertNotNull(rec.id);
		assertEquals(rec.id, prefs.getAppUserId());
		// The key reported in the callback is the one saved in preferences, which loginHMAC later
		// uses.
		assertEquals(rec.text, prefs.getHMACPrivateKey());
		assertEquals(LoginManager.LOGIN_TYPE_HMAC, (int) prefs.getLoginType());
	}

	@Test
	public void loginHMACGivesTheUsersAuthToken() throws Exception {
		Long id = loginNewHmacUser();
		// After login, text holds the token from the callback; the server's token map must tie it
		// to the created user id.
		assertEquals(rec.text, LoginManager.getInstance().getAuthToken());
		assertEquals(id, server.tokens.get(rec.text));
	}

	@Test
	public void loginHMACWithAWrongKeyIsRefused() throws Exception {
		assertEquals("create true", rec.call(() -> sdk.createHMACLogin(rec)));
		// Overwriting the stored key makes the next login fail with a violation on "HMAC", and no
		// auth token is kept.
		prefs.storeHMACPrivateKey("not the key");
		assertEquals("login false", rec.call(() -> sdk.loginHMAC(rec)));
		assertEquals("HMAC", violation(rec.error));
		assertNull(LoginManager.getInstance().getAuthToken());
	}

	@Test
	public void userDataIsKeptPerAppUser() throws Exception {
		loginNewHmacUser();
		assertEquals("put true", rec.call(() -> sdk.storeAppUserData("castle 3, sword", rec)));
		assertEquals("get true", rec.call(() -> sdk.getAppUserData(rec)));
		assertEquals("castle 3, sword", rec.text);
		// A second login creates a fresh user, whose data is still null, so the earlier put
		// belongs only to the first user.
		loginNewHmacUser();
		assertEquals("get true", rec.call(() -> sdk.getAppUserData(rec)));
		assertNull(rec.text);
	}

	@Test
	public void trackAppUserLevelIsRecordedForTheUser() throws Exception {
		Long id = loginNewHmacUser();
		assertEquals("level true", rec.call(() -> sdk.trackAppUserLevel("7", 1200L, rec)));
		// The server keeps the level and its value joined by a space, keyed by the user id.
		assertEquals("7 1200", UserHandlers.levels.get(id));
	}

	@Test
	public void logoutEndsTheTokenAndDataCallsAreThenRefused() throws Exception {
		loginNewHmacUser();
		String token = rec.text;
		assertEquals("logout true", rec.call(() -> sdk.logoutHMAC(rec)));
		assertNull(server.tokens.get(token));
		assertNull(LoginManager.getInstance().getAuthToken());
		// Logout resets the stored user id to 0 and the key to an empty string. A data call
		// afterwards fails with an "Authorization" violation.
		assertEquals(0L, (long) prefs.getAppUserId());
		assertEquals("", prefs.getHMACPrivateKey());
		assertEquals("get false", rec.call(() -> sdk.getAppUserData(rec)));
		assertEquals("Authorization", violation(rec.error));
	}

	@Test
	public void facebookLoginIsCreatedThenLoggedInAndOut() throws Exception {
		// A bare activity is enough to stand in for the caller the Facebook calls take.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("createFb true", rec.call(() -> sdk.createFacebookLogin(activity, "app", rec)));
		Long id = rec.id;
		assertEquals(LoginManager.LOGIN_TYPE_FACEBOOK, (int) prefs.getLoginType());
		assertTrue(prefs.getAccessTokenExpires() > System.currentTimeMillis());
		String facebookToken = prefs.getAccessToken();
		assertEquals("loginFb true", rec.call(() -> sdk.loginFacebook(activity, "app", rec)));
		assertEquals(id, server.tokens.get(rec.text));
		// Logging in keeps the Facebook access token that creating the login stored; logging out
		// then empties it, yet a later login still maps to the same user id.
		assertEquals(facebookToken, prefs.getAccessToken());
		assertEquals("logout true", rec.call(() -> sdk.logoutFacebook(rec)));
		assertEquals("", prefs.getAccessToken());
		assertEquals("loginFb true", rec.call(() -> sdk.loginFacebook(activity, "app", rec)));
		assertEquals(id, server.tokens.get(rec.text));
	}

	@Test
	public void upgradeTiesFacebookToTheHMACUser() throws Exception {
		Long id = loginNewHmacUser();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("upgrade true", rec.call(() -> sdk.upgradeFacebookLogin(activity, "app", rec)));
		assertEquals(id, rec.id);
		assertEquals(LoginManager.LOGIN_TYPE_FACEBOOK, (int) prefs.getLoginType());
		assertEquals("loginFb true", rec.call(() -> sdk.loginFacebook(activity, "app", rec)));
		assertEquals(id, server.tokens.get(rec.text));
	}
}
