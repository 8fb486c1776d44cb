/*
 * STAND-IN for the market billing service (the market app's in-app billing), which can't be had
 * here. It sells nothing: every purchase request is answered as not paid, unless a test has called
 * setPaidForTests(true). It holds no key and checks no licence.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * The device's one market billing service: bind, request purchases, unbind.
 */
public final class MarketBillingService {

	/** How a purchase request ended. */
	public enum PurchaseState {
		PURCHASED, CANCELED
	}

	/** Told, on the main thread, how a purchase request ended. */
	public interface PurchaseListener {
		void purchaseStateChanged(String productId, PurchaseState state);
	}

	private static boolean bound;
	private static boolean paid;

	private MarketBillingService() {
	}

	/** Tests only: makes the purchase requests that follow answer paid (true) or not paid (false). */
	public static synchronized void setPaidForTests(boolean paidForTests) {
		paid = paidForTests;
	}

	public static synchronized void bind() {
		bound = true;
	}

	public static synchronized void unbind() {
		bound = false;
	}

	public static synchronized boolean isBound() {
		return bound;
	}

	/**
	 * Asks the market to sell one unit of the product to the app of the given package; the answer
	 * comes later on the activity's main thread.
	 *
	 * @throws IllegalStateException when the service is not bound
	 */
	public static synchronized void requestPurchase(Activity activity, String packageName, final String productId,
			final PurchaseListener listener) {
		if (!bound) {
			throw new IllegalStateException("Market billing service not bound.");
		}
		final PurchaseState state = paid ? PurchaseState.PURCHASED : PurchaseState.CANCELED;
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.purchaseStateChanged(productId, state);
			}
		});
	}
}
