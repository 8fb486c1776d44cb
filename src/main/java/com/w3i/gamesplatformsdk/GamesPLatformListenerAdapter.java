package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;

import java.util.List;

/**
 * Implements every GamesPlatformListener callback with an empty body, so a caller can subclass it
 * and override only the callbacks for the calls it makes. Any callback left alone silently drops
 * its result and its exception, failures included.
 */
public class GamesPLatformListenerAdapter implements GamesPlatformListener {
    // Method that indicates that the session was created
    public void createSessionCompleted(boolean success, long id, Throwable exception){};
    // Method that indicates that the session was ended
    public void endSessionCompleted(boolean success, Throwable exception){};
    //Method that returns the currencies
    public void getCurrenciesCompleted(boolean success, Throwable exception, List<Currency> currencies){};
    // Method that returns the store
    public void getStoreTreeCompleted(boolean success, Throwable exception, List<Category> store){};
    // Method that returns the category
    public void getCategoryTreeCompleted(boolean success, Throwable exception, Category category){};
    // Method that returns the items
    public void getItemDetailsCompleted(boolean success, Throwable exception, Item item){};
    // Method that indicates that the store view was tracked
    public void trackStoreViewCompleted(boolean success, Throwable exception){};
    // Method that indicates that the category view was tracked
    public void trackCategoryClickCompleted(boolean success, Throwable exception){};
    // Method that indicates that the items view was tracked
    public void trackItemViewCompleted(boolean success, Throwable exception){};
    // Method that indicates that the items detail view was tracked
    public void trackItemViewDetailCompleted(boolean success, Throwable exception){};
    // Method that indicates that the items click was tracked
    public void trackItemClickCompleted(boolean success, Throwable exception){};
    // Method that indicates that the currency adjustment was retrieved
    public void getCurrencyAdjustmentsCompleted(boolean success, Throwable exception, List<CurrencyAdjustment> currencyAdjustments){};
    // Method that indicates that the purchase was redeemed
    public void redeemAdjustmentCompleted(boolean success, Throwable exception){};
    // Method that indicates that the purchase was tracked
    public void trackItemPurchaseCompleted(boolean success, Throwable exception){};
    // Method that indicates that the purchase from the market finished
    public void purchaseFromMarketCompleted(boolean success, Throwable exception){};
    // Method that indicates that the facebook login was created
    public void createFacebookLoginCompleted(boolean success, Throwable exception, Long appUserId){};
    //Method that indicates that the HMAC login was created
    public void createHMACLoginCompleted(boolean success, Throwable exception, Long appUserId, String privateKey){};
    // Method that indicates that the HMAC login finished
    public void loginHMACCompleted(boolean success, Throwable exception, String authToken){};
    // Method that indicates that the facebook login finished
    public void loginFacebookCompleted(boolean success, Throwable exception, String authToken){};
    // Method that indicates that the logout operation finished
    public void logoutCompleted(boolean success, Throwable exception){};
    // Method that indicates that the Facebook friends were retrieved
    public void getFacebookFriendsCompleted(boolean success, Throwable exception, String response){};
    // Method that indicates that a post was sent to the wall of a friend
    public void postToFacebookFriendWallCompleted(boolean success, Throwable exception, String friendName){};
    // Method that indicates that the App Request was sent.
    public void sendFacebookAppRequestCompleted(boolean success, Throwable exception){};
    /**
     * Callback for getAppUserData; userData holds the response as a String.
     */
    public void getAppUserDataCompleted(boolean success, Throwable exception, String userData){};
    /**
     * Callback for upgradeFacebookLogin; appUserId is a boxed Long, so an override should allow
     * for null before unboxing it.
     */
    public void upgradeFacebookLoginCompleted(boolean success, Throwable exception, Long appUserId){};
    /**
     * Callback for storeAppUserData; it reports only the outcome and carries no data.
     */
    public void storeAppUserDataCompleted(boolean success, Throwable exception){};
    /**
     * Callback for trackAppUserLevel; like the other track callbacks, it carries no data beyond
     * the outcome.
     */
    public void trackAppUserLevelCompleted(boolean success, Throwable exception){};

	/**
	 * Balances and redemption currency adjustments arrive together in one callback, as two
	 * separate lists.
	 */
	@Override
	public void getAppUserBalanceCompleted(boolean success,
			Throwable exception, List<AppUserBalance> appUserBalances, List<CurrencyAdjustment> redemptionCurrencyAdjustments) {};

	@Override
	public void getAppUserBalanceChangesCompleted(boolean success,
			Throwable exception, List<BalanceChange> balanceChanges) {};

	@Override
	public void putAppUserBalanceCompleted(boolean success,
			Throwable exception){};

    /**
     * This still implements the interface method of the same signature, so overriding it in a
     * subclass takes effect like the others.
     */
    public void storePushNotificationTokenCompleted(boolean success,
            Throwable exception){}

}
