package com.w3i.gamesplatformsdk;

import android.app.Activity;

import com.android.vending.billing.MarketBillingService;

/**
 * Manager that buys in-app purchase items through the market billing service.
 *
 */
public class MarketManager {
	private static MarketManager marketManager;
	private String packageName;

	/**
	 * The public key is the app's market key for checking signed purchase answers; the market
	 * billing stand-in signs none, so it is not kept.
	 */
	private MarketManager(String publicKey, String packageName) {
		this.packageName = packageName;
	}

	public static synchronized void createInstance(String publicKey, String packageName) {
		if (marketManager == null) {
			marketManager = new MarketManager(publicKey, packageName);
		}
	}

	public static synchronized void destroyInstance() {
		if (marketManager != null) {
			marketManager.packageName = null;
			marketManager = null;
		}
	}

	public static MarketManager getInstance() {
		return marketManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Buys one unit of the item from the market, binding the billing service first. A
	 * paid purchase is tracked and reported with success; any other answer with failure.
	 * 
	 * @param activity the activity the market's buy flow starts from
	 * @param itemId the item identifier, used as the market product id
	 * @param listener called with purchaseFromMarketCompleted
	 */
	public void purchase(Activity activity, final Long itemId, final GamesPlatformListener listener) {
		try {
			MarketBillingService.bind();
			MarketBillingService.requestPurchase(activity, packageName, String.valueOf(itemId),
					new MarketBillingService.PurchaseListener() {
						@Override
						public void purchaseStateChanged(String productId, MarketBillingService.PurchaseState state) {
							purchaseCompleted(itemId, state, listener);
						}
					});
		} catch (Exception e) {
			if (listener != null) {
				listener.purchaseFromMarketCompleted(false, e);
			}
		}
	}

	/*
	 * The method is completion handler for {@link #purchase(Activity, Long, GamesPlatformListener)} method.
	 */
	private void purchaseCompleted(Long itemId, MarketBillingService.PurchaseState state, GamesPlatformListener listener) {
		if (state == MarketBillingService.PurchaseState.PURCHASED) {
			TrackManager.getInstance().trackItemPurchase(itemId, 1L, listener);
			if (listener != null) {
				listener.purchaseFromMarketCompleted(true, null);
			}
		} else if (listener != null) {
			listener.purchaseFromMarketCompleted(false, new Exception("Market purchase of item " + itemId + " ended " + state + "."));
		}
	}

	/**
	 * Lets the billing service connection go; the next purchase binds it again.
	 */
	public static void unbindService() {
		MarketBillingService.unbind();
	}
}
