/*
 * STAND-IN (part of the stand-in server): the catalog APIs (currencies, currency adjustments and
 * their redemption, store tree, category, item details), answered from the Catalog.
 */
package standin;

import com.google.gson.JsonObject;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.GetCategoryTreeRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetCategoryTreeResults;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrenciesRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrenciesResults;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrencyAdjustmentRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrencyAdjustmentResults;
import com.w3i.gamesplatformsdk.rest.communication.GetItemDetailsRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetItemDetailsResults;
import com.w3i.gamesplatformsdk.rest.communication.GetStoreTreeRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetStoreTreeResults;
import com.w3i.gamesplatformsdk.rest.communication.OnlySessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.OnlyViolationResults;
import com.w3i.gamesplatformsdk.rest.communication.RedeemAdjustmentRequest;
import com.w3i.gamesplatformsdk.rest.communication.RedeemAdjustmentResults;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.rest.entities.enums.RootCategoryType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CatalogHandlers {

	private final StandInServer server;

	private CatalogHandlers(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer server) {
		CatalogHandlers h = new CatalogHandlers(server);
		server.on(GamesPlatformApiRest.GET_CURRENCY_ALL, h::currencies);
		server.on(GamesPlatformApiRest.GET_CURRENCY_ADJUSTMENT, h::adjustments);
		server.on(GamesPlatformApiRest.PUT_CURRENCY_ADJUSTMENT_REDEEM, h::redeem);
		server.on(GamesPlatformApiRest.GET_STORE_TREE, h::store);
		server.on(GamesPlatformApiRest.GET_CATEGORY_TREE, h::category);
		server.on(GamesPlatformApiRest.GET_ITEM_DETAILS, h::item);
	}

	/** The request, or null when it names no open session. */
	private <Q extends OnlySessionRequest> Q read(JsonObject body, Class<Q> type) {
		Q request = server.read(body, type);
		return server.session(request) == null ? null : request;
	}

	private static OnlyViolationResults noSession(Class<? extends OnlyViolationResults> type) {
		return StandInServer.violation(type, "SessionId", "No open session.");
	}

	private OnlyViolationResults currencies(JsonObject body, String authorization) {
		if (read(body, GetCurrenciesRequest.class) == null)
			return noSession(GetCurrenciesResults.class);
		GetCurrenciesResults results = new GetCurrenciesResults();
		results.setCurrencies(server.catalog.currencies());
		return results;
	}

	/** The adjustments of the batches made after the given time, and the latest batch's time. */
	private OnlyViolationResults adjustments(JsonObject body, String authorization) {
		GetCurrencyAdjustmentRequest request = read(body, GetCurrencyAdjustmentRequest.class);
		if (request == null)
			return noSession(GetCurrencyAdjustmentResults.class);
		Date after = request.getPreviousAdjustmentDateTime() == null ? new Date(0) : request.getPreviousAdjustmentDateTime();
		Date latest = after;
		List<CurrencyAdjustment> adjustments = new ArrayList<CurrencyAdjustment>();
		for (Catalog.AdjustmentBatch batch : server.catalog.batches()) {
			if (batch.Time.after(after)) {
				adjustments.addAll(batch.Adjustments);
				if (batch.Time.after(latest))
					latest = batch.Time;
			}
		}
		GetCurrencyAdjustmentResults results = new GetCurrencyAdjustmentResults();
		results.setAdjustments(adjustments);
		results.setAdjustmentDateTime(latest);
		return results;
	}

	/** Marks the batch at the given time, and every earlier one, redeemed. */
	private OnlyViolationResults redeem(JsonObject body, String authorization) {
		RedeemAdjustmentRequest request = read(body, RedeemAdjustmentRequest.class);
		if (request == null)
			return noSession(RedeemAdjustmentResults.class);
		Date time = request.getAdjustmentDateTime();
		boolean found = false;
		for (Catalog.AdjustmentBatch batch : server.catalog.batches())
			found |= batch.Time.equals(time);
		if (!found)
			return StandInServer.violation(RedeemAdjustmentResults.class, "AdjustmentDateTime", "No adjustments at " + time + ".");
		for (Catalog.AdjustmentBatch batch : server.catalog.batches())
			if (!batch.Time.after(time))
				batch.redeemed = true;
		return new RedeemAdjustmentResults();
	}

	private OnlyViolationResults store(JsonObject body, String authorization) {
		GetStoreTreeRequest request = read(body, GetStoreTreeRequest.class);
		if (request == null)
			return noSession(GetStoreTreeResults.class);
		if (request.getRootCategoryType() == null || request.getRootCategoryType() != RootCategoryType.MAIN.getValue())
			return StandInServer.violation(GetStoreTreeResults.class, "RootCategoryType", "Unknown store type: " + request.getRootCategoryType());
		GetStoreTreeResults results = new GetStoreTreeResults();
		results.setCategories(server.catalog.store());
		return results;
	}

	private OnlyViolationResults category(JsonObject body, String authorization) {
		GetCategoryTreeRequest request = read(body, GetCategoryTreeRequest.class);
		if (request == null)
			return noSession(GetCategoryTreeResults.class);
		Category category = server.catalog.category(request.getCategoryId());
		if (category == null)
			return StandInServer.violation(GetCategoryTreeResults.class, "CategoryId", "Unknown category: " + request.getCategoryId());
		GetCategoryTreeResults results = new GetCategoryTreeResults();
		results.setCategory(category);
		return results;
	}

	private OnlyViolationResults item(JsonObject body, String authorization) {
		GetItemDetailsRequest request = read(body, GetItemDetailsRequest.class);
		if (request == null)
			return noSession(GetItemDetailsResults.class);
		Item item = server.catalog.item(request.getItemId());
		if (item == null)
			return StandInServer.violation(GetItemDetailsResults.class, "ItemId", "Unknown item: " + request.getItemId());
		GetItemDetailsResults results = new GetItemDetailsResults();
		results.setItem(item);
		return results;
	}
}
