package com.w3i.gamesplatformsdk.ui;

import static com.w3i.gamesplatformsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.w3i.gamesplatformsdk.AppUserBalanceManager;
import com.w3i.gamesplatformsdk.CurrencyManager;
import com.w3i.gamesplatformsdk.GamesPLatformListenerAdapter;
import com.w3i.gamesplatformsdk.GamesPlatformSDK;
import com.w3i.gamesplatformsdk.R;
import com.w3i.gamesplatformsdk.SessionManager;
import com.w3i.gamesplatformsdk.TestSupport;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.test.GamesPlatformSDKActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.TrackHandlers;

/**
 * The store screen and buying, against the stand-in server: catalog category 10 holds the custom
 * item 100 (120 Gold and 2 Gems), category 20 the in-app item 200.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreUITest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startSdk();
	}

	@After
	public void tearDown() {
		MarketBillingService.setPaidForTests(false);
		MarketBillingService.unbind();
		GamesPlatformSDK.destroyInstance();
	}

	private static ActivityController<StoreUI> start(Intent intent) throws Exception {
		// setup takes the activity through create, start and resume, but the rows arrive
		// asynchronously, so the helper waits until the contents list has a child.
		ActivityController<StoreUI> c = Robolectric.buildActivity(StoreUI.class, intent).setup();
		LinearLayout contents = c.get().findViewById(R.id.contents);
		await(() -> contents.getChildCount() > 0);
		return c;
	}

	private static StoreUI category(long id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreUI.class);
		return start(intent.putExtra(StoreUI.CATEGORY_EXTRA_KEY, id)).get();
	}

	/** Presses the row tagged so and starts the screen it asks for. */
	private static StoreUI open(StoreUI ui, String tag) throws Exception {
		// Tags such as "Category_10" or "Item_100" name the row. The click only asks for an
		// activity, so the started intent is taken from the shadow and launched here.
		ui.findViewById(R.id.contents).findViewWithTag(tag).performClick();
		return start(shadowOf(ui).getNextStartedActivity()).get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits until the server tracked the call in the current session, e.g. "ItemView [100]". */
	private static void tracked(String what) throws Exception {
		// Server log lines begin with the session id, so the prefix match confines the wait to
		// this session. The shared static log could otherwise be satisfied by an older session's
		// line.
		String line = SessionManager.getInstance().getCurrentSession() + " " + what;
		await(() -> TrackHandlers.tracked.stream().anyMatch(l -> l.startsWith(line)));
	}

	private static void buy(StoreUI ui, long item, String quantity) {
		// The quantity field is found by its tag, QTY_TXT_PREF plus the item id, e.g. QTY_TXT_PREF
		// + 100. The buy button is then looked up in that field's parent row.
		EditText qty = ui.findViewById(R.id.contents).findViewWithTag(StoreUI.QTY_TXT_PREF + item);
		qty.setText(quantity);
		((View) qty.getParent()).findViewById(R.id.buyButton).performClick();
	}

	private static double balance(long currency) {
		// Balances are keyed by the currency object, so the id is first turned into the
		// CurrencyManager's currency.
		return AppUserBalanceManager.getInstance().getUserBalances().get(CurrencyManager.getInstance().getCurrencyById(currency));
	}

	@Test
	public void browseStoreThenCategoryThenItem() throws Exception {
		GamesPlatformSDKActivity demo = Robolectric.buildActivity(GamesPlatformSDKActivity.class).setup().get();
		demo.findViewById(R.id.showStoreUI).performClick();
		StoreUI store = start(shadowOf(demo).getNextStartedActivity()).get();
		assertEquals("Store", text(store.getWindow().getDecorView(), R.id.titleBar));
		LinearLayout rows = store.findViewById(R.id.contents);
		assertEquals(2 * server.catalog.store().size(), rows.getChildCount()); // a row and a delimiter each
		View row = rows.getChildAt(0);
		assertEquals("Weapons", text(row, R.id.itemName));
		// The image loads in the background. Once the progress parent is GONE, loading has ended
		// and the drawable can be checked.
		await(() -> row.findViewById(R.id.itemImgProgressParent).getVisibility() == View.GONE);
		assertEquals(16, ((ImageView) row.findViewById(R.id.itemImg)).getDrawable().getIntrinsicWidth()); // store.png, not no_image
		tracked("StoreView");

		StoreUI category = open(store, "Category_10");
		assertEquals("Weapons", text(category.getWindow().getDecorView(), R.id.titleBar));
		View sword = category.findViewById(R.id.contents).findViewWithTag("Category_11");
		assertEquals("Swords", text(sword, R.id.itemName));
		View bow = category.findViewById(R.id.contents).findViewWithTag("Item_100");
		assertEquals("Range: 30 m", ((TextView) ((LinearLayout) bow.findViewById(R.id.itemSummary)).getChildAt(0)).getText().toString());
		tracked("CategoryClick 10");
		tracked("ItemView [100]");

		category.findViewById(R.id.contents).findViewWithTag("Item_100").performClick();
		ActivityController<StoreUI> item = start(shadowOf(category).getNextStartedActivity());
		List<String> texts = new ArrayList<String>();
		LinearLayout details = item.get().findViewById(R.id.contents);
		collect(details, texts);
		// collect skips EditText, so text typed into a quantity field cannot match here. 120 and 2
		// are the item's Gold and Gems prices.
		assertTrue(texts.toString(), texts.containsAll(List.of("Long Bow", "Range: 30 m", "Arrows: 20", "120", "2", "Shoots far.")));
		tracked("ItemViewDetail 100");
		int shown = details.getChildCount();
		// The detail views are counted before the pause and resume. The wait below then proves
		// that resuming tracks the detail view again, and the equal child count proves the details
		// were not added twice.
		long views = TrackHandlers.tracked.stream().filter(l -> l.endsWith("ItemViewDetail 100")).count();
		item.pause().resume(); // e.g. back from the market
		await(() -> TrackHandlers.tracked.stream().filter(l -> l.endsWith("ItemViewDetail 100")).count() > views);
		assertEquals(shown, details.getChildCount());
	}

	/**
	 * Walks the view tree depth first. EditText extends TextView, so it has to be excluded
	 * explicitly.
	 */
	private static void collect(View v, List<String> texts) {
		if (v instanceof TextView && !(v instanceof EditText))
			texts.add(((TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), texts);
	}

	@Test
	public void addFundsThenViewBalance() throws Exception {
		StoreUI ui = category(10);
		// After add funds each currency is expected at 1,000, which the balance message and the
		// purchase arithmetic in later tests rely on.
		ui.findViewById(R.id.addFundsBtn).performClick();
		ui.findViewById(R.id.viewBalanceBtn).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("Gold: 1,000\n") && message.contains("Gems: 1,000\n"));
	}

	@Test
	public void buyCustomItemDeductsAndTracks() throws Exception {
		StoreUI ui = category(10);
		ui.findViewById(R.id.addFundsBtn).performClick();
		buy(ui, 100, "2");
		// Two units at 120 Gold and 2 Gems each: 1000 - 240 = 760 Gold and 1000 - 4 = 996 Gems.
		assertEquals(760, balance(1), 0);
		assertEquals(996, balance(2), 0);
		tracked("ItemPurchase 100 x2");
	}

	@Test
	public void buyRulesEmptyQuantityAndInsufficientFunds() throws Exception {
		StoreUI ui = category(10);
		ui.findViewById(R.id.addFundsBtn).performClick();
		// An empty quantity is expected to buy nothing and raise no insufficient-funds toast.
		buy(ui, 100, "");
		assertFalse(ShadowToast.showedToast("Insufficient funds"));
		buy(ui, 100, "9"); // 1080 Gold is short, 18 Gems are not
		assertTrue(ShadowToast.showedToast("Insufficient funds"));
		// A refused purchase must leave both balances untouched, Gems included, though only Gold
		// fell short.
		assertEquals(1000, balance(1), 0);
		assertEquals(1000, balance(2), 0);
	}

	@Test
	public void inAppPurchaseUnpaidFailsOncePerUnit() throws Exception {
		List<Boolean> results = new ArrayList<Boolean>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GamesPlatformSDK.getInstance().buyItemFromMarket(activity, 200L, 2L, new GamesPLatformListenerAdapter() {
			@Override
			public void purchaseFromMarketCompleted(boolean success, Throwable exception) {
				results.add(success);
			}
		});
		await(() -> results.size() == 2);
		assertEquals(List.of(false, false), results);
	}

	@Test
	public void inAppPurchasePaidIsTracked() throws Exception {
		MarketBillingService.setPaidForTests(true);
		StoreUI ui = category(20);
		buy(ui, 200, "1");
		tracked("ItemPurchase 200 x1");
		await(() -> ShadowToast.showedToast("Item purchase tracked."));
	}

	@Test
	public void leavingPutsBalanceEndsSessionUnbindsBilling() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreUI.class);
		ActivityController<StoreUI> c = start(intent.putExtra(StoreUI.CATEGORY_EXTRA_KEY, 20L));
		c.get().findViewById(R.id.addFundsBtn).performClick();
		buy(c.get(), 200, "1");
		// The in-app buy binds the billing service. Pausing the screen is expected to unbind it at
		// once, and then, asynchronously, to put the balance and end the session.
		assertTrue(MarketBillingService.isBound());
		// The session id is read before pausing, since pausing ends the session; sent requests are
		// then matched by their JSON SessionId field.
		String session = "\"SessionId\":" + SessionManager.getInstance().getCurrentSession();
		c.pause();
		assertFalse(MarketBillingService.isBound());
		await(() -> !SessionManager.getInstance().isInSession());
		List<String> sent = server.requests();
		int put = -1, end = -1;
		// Each sent entry is the endpoint URI, a space and the body. The last matching put and end
		// are kept, and the put must come before the end and contain the 1000 balance.
		for (int i = 0; i < sent.size(); i++) {
			if (sent.get(i).startsWith(GamesPlatformApiRest.PUT_APP_USER_BALANCE.getURI() + " ") && sent.get(i).contains(session))
				put = i;
			if (sent.get(i).startsWith(GamesPlatformApiRest.PUT_SESSION_TRACKING_END.getURI() + " ") && sent.get(i).contains(session))
				end = i;
		}
		assertTrue(sent.toString(), put >= 0 && put < end && sent.get(put).contains("1000"));
	}

	@Test
	public void pictureKeepsPlaceholderWithoutUrlOrWhenLoadFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColorDrawable placeholder = new ColorDrawable();
		// With a null url the progress view is expected to stay hidden. With a url the server
		// cannot serve it is shown while loading. In both cases the placeholder must remain
		// afterwards.
		for (String url : new String[] { null, "http://beta.api.example/images/none.png" }) {
			ImageView view = new ImageView(activity);
			LinearLayout progress = new LinearLayout(activity);
			progress.setVisibility(View.GONE);
			new DrawableBackgroundDownloader().loadDrawable(url, view, placeholder, progress);
			assertEquals(url == null ? View.GONE : View.VISIBLE, progress.getVisibility()); // shown while loading
			await(() -> progress.getVisibility() == View.GONE);
			assertSame(placeholder, view.getDrawable());
		}
	}
}
