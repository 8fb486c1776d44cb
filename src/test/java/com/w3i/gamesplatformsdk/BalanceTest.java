/*
 * Robolectric tests of the app user's balance: local adds and deductions, pushing queued changes
 * to the server, fetching the balance back, item purchases, catalog adjustments and the
 * balance-changes screen. Most tests start the SDK through login and then drive it step by step
 * with call. call waits for the single callback each step produces and checks it in Rec, so the
 * asynchronous answers are checked in order. Assertions read the callbacks, the requests the
 * server received and what PreferencesManager keeps for the user.
 */
package com.w3i.gamesplatformsdk;

import static com.w3i.gamesplatformsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.test.GamesPlatformSDKActivity;
import com.w3i.gamesplatformsdk.ui.BalanceChanges;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	/** A custom item of the catalog priced in one currency (Short Sword, 50 Gold). */
	private static final Long ITEM = 101L;

	/**
	 * Shared by every step of a test; call finds a step's result as the first entry added after
	 * the step started.
	 */
	private final Rec rec = new Rec();
	private StandInServer server;
	private AppUserBalanceManager abm;
	private Currency a;
	private Currency b;

	/** Records the callbacks as "name success". */
	static class Rec extends GamesPLatformListenerAdapter {
		/**
		 * One entry per callback in arrival order, such as "put true"; error holds the throwable
		 * of the latest callback, which may be null.
		 */
		final List<String> calls = new ArrayList<String>();
		Throwable error;
		List<AppUserBalance> balances;
		List<CurrencyAdjustment> adjustments;

		void add(String name, boolean ok, Throwable e) {
			calls.add(name + " " + ok);
			error = e;
		}
		public void createSessionCompleted(boolean s, long id, Throwable e) { add("session", s, e); }
		public void createHMACLoginCompleted(boolean s, Throwable e, Long id, String key) { add("create", s, e); }
		public void loginHMACCompleted(boolean s, Throwable e, String token) { add("login", s, e); }
		public void getCurrenciesCompleted(boolean s, Throwable e, List<Currency> c) { add("currencies", s, e); }
		public void getItemDetailsCompleted(boolean s, Throwable e, Item item) { add("item", s, e); }
		public void putAppUserBalanceCompleted(boolean s, Throwable e) { add("put", s, e); }
		public void getAppUserBalanceCompleted(boolean s, Throwable e, List<AppUserBalance> b, List<CurrencyAdjustment> adj) {
			add("balance", s, e);
			balances = b;
			adjustments = adj;
		}
	}

	/**
	 * Checks only the first new callback, at index n, so a later extra callback does not change
	 * what is asserted; settle is used where extras matter.
	 */
	private void call(Runnable job, String expected) throws Exception {
		int n = rec.calls.size();
		job.run();
		await(() -> rec.calls.size() > n);
		assertEquals(expected, rec.calls.get(n));
	}

	/** Lets queued tasks finish, so a late second callback would show. */
	private void settle() throws Exception {
		// Waits half a second of wall-clock time through await, so callbacks the SDK still has
		// queued arrive before the counts are checked.
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
	}

	private static GamesPlatformSDK sdk() {
		return GamesPlatformSDK.getInstance();
	}

	private static PreferencesManager prefs() {
		return PreferencesManager.getInstance();
	}

	private static Map<Currency, Double> map(Currency c, double amount) {
		return new HashMap<Currency, Double>(Collections.singletonMap(c, amount));
	}

	/** A session, a new HMAC user (with its auth token when asked) and the currencies. */
	private void login(boolean token) throws Exception {
		// The steps run in order: session, HMAC user, optional token, rebuilt balance manager,
		// then currencies. The rebuilt manager is the instance the currency fetch works with.
		server = TestSupport.startSdk();
		call(() -> sdk().createSession(rec), "session true");
		call(() -> sdk().createHMACLogin(rec), "create true");
		// With login(false) there is no auth token, and the failed-push test relies on the balance
		// push failing in that case.
		if (token)
			call(() -> sdk().loginHMAC(rec), "login true");
		// The balance manager reads the app user id once, when it is created.
		AppUserBalanceManager.destroyInstance();
		AppUserBalanceManager.createInstance();
		call(() -> sdk().getCurrencies(rec), "currencies true");
		abm = AppUserBalanceManager.getInstance();
		// a and b are the first two cached currencies, so the tests need the catalog to have at
		// least two.
		a = CurrencyManager.getInstance().getCachedCurrencies().get(0);
		b = CurrencyManager.getInstance().getCachedCurrencies().get(1);
	}

	/** The balance URIs the server received since the given count of requests. */
	private List<String> balanceRequests(int from) {
		// Keeps only balance calls and cuts each at its first space, so a request string beginning
		// "Publisher/App/User/Balance/Get " is kept as just that path.
		List<String> uris = new ArrayList<String>();
		for (String r : server.requests().subList(from, server.requests().size()))
			if (r.startsWith("Publisher/App/User/Balance/"))
				uris.add(r.substring(0, r.indexOf(' ')));
		return uris;
	}

	/** The first catalog adjustment of the currency, as the managers apply it. */
	private double adjustment(Currency c) {
		// Only the first matching adjustment counts, and a currency without one yields 0.
		for (CurrencyAdjustment adj : server.catalog.adjustments())
			if (adj.getCurrencyId().equals(c.getId()))
				return adj.getAmount();
		return 0;
	}

	/**
	 * After 40 of a is pushed, a is set locally to 1; the fetch must restore the server's 40, give
	 * b 0, and return two balances and as many adjustments as the catalog has.
	 */
	@Test
	public void getBalanceReplacesTheLocalBalance() throws Exception {
		login(true);
		abm.addCurrencies(map(a, 40.0), "gift");
		call(() -> sdk().putAppUserBalance(rec), "put true");
		abm.getUserBalances().put(a, 1.0);
		call(() -> sdk().getAppUserBalance(rec), "balance true");
		assertEquals(40.0, abm.getUserBalances().get(a), 0);
		assertEquals(0.0, abm.getUserBalances().get(b), 0);
		assertEquals(2, rec.balances.size());
		assertEquals(server.catalog.adjustments().size(), rec.adjustments.size());
	}

	/**
	 * The pushed body must hold both the change (25.0, "gift") and the new balance of a. After the
	 * put the user's queued changes are gone and the update flag is set.
	 */
	@Test
	public void putSendsBalanceAndChangesThenClearsThem() throws Exception {
		login(true);
		abm.addCurrencies(map(a, 25.0), "gift");
		assertFalse(prefs().getBalanceUpdate());
		int from = server.requests().size();
		call(() -> sdk().putAppUserBalance(rec), "put true");
		String sent = server.requests().get(from);
		assertTrue(sent, sent.contains("\"Amount\":25.0,\"Description\":\"gift\""));
		assertTrue(sent, sent.contains("{\"CurrencyId\":" + a.getId() + ",\"Amount\":25.0}"));
		assertNull(prefs().getUserBalanceChanges(prefs().getAppUserId()));
		assertTrue(prefs().getBalanceUpdate());
	}

	@Test
	public void changesMadeWhileAPutIsInFlightStayQueued() throws Exception {
		login(true);
		abm.addCurrencies(map(a, 25.0), "gift");
		// The second add runs after the put has started but before its callback, so it must
		// survive the put's clearing: only "late" stays queued and the update flag stays off.
		call(() -> { sdk().putAppUserBalance(rec); abm.addCurrencies(map(a, 25.0), "late"); }, "put true");
		List<BalanceChange> left = prefs().getUserBalanceChanges(prefs().getAppUserId());
		assertEquals("late", left.get(0).getDescription());
		assertEquals(1, left.size());
		assertFalse(prefs().getBalanceUpdate());
	}

	/**
	 * Three changes over two currencies are pushed; the screen must list a's -3 deduction on a's
	 * tab and b's 7.5 bonus on b's tab, the latter also after the screen is recreated.
	 */
	@Test
	public void showBalanceChangesOpensOneTabPerCurrency() throws Exception {
		login(true);
		abm.addCurrencies(map(a, 10.0), "gift");
		abm.deductCurrencies(map(a, 3.0), "spent");
		abm.addCurrencies(map(b, 7.5), "bonus");
		call(() -> sdk().putAppUserBalance(rec), "put true");
		GamesPlatformSDKActivity demo = Robolectric.buildActivity(GamesPlatformSDKActivity.class).setup().get();
		demo.findViewById(R.id.showBalanceChanges).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("2");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(demo).peekNextStartedActivity() != null);
		ActivityController<BalanceChanges> screen = Robolectric.buildActivity(BalanceChanges.class, shadowOf(demo).getNextStartedActivity()).setup();
		assertEquals("[-3 spent]", rows(screen.get(), a));
		assertEquals("[7.5 bonus]", rows(screen.recreate().get(), b)); // e.g. on rotation
	}

	/**
	 * Finds the tab tagged with the currency id and reads each row's first two cells as "amount
	 * description".
	 */
	private static String rows(BalanceChanges screen, Currency c) {
		TableLayout table = shadowOf(shadowOf(screen.getTabHost()).getSpecByTag("" + c.getId())).getContentView().findViewById(R.id.CurrencyChangesTable);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows.toString();
	}

	@Test
	public void localBalanceChangesAreStoredForTheUser() throws Exception {
		login(true);
		call(() -> sdk().getItem(ITEM, rec), "item true");
		// Uses the first currency the item is priced in. With the sword's 50 Gold the balance goes
		// 1000 - 100 = 900, and after two items 900 - 100 = 800, before the adjustment is added.
		Map<Currency, Double> price = StoreManager.getInstance().getItem(ITEM).getItemPrice(CurrencyManager.getInstance().getCachedCurrencies());
		Currency c = price.keySet().iterator().next();
		abm.addCurrencies(map(c, 1000.0), "add");
		abm.deductCurrencies(map(c, 100.0), "deduct");
		assertTrue(abm.deductItemPurchasePrice(ITEM, 2L));
		double expected = 900 - 2 * price.get(c);
		assertEquals(expected, abm.getUserBalances().get(c), 0.001);
		abm.applyCurrencyAdjustments(server.catalog.adjustments());
		expected += adjustment(c);
		assertEquals(expected, abm.getUserBalances().get(c), 0.001);
		// The adjusted balance must also be stored in preferences. Nothing was pushed, so the
		// changes stay queued and the update flag stays off.
		assertEquals(expected, prefs().getUserBalance(c), 0.001);
		// add, deduct, the item's price, one adjustment per held currency
		assertEquals(5, prefs().getUserBalanceChanges(prefs().getAppUserId()).size());
		assertFalse(prefs().getBalanceUpdate());
	}

	/**
	 * No currency was added first, so buying one item must fail, leave every balance as it was and
	 * queue no change.
	 */
	@Test
	public void itemPurchaseWithInsufficientFundsDeductsNothing() throws Exception {
		login(true);
		call(() -> sdk().getItem(ITEM, rec), "item true");
		Map<Currency, Double> before = new HashMap<Currency, Double>(abm.getUserBalances());
		assertFalse(abm.deductItemPurchasePrice(ITEM, 1L));
		assertEquals(before, abm.getUserBalances());
		assertNull(prefs().getUserBalanceChanges(prefs().getAppUserId()));
	}

	/**
	 * Fetching with a change of 12 queued must first push it (PutV2) and then fetch (Get), in that
	 * order. The listener hears "balance true" only once, even after settle.
	 */
	@Test
	public void pendingChangesArePushedBeforeTheFetchAndTheListenerHearsOnce() throws Exception {
		login(true);
		abm.addCurrencies(map(a, 12.0), "gift");
		int from = server.requests().size();
		call(() -> sdk().getAppUserBalance(rec), "balance true");
		settle();
		assertEquals(1, Collections.frequency(rec.calls, "balance true"));
		assertEquals("[Publisher/App/User/Balance/PutV2, Publisher/App/User/Balance/Get]", balanceRequests(from).toString());
		assertEquals(12.0, abm.getUserBalances().get(a), 0);
	}

	/**
	 * Without the token the push fails, and the caller gets "balance false" with the update-error
	 * message and no later callback. The gift change stays queued and the update flag stays off.
	 */
	@Test
	public void failedPushReachesTheCallerAndKeepsTheChanges() throws Exception {
		login(false);
		abm.addCurrencies(map(a, 5.0), "gift");
		call(() -> sdk().getAppUserBalance(rec), "balance false");
		assertEquals(GamesPlatformException.Type.APP_USER_BALANCE_UPDATE_ERROR.getMessage(), rec.error.getMessage());
		settle();
		assertEquals("balance false", rec.calls.get(rec.calls.size() - 1));
		assertEquals(1, prefs().getUserBalanceChanges(prefs().getAppUserId()).size());
		assertFalse(prefs().getBalanceUpdate());
	}

	/**
	 * Uses BalanceManager outside the login flow. Starting from a stored 10: +5 - 3 = 12; a 20
	 * purchase fails; 3 × 2 = 6 leaves 6; addAmount adds 4 back to 10; then the catalog adjustment
	 * for c is added.
	 */
	@Test
	public void balanceManagerLoadsChangesAndSavesThroughPreferences() throws Exception {
		server = TestSupport.startSdk();
		List<Currency> currencies = server.catalog.currencies();
		Currency c = currencies.get(0);
		prefs().storeUserBalance(c, 10f);
		BalanceManager.createInstance();
		BalanceManager bm = BalanceManager.getInstance();
		bm.loadBalances(currencies);
		bm.addCurrencies(map(c, 5.0));
		bm.deductCurrencies(map(c, 3.0));
		assertFalse(bm.deductItemPurchasePrice(map(c, 20.0), 1L));
		assertTrue(bm.deductItemPurchasePrice(map(c, 2.0), 3L));
		bm.addAmount(c, 4L);
		bm.applyCurrencyAdjustments(server.catalog.adjustments());
		assertEquals(10 + adjustment(c), bm.getUserBalances().get(c), 0.001);
		assertEquals(10 + adjustment(c), prefs().getUserBalance(c), 0.001);
		BalanceManager.destroyInstance();
	}
}
