package com.w3i.gamesplatformsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.w3i.gamesplatformsdk.device.DeviceManager;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMManager;
import com.w3i.gamesplatformsdk.rest.RestClient;
import com.w3i.gamesplatformsdk.rest.RestServiceManager;
import com.w3i.gamesplatformsdk.social.FacebookManager;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;

/**
 * Facade and singleton for the SDK. createInstance sets up every manager, and each public method
 * forwards to one manager together with the listener that receives the result. The methods are
 * instance methods, so callers go through getInstance, which is null until createInstance has run.
 */
public final class GamesPlatformSDK {
	
	/**
	 * Set only between createInstance and destroyInstance, and null at all other times.
	 */
	private static GamesPlatformSDK me;

	/**
	 * Private, so createInstance is the only way in, and it keeps the managers from being built
	 * twice.
	 */
	private GamesPlatformSDK(int publisher, int app, String restURL, String base64EncodedPublicKey, Context appContext){
        // The managers get the application context rather than the passed one, so these long-lived
        // singletons do not keep an Activity alive after it finishes.
        DeviceManager.createInstance(appContext.getApplicationContext());
        PreferencesManager.createInstance(appContext.getApplicationContext());
        // Tasks send their requests through this RestServiceManager. restURL therefore stays fixed
        // for the life of the instance, and changing it takes destroyInstance followed by a new
        // createInstance.
        RestServiceManager.createInstance(restURL, new RestClient());
        TaskManager.createInstance();
		// SessionManager takes app before publisher, the reverse of this constructor's parameter
		// order.
		SessionManager.createInstance(app, publisher);
        StoreManager.createInstance();
        TrackManager.createInstance();
        CurrencyManager.createInstance();
        // The market manager receives the public key and this app's package name.
        MarketManager.createInstance(base64EncodedPublicKey,appContext.getApplicationContext().getPackageName());
        LoginManager.createInstance();
        UserDataManager.createInstance();
        AppUserBalanceManager.createInstance();
        FacebookManager.createInstance();
        PushNotificationManager.createInstance();
        GamesPlatformGCMManager.createInstance(appContext.getApplicationContext());

	}
	
	/**
	 * Only the first call builds the SDK. Later calls made while an instance exists are ignored,
	 * arguments included. It is synchronized so two threads cannot both see null and build the
	 * managers twice.
	 */
	public static synchronized void createInstance(int publisher, int app, String restURL, String base64EncodedPublicKey, Context appContext){
        if (me == null){
            me = new GamesPlatformSDK(publisher, app, restURL, base64EncodedPublicKey, appContext);
        }
	}
	
	/**
	 * Tears down every manager created in the constructor and clears the singleton, so a later
	 * createInstance builds everything anew. When no instance exists, this does nothing.
	 */
	public static synchronized void destroyInstance(){
		if (me != null){
            DeviceManager.destroyInstance();
            PreferencesManager.destroyInstance();
            TaskManager.destroyInstance();
			RestServiceManager.destroyInstance();
			SessionManager.destroyInstance();
            StoreManager.destroyInstance();
            TrackManager.destroyInstance();
            CurrencyManager.destroyInstance();
            MarketManager.destroyInstance();
            LoginManager.destroyInstance();
            UserDataManager.destroyInstance();
            AppUserBalanceManager.destroyInstance();
            FacebookManager.destroyInstance();
            PushNotificationManager.destroyInstance();
            GamesPlatformGCMManager.destroyInstance();

            me = null;
		}
	}
	
	/**
	 * Not synchronized. Returns null before createInstance and after destroyInstance, so callers
	 * must check the result before use.
	 */
	public static GamesPlatformSDK getInstance(){
		return me;
	}
	
	/**
	 * Always throws, so the singleton cannot be copied.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * The method creates a new session with the Games Platorm
	 * 
	 * @param listener the listener to be executed when the session was established
	 */
	public void createSession(GamesPlatformListener listener) {
		SessionManager.getInstance().createSession(listener);
	}

	/**
	 * The method ends a session with the Games Platorm
	 * 
	 * @param listener the listener to be executed when the session was ended
	 */
	public void endSession(GamesPlatformListener listener) {
		SessionManager.getInstance().endSession(listener);
	}
	
	/**
	 * The methods retrieves all the currencies of an app
	 * 
     * @param listener the listener to be executed when the operation completed
     */
	public void getCurrencies(GamesPlatformListener listener){

		CurrencyManager.getInstance().getCurrencies(listener);
	}
	
	/**
	 * The method retrieves all the Currency Adjustments for the app user
	 * 
     * @param listener the listener to be executed when the operation completed
     */
	public void getCurrencyAdjustments(GamesPlatformListener listener){

		CurrencyManager.getInstance().getCurrencyAdjustments(listener);
	}

	/**
	 * The method redeems a Currency Adjustment
	 * 
     * @param listener the listener to be executed when the operation completed
     */
	public void redeemAdjustment(GamesPlatformListener listener){

		CurrencyManager.getInstance().redeemAdjustment(listener);
	}


    /**
     * The method retrieves the store with all it's categories
     *
     * @param type the device type
     * @param listener the listener to be executed when the store was retrieved
     */
	public void getStore(int type, GamesPlatformListener listener){
		
		StoreManager.getInstance().getStore(type, listener);
	}
	
	/**
	 * The method tracks the view on the store
	 * 
     * @param deviceType the device type
     * @param storeCustomId the store identifier
     * @param listener the listener to be executed when the operation completed
     */
	public void trackStore(Integer deviceType, String storeCustomId, GamesPlatformListener listener){
		
		TrackManager.getInstance().trackStore(deviceType, storeCustomId, listener);
	}

    /**
     * The method retrieves the category with all it's subcategories
     *
     * @param categoryId the category identifier
     * @param listener the listener to be executed when if was retrieved
     */
	public void getCategory(Long categoryId, GamesPlatformListener listener){
		
		StoreManager.getInstance().getCategory(categoryId, listener);
	}
	
	/**
	 * The method tracks the view on a category
	 * 
     * @param categoryId the category identifier
     * @param listener the listener to be executed when the operation completed
     */
	public void trackCategory(Long categoryId, GamesPlatformListener listener){
		
		TrackManager.getInstance().trackCategory(categoryId, listener);
	}

    /**
     * The method retrieves an item and its details
     *
     * @param itemId the item identifier
     * @param listener the listener to be executed when the item was retrieved
     */
	public void getItem(Long itemId, GamesPlatformListener listener){
		
		StoreManager.getInstance().getItem(itemId, listener);
		
	}
	
	/**
	 * The method tracks the view on items in the store or category 
	 * 
     * @param itemIds the item identifiers
     * @param listener the listener to be executed when the operation completed
     */
	public void trackItems(List<Long> itemIds, GamesPlatformListener listener){
		
		TrackManager.getInstance().trackItems(itemIds, listener);
	}
	
	/**
	 * The method tracks the view on an item in the store or category 
	 * 
     * @param itemId the item identifier
     * @param listener the listener to be executed when the operation completed
     */
	public void trackItem(Long itemId, GamesPlatformListener listener){
		
		// Forwards to trackItemViewDetail rather than to trackItems with a single id, so this
		// records a detail view.
		TrackManager.getInstance().trackItemViewDetail(itemId, listener);
	}
	
	/**
	 * The method tracks the click on an item in the store or category 
	 * 
       * @param itemId the item identifiers
       * @param listener the listener to be executed when the operation completed
     */
	public void trackItemClick(Long itemId, GamesPlatformListener listener){
		
		TrackManager.getInstance().trackItemClick(itemId, listener);
	}
	
	/**
	 * The method track that an item was purchased 
	 * 
     * @param itemId the item identifier
     * @param quantity the quantity of the item purchased
     * @param listener the listener to be executed when the operation completed
     */
	public void trackItemPurchase(Long itemId, Long quantity, GamesPlatformListener listener){
		
		TrackManager.getInstance().trackItemPurchase(itemId, quantity, listener);
	}

	/**
	 * The method starts the buy flow for an item, once per unit of the quantity
	 * 
	 * @param context the context that will be used for the market activity
     * @param itemId the item identifier
     * @param quantity the quantity of the item purchased
     * @param listener the listener to be executed when the operation completed
     */
	public void buyItemFromMarket(Activity context, Long itemId, Long quantity, GamesPlatformListener listener){
		
		// quantity is unboxed on every comparison, so a null quantity throws NullPointerException.
		// Zero or a negative value starts no purchase. Each pass starts a separate purchase of one
		// unit and hands the same listener to every one of them.
		for (int i=0; i<quantity; i++)
		{
			MarketManager.getInstance().purchase(context, itemId, listener);
		}
	}
	
	/**
	 * The method unbinds the service that accesses the market application. 
	 * 
	 */
	public void unbindService (){
		// A static call, so it does not go through a MarketManager instance.
		MarketManager.unbindService();
	}
	
	/**
	 * The method creates an auth token for an app user that will be used for getting and storing app user data
	 * 
	 * @param context required for Facebook
	 * @param applicationId the facebook app id
	 * @param listener the listener to be executed when the operation completed
     */
	public void createFacebookLogin(Activity context, String applicationId, GamesPlatformListener listener){
		LoginManager.getInstance().createFacebookLogin(context, applicationId, listener);
	}
	
	/**
	 * Same arguments as createFacebookLogin, but forwards to upgradeToFacebookLogin.
	 */
	public void upgradeFacebookLogin(Activity context, String applicationId, GamesPlatformListener listener){
		LoginManager.getInstance().upgradeToFacebookLogin(context, applicationId, listener);
	}

	/**
	 * The method creates an auth token for an app user that will be used for getting and storing app user data
	 * 
	 * @param listener the listener to be executed when the operation completed
     */
	public void createHMACLogin(GamesPlatformListener listener){
		LoginManager.getInstance().createHMACLogin(listener);
	}

	/**
	 * The method creates an auth token for an app user that will be used for getting and storing app user data
	 * 
	 * @param listener the listener to be executed when the operation completed
     */
	public void loginHMAC(GamesPlatformListener listener){
		LoginManager.getInstance().loginHMAC(listener);
	}
	

	/**
	 * The method logs out and clears all persisted auth tokens and credentials
	 * 
	 * @param listener the listener to be executed when the operation completed
     */
	public void logoutHMAC(GamesPlatformListener listener){
		// HMAC and Facebook logout share the same private logout, so both run the same
		// LoginManager call.
		logout(listener);
	}
	
	/**
	 * The method that opens the dialog to authenticate at Facebook
	 * 
     * @param context the activity that started the dialog
     * @param applicationId the facebook app id
     * @param listener the listener to be executed when the operation completed
     */
	public void loginFacebook(Activity context, String applicationId, GamesPlatformListener listener){
		LoginManager.getInstance().loginFacebook(context, applicationId, listener);
	}
	

	/**
	 * The method logs out and clears all persisted auth tokens and credentials
	 * 
	 * @param listener the listener to be executed when the operation completed
     */
	public void logoutFacebook(GamesPlatformListener listener){
		// Runs the same logout as logoutHMAC.
		logout(listener);
	}
	
	/**
	 * The method retrieves a list of the logged on user's friends.
	 * 
	 * Method is asynchronous and return the result in the listener.
     *
     * @param applicationId the facebook app id
     * @param listener the listener to be executed when the friends were retrieved
     */
	public void getFacebookFriends(String applicationId, GamesPlatformListener listener){
		FacebookManager.getInstance().getFacebookFriends(applicationId, listener);
	}
	
	/**
	 * The method posts to the walls of multiple friends.
	 * 
	 * Method is asynchronous and return the result in the listener.
	 * 
     * @param applicationId the facebook app id
     * @param listener the listener to be executed when the posted on wall
     */
	public void postToFacebookMultipleFriendsWalls(String applicationId, GamesPlatformListener listener, Hashtable<Long,String> friendsRewardList, Bundle params, URL backgroundReward, URL friendsReward){

		FacebookManager.getInstance().postToMultipleFriendsWalls(applicationId, listener, friendsRewardList, params, backgroundReward, friendsReward);
	}
	
	/**
	 * The method sends a Facebook App Request to friends
	 * 
     * @param applicationId the facebook app id
     * @param listener the listener to be executed when the operation completed
     */
	public void sendFacebookAppRequestToFriends(Activity context, String applicationId, Bundle params, GamesPlatformListener listener){
		
		FacebookManager.getInstance().sendFacebookAppRequestToFriends(context, applicationId, params, listener);
	}
	
	private void logout(GamesPlatformListener listener){
		LoginManager.getInstance().logout(listener);
	}
	
	public void getAppUserData(GamesPlatformListener listener) {
		UserDataManager.getInstance().getAppUserData(listener);
	}

	public void storeAppUserData(String dataValue, GamesPlatformListener listener) {
		UserDataManager.getInstance().storeAppUserData(dataValue, listener);
	}

	/**
	 * appUserScore is a boxed Long and is passed on unchanged, including null.
	 */
	public void trackAppUserLevel(String appUserLevel, Long appUserScore, GamesPlatformListener listener) {
		TrackManager.getInstance().trackAppUserLevel(appUserLevel, appUserScore, listener);
	}

	public void getAppUserBalance(GamesPlatformListener listener) {
		AppUserBalanceManager.getInstance().getAppUserBalance(listener);
	}

	/**
	 * maxChanges is passed on as given, so its range and null handling are left to
	 * AppUserBalanceManager.
	 */
	public void getAppUserBalanceChanges(Integer maxChanges, GamesPlatformListener listener) {
		AppUserBalanceManager.getInstance().getAppUserBalanceChanges(maxChanges, listener);
	}

	public void putAppUserBalance(GamesPlatformListener listener) {
		AppUserBalanceManager.getInstance().putAppUserBalance(listener);
	}

    /**
     * Triggers the PushNotificationManager to store the push notification token
     * on the Games Platform.
     * @param listener whose methods will be called when Token Storage is complete.
     */
    public void storePushNotificationToken(GamesPlatformListener listener) {
        PushNotificationManager.getInstance().storePushNotificationToken(listener);
    }


}
