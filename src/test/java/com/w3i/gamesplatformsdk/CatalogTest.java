/*
 * Robolectric tests of the catalog calls: currencies with their cache and stored balances,
 * currency adjustments and their redemption, the store tree with categories and items, and errors
 * for unknown ids. Each test starts the SDK, queues several calls on SessionTest's Rec and waits
 * for a count of callbacks. Results are then read by callback index, where index 0 is always the
 * session.
 */
package com.w3i.gamesplatformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.w3i.gamesplatformsdk.SessionTest.Rec;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.rest.entities.enums.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Catalog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	private final Rec rec = new Rec();

	/**
	 * Builds a Currency with only an Id through Gson. Currency compares by id alone, so this works
	 * as a key into the balance and price maps.
	 */
	private static Currency currency(long id) {
		return new Gson().fromJson("{\"Id\":" + id + "}", Currency.class);
	}

	private Map<Currency, Double> balance() {
		return AppUserBalanceManager.getInstance().getUserBalances();
	}

	@Test
	public void currenciesAreCachedAndLoadTheStoredBalance() throws Exception {
		StandInServer server = TestSupport.startSdk();
		// The balance is stored before the currencies are fetched, so the fetch must load 7 for
		// currency 1 and 0 for currency 2, which has nothing stored.
		PreferencesManager.getInstance().storeUserBalance(currency(1), 7f);
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		sdk.getCurrencies(rec);
		rec.await(2);
		assertEquals("currencies true", rec.calls.get(1));
		List<Currency> currencies = rec.value(1);
		assertEquals("Gold", currencies.get(0).getDisplayName());
		assertEquals("Gems", currencies.get(1).getDisplayName());
		assertEquals(7.0, balance().get(currency(1)), 0);
		assertEquals(0.0, balance().get(currency(2)), 0);
		// A second fetch must hand back the same cached list object and send no request.
		int sent = server.requests().size();
		sdk.getCurrencies(rec);
		assertSame(currencies, rec.value(2));
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void adjustmentsAreAppliedStoredAndRedeemed() throws Exception {
		StandInServer server = TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		sdk.getCurrencies(rec);
		sdk.getCurrencyAdjustments(rec);
		rec.await(3);
		assertEquals("adjustments true", rec.calls.get(2));
		List<CurrencyAdjustment> adjustments = rec.value(2);
		assertEquals(server.catalog.adjustments(), adjustments);
		// Applying the catalog's adjustments brings the balances to 100 and 5, and the latest
		// adjustment's time is kept as the previous adjustment time.
		assertEquals(100.0, balance().get(currency(1)), 0);
		assertEquals(5.0, balance().get(currency(2)), 0);
		long latest = new SimpleDateFormat("yyyy-MM-dd HH:mm Z").parse("2024-02-10 12:00 +0000").getTime();
		assertEquals(latest, (long) PreferencesManager.getInstance().getPreviousAdjustmentDateTime());
		// After redeeming, every batch is marked redeemed and a new fetch returns nothing.
		// Currency 2 stays at 5, so nothing is applied twice.
		sdk.redeemAdjustment(rec);
		sdk.getCurrencyAdjustments(rec);
		rec.await(5);
		assertEquals("redeem true", rec.calls.get(3));
		for (Catalog.AdjustmentBatch batch : server.catalog.batches())
			assertTrue(batch.redeemed);
		assertTrue(rec.<List<?>>value(4).isEmpty());
		assertEquals(5.0, balance().get(currency(2)), 0);
	}

	@Test
	public void storeTreeCategoryAndItemDetails() throws Exception {
		TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		sdk.getCurrencies(rec);
		sdk.getStore(SessionTest.MAIN, rec);
		sdk.getCategory(10L, rec);
		sdk.getItem(200L, rec);
		rec.await(5);
		List<Category> store = rec.value(2);
		assertEquals("Weapons", store.get(0).getDisplayName());
		assertEquals("Boosts", store.get(1).getDisplayName());
		Category weapons = rec.value(3);
		assertEquals("Swords", weapons.getChildCategories().get(0).getDisplayName());
		assertEquals("Long Bow", weapons.getItems().get(0).getDisplayName());
		Item pack = rec.value(4);
		// Item 200 is an in-app purchase with no currency prices, so getItemPrice gives null.
		assertEquals(ItemType.IN_APP_PURCHASE.getValue(), (int) pack.getType());
		List<Currency> currencies = rec.value(1);
		assertNull(pack.getItemPrice(currencies));
		// the sword came only inside the store tree, as a child category's item
		Item sword = StoreManager.getInstance().getItem(101L);
		assertEquals(Collections.singletonMap(currency(1), 50.0), sword.getItemPrice(currencies));
		// The bow is priced in both currencies: 120 of currency 1 and 2 of currency 2.
		Map<Currency, Double> bow = StoreManager.getInstance().getItem(100L).getItemPrice(currencies);
		assertEquals(120.0, bow.get(currency(1)), 0);
		assertEquals(2.0, bow.get(currency(2)), 0);
	}

	@Test
	public void unknownCategoryOrItemIsABadServerRequest() throws Exception {
		TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		sdk.getCategory(999L, rec);
		sdk.getItem(999L, rec);
		rec.await(3);
		assertEquals("category false", rec.calls.get(1));
		assertEquals("item false", rec.calls.get(2));
		// Index 1 holds the category failure and index 2 the item failure. Each must be a bad
		// request whose first violation names the field, CategoryId or ItemId.
		for (int i = 1; i < 3; i++) {
			GamesPlatformException e = (GamesPlatformException) rec.errors.get(i);
			assertEquals("Bad server request.", e.getMessage());
			assertEquals(i == 1 ? "CategoryId" : "ItemId", e.getViolations().get(0).getPropertyName());
		}
	}
}
