/*
 * Builds one request for each kind of store event or user-level report, sets the current session
 * id on it, and queues it on TaskManager, which runs it after any earlier queued task. When the
 * task finishes, or when queueing fails, trackCompleted picks the listener callback from the
 * request's api rest type, so each public method reports through its own callback, with success
 * true only when no exception came. None of the calls keeps state; the class holds only its
 * singleton instance.
 */
package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.OnlySessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackAppUserLevelRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackCategoryClickRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemClickRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemPurchaseRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemViewDetailRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackItemViewRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackStoreViewRequest;

import java.util.List;

/**
 * Tells the server what the user saw, clicked and bought in the store, and the app user's level.
 * Each call reports to its own listener callback.
 */
public class TrackManager {

	private static TrackManager trackManager;

	private TrackManager() {
	}

	public static synchronized void createInstance() {
		if (trackManager == null) {
			trackManager = new TrackManager();
		}
	}

	public static synchronized void destroyInstance() {
		trackManager = null;
	}

	public static TrackManager getInstance() {
		return trackManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * @param storeType the RootCategoryType value of the store shown
	 * @param storeCustomId the publisher's own id of the store
	 */
	public void trackStore(Integer storeType, String storeCustomId, GamesPlatformListener listener) {
		TrackStoreViewRequest request = new TrackStoreViewRequest();
		request.setRootCategoryType(storeType);
		request.setStoreCustomId(storeCustomId);
		track(request, listener);
	}

	public void trackCategory(Long categoryId, GamesPlatformListener listener) {
		TrackCategoryClickRequest request = new TrackCategoryClickRequest();
		request.setCategoryId(categoryId);
		track(request, listener);
	}

	/** Tracks that the items were shown in a list, in one request. */
	public void trackItems(List<Long> itemIds, GamesPlatformListener listener) {
		TrackItemViewRequest request = new TrackItemViewRequest();
		// The whole list goes in one request, so one listener callback answers for all of its ids.
		request.setItemIds(itemIds);
		track(request, listener);
	}

	public void trackItemViewDetail(Long itemId, GamesPlatformListener listener) {
		TrackItemViewDetailRequest request = new TrackItemViewDetailRequest();
		request.setItemId(itemId);
		track(request, listener);
	}

	public void trackItemClick(Long itemId, GamesPlatformListener listener) {
		TrackItemClickRequest request = new TrackItemClickRequest();
		request.setItemId(itemId);
		track(request, listener);
	}

	public void trackItemPurchase(Long itemId, Long quantity, GamesPlatformListener listener) {
		// MarketManager calls this with quantity 1 after a market purchase ends PURCHASED and
		// passes its own listener, so that listener hears both purchaseFromMarketCompleted and
		// trackItemPurchaseCompleted.
		TrackItemPurchaseRequest request = new TrackItemPurchaseRequest();
		request.setItemId(itemId);
		request.setQuantity(quantity);
		track(request, listener);
	}

	/** Tracks the logged-in app user's level and score, with the login's auth token. */
	public void trackAppUserLevel(String appUserLevel, Long appUserScore, GamesPlatformListener listener) {
		TrackAppUserLevelRequest request = new TrackAppUserLevelRequest();
		request.setHeader("Authorization");
		// The token is null before any login and after logout, and the header value is then null;
		// this lookup runs before track's try, so a missing LoginManager instance throws to the
		// caller instead of reaching the listener.
		request.setHeaderValue(LoginManager.getInstance().getAuthToken());
		request.setAppUserLevel(appUserLevel);
		request.setAppUserScore(appUserScore);
		track(request, listener);
	}

	private void track(OnlySessionRequest request, final GamesPlatformListener listener) {
		try {
			// A missing SessionManager or TaskManager instance throws here; the catch hands that
			// exception to trackCompleted, so the listener's callback for this kind still fires,
			// with success false.
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					trackCompleted(request, exception, listener);
				}
			});
		} catch (Exception e) {
			trackCompleted(request, e, listener);
		}
	}

	/** Reports to the listener callback of the request's kind. */
	private void trackCompleted(GamesPlatformRequest request, Throwable exception, GamesPlatformListener listener) {
		// Without a listener nothing is reported, though by then the request has already been
		// queued or has failed.
		if (listener == null)
			return;
		boolean success = exception == null;
		switch (request.getApiRestType()) {
		case PUT_STORE_TRACKING_VIEW:
			listener.trackStoreViewCompleted(success, exception);
			break;
		case PUT_CATEGORY_TRACKING_CLICK:
			listener.trackCategoryClickCompleted(success, exception);
			break;
		case PUT_ITEM_TRACKING_VIEW:
			listener.trackItemViewCompleted(success, exception);
			break;
		case PUT_ITEM_TRACKING_DETAILVIEW:
			listener.trackItemViewDetailCompleted(success, exception);
			break;
		case PUT_ITEM_TRACKING_CLICK:
			listener.trackItemClickCompleted(success, exception);
			break;
		case PUT_ITEM_PURCHASE:
			listener.trackItemPurchaseCompleted(success, exception);
			break;
		// Every type not matched above lands here, so trackAppUserLevelCompleted also answers any
		// request kind without its own case.
		default:
			listener.trackAppUserLevelCompleted(success, exception);
		}
	}
}
