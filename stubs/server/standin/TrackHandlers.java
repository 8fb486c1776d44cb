/*
 * STAND-IN (part of the stand-in server): the store tracking APIs. Each accepted call is recorded
 * as one line of `tracked`; unknown stores, categories and items are refused.
 */
package standin;

import com.google.gson.JsonObject;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.OnlySessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.OnlyViolationResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackCategoryClickRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackCategoryClickResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemClickRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemClickResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemPurchaseRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemPurchaseResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemViewDetailRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemViewDetailResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemViewRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemViewResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackStoreViewRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackStoreViewResults;
import com.w3i.gamesplatformsdk.rest.entities.enums.RootCategoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackHandlers {

	/** Every accepted tracking call, oldest first: "session kind what", e.g. "1001 ItemClick 100". */
	public static final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

	private final StandInServer server;

	private TrackHandlers(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer server) {
		TrackHandlers h = new TrackHandlers(server);
		server.on(GamesPlatformApiRest.PUT_STORE_TRACKING_VIEW, h::store);
		server.on(GamesPlatformApiRest.PUT_CATEGORY_TRACKING_CLICK, h::category);
		server.on(GamesPlatformApiRest.PUT_ITEM_TRACKING_VIEW, h::items);
		server.on(GamesPlatformApiRest.PUT_ITEM_TRACKING_DETAILVIEW, h::detail);
		server.on(GamesPlatformApiRest.PUT_ITEM_TRACKING_CLICK, h::click);
		server.on(GamesPlatformApiRest.PUT_ITEM_PURCHASE, h::purchase);
	}

	/**
	 * Records the call when its session is open and the ids it names are known; else the refusal.
	 */
	private OnlyViolationResults record(OnlySessionRequest request, Class<? extends OnlyViolationResults> type, boolean known,
			String property, String what) throws Exception {
		OnlyViolationResults refused = server.refusal(type, request, null, false);
		if (refused != null)
			return refused;
		if (!known)
			return StandInServer.violation(type, property, property + " is unknown or invalid: " + what);
		tracked.add(request.getSession() + " " + type.getSimpleName().replaceAll("^Track|Results$", "") + " " + what);
		return type.getDeclaredConstructor().newInstance();
	}

	private boolean knownItem(Long id) {
		return server.catalog.item(id) != null;
	}

	private OnlyViolationResults store(JsonObject body, String authorization) throws Exception {
		TrackStoreViewRequest r = server.read(body, TrackStoreViewRequest.class);
		boolean known = r.getRootCategoryType() != null && r.getRootCategoryType() == RootCategoryType.MAIN.getValue();
		return record(r, TrackStoreViewResults.class, known, "RootCategoryType", r.getRootCategoryType() + " " + r.getStoreCustomId());
	}

	private OnlyViolationResults category(JsonObject body, String authorization) throws Exception {
		TrackCategoryClickRequest r = server.read(body, TrackCategoryClickRequest.class);
		return record(r, TrackCategoryClickResults.class, server.catalog.category(r.getCategoryId()) != null, "CategoryId", "" + r.getCategoryId());
	}

	private OnlyViolationResults items(JsonObject body, String authorization) throws Exception {
		TrackItemViewRequest r = server.read(body, TrackItemViewRequest.class);
		boolean known = r.getItemIds() != null && !r.getItemIds().isEmpty();
		for (int i = 0; known && i < r.getItemIds().size(); i++)
			known = knownItem(r.getItemIds().get(i));
		return record(r, TrackItemViewResults.class, known, "ItemIds", "" + r.getItemIds());
	}

	private OnlyViolationResults detail(JsonObject body, String authorization) throws Exception {
		TrackItemViewDetailRequest r = server.read(body, TrackItemViewDetailRequest.class);
		return record(r, TrackItemViewDetailResults.class, knownItem(r.getItemId()), "ItemId", "" + r.getItemId());
	}

	private OnlyViolationResults click(JsonObject body, String authorization) throws Exception {
		TrackItemClickRequest r = server.read(body, TrackItemClickRequest.class);
		return record(r, TrackItemClickResults.class, knownItem(r.getItemId()), "ItemId", "" + r.getItemId());
	}

	/** A purchase needs a known item and a quantity of at least one. */
	private OnlyViolationResults purchase(JsonObject body, String authorization) throws Exception {
		TrackItemPurchaseRequest r = server.read(body, TrackItemPurchaseRequest.class);
		boolean known = knownItem(r.getItemId()) && r.getQuantity() != null && r.getQuantity() > 0;
		return record(r, TrackItemPurchaseResults.class, known, "ItemId", r.getItemId() + " x" + r.getQuantity());
	}
}
