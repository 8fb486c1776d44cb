package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;

import java.util.List;

/**
 * Receives the outcome of each asynchronous SDK call, with one callback per call. Every callback
 * gets a success flag and the Throwable that ended the call, if there was one. A class
 * implementing this directly must provide every method, even for calls it never makes.
 * GamesPLatformListenerAdapter supplies empty bodies to avoid that. Methods added here must also
 * be added there, or the adapter stops compiling.
 */
public interface GamesPlatformListener {
    // Method that indicates that the session was created
	public void createSessionCompleted(boolean success, long id, Throwable exception);
    // Method that indicates that the session was ended
	public void endSessionCompleted(boolean success, Throwable exception);
    //Method that returns the currencies
	public void getCurrenciesCompleted(boolean success, Throwable exception, List<Currency> currencies);
    // Method that returns the store
	public void getStoreTreeCompleted(boolean success, Throwable exception, List<Category> store);
    // Method that returns the category
	public void getCategoryTreeCompleted(boolean success, Throwable exception, Category category);
    // Method that returns the items
	public void getItemDetailsCompleted(boolean success, Throwable exception, Item item);
    // Method that indicates that the store view was tracked
	public void trackStoreViewCompleted(boolean success, Throwable exception);
    // Method that indicates that the category view was tracked
	public void trackCategoryClickCompleted(boolean success, Throwable exception);
    // Method that indicates that the items view was tracked
	public void trackItemViewCompleted(boolean success, Throwable exception);
    // Method that indicates that the items detail view was tracked
	public void trackItemViewDetailCompleted(boolean success, Throwable exception);
    // Method that indicates that the items click was tracked
	public void trackItemClickCompleted(boolean success, Throwable exception);
    // Method that indicates that the currency adjustment was retrieved
	public void getCurrencyAdjustmentsCompleted(boolean success, Throwable exception, List<CurrencyAdjustment> redemptionCurrencyAdjustments);
    // Method that indicates that the purchase was redeemed
	public void redeemAdjustmentCompleted(boolean success, Throwable exception);
    // Method that indicates that the purchase was tracked
	public void trackItemPurchaseCompleted(boolean success, Throwable exception);
    // Method that indicates that the purchase from the market finished
	public void purchaseFromMarketCompleted(boolean success, Throwable exception);
    // Method that indicates that the facebook login was created
    public void createFacebookLoginCompleted(boolean success, Throwable exception, Long appUserId);
    // Method that indicates that the facebook login was upgraded
    public void upgradeFacebookLoginCompleted(boolean success, Throwable exception, Long appUserId);
    //Method that indicates that the HMAC login was created
    public void createHMACLoginCompleted(boolean success, Throwable exception, Long appUserId, String privateKey);
    // Method that indicates that the HMAC login finished
    public void loginHMACCompleted(boolean success, Throwable exception, String authToken);
    // Method that indicates that the facebook login finished
    public void loginFacebookCompleted(boolean success, Throwable exception, String authToken);
    // Method that indicates that the logout operation finished
    public void logoutCompleted(boolean success, Throwable exception);
    // Method that indicates that the Facebook friends were retrieved
    public void getFacebookFriendsCompleted(boolean success, Throwable exception, String friends);
    // Method that indicates that a post to a friends wall was sent
    public void postToFacebookFriendWallCompleted(boolean success, Throwable exception, String friendName);
    // Method that indicates that the Facebook App Request was sent to the friends
    public void sendFacebookAppRequestCompleted(boolean success, Throwable exception);
    
    /**
     * Callback for getAppUserData; result holds the response as a String.
     */
    public void getAppUserDataCompleted(boolean success, Throwable exception, String result);
	/**
	 * Callback for storeAppUserData; it reports only whether the call succeeded.
	 */
	public void storeAppUserDataCompleted(boolean success, Throwable exception);
	/**
	 * Callback for trackAppUserLevel; it carries no data beyond the outcome.
	 */
	public void trackAppUserLevelCompleted(boolean success, Throwable exception);
	/**
	 * Balances and redemption currency adjustments are delivered together, as two separate lists.
	 */
	public void getAppUserBalanceCompleted(boolean success, Throwable exception, List<AppUserBalance> balances, List<CurrencyAdjustment> redemptionCurrencyAdjustments);
    // Method that indicates that the App User balance change were retrieved
	public void getAppUserBalanceChangesCompleted(boolean success, Throwable exception, List<BalanceChange> balanceChanges);
    // Method that indicates that the App User balance was changed
	public void putAppUserBalanceCompleted(boolean success, Throwable exception);
    // Method that indicates that the push notification token was successfully stored.
    public void storePushNotificationTokenCompleted(boolean success, Throwable exception);
}
