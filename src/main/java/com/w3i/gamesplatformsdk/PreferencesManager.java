package com.w3i.gamesplatformsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Currency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The manager class that manages the shared preferences
 */
public class PreferencesManager {
	/**
	 * Every value in this class is kept in this one private preferences file, so all key constants
	 * below must be unique within it.
	 */
	private static final String SHARED_PREFERENCES_NAME = "com.w3i.gamesplatformsdk";

	private static final String LAST_SESSION_ID_KEY = "previousSessionId";
	private static final long LAST_SESSION_ID_DEFAULT_VALUE = 0;	
	private static final String LAST_SESSION_CLOSED_AT_KEY = "previousSessionEndTimeUTC";
	private static final long LAST_SESSION_CLOSED_AT_DEFAULT_VALUE = 0;	
	
	/**
	 * Per-currency balance key is this prefix plus the currency id, e.g. currency id 5 gives
	 * "userBalance_5". The value is stored as a float.
	 */
	private static final String USER_BALANCE_KEY = "userBalance_";
	private static final long USER_BALANCE_DEFAULT_VALUE = 0;
	/**
	 * Balance changes are stored as indexed triples (currency, amount, description) with suffixes
	 * 0 to count-1. The count key below holds the number of triples.
	 */
	private static final String USER_BALANCE_CHANGE_CURRENCY_KEY = "userBalanceChangeCurrency_";
	private static final String USER_BALANCE_CHANGE_AMOUNT_KEY = "userBalanceChangeAmount_";
	private static final String USER_BALANCE_CHANGE_DESCRIPTION_KEY = "userBalanceChangeDesc_";
	private static final String USER_BALANCE_CHANGE_COUNT_KEY = "userBalanceChangeCount";
	/**
	 * Read with a default of true, so a device that never stored the flag counts as up to date.
	 */
	private static final String USER_BALANCE_UPDATE_KEY = "userBalanceUpdatedOnServer";
	
	
	private static final String PREVIOUS_ADJUSTMENT_DATE_KEY = "previousAdjustmentDateTime";
	private static final long PREVIOUS_ADJUSTMENT_DATE_DEFAULT_VALUE = 0;
	
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String LOGIN_TYPE_KEY = "loginType";
	private static final Integer LOGIN_TYPE_DEFAULT_VALUE = 0;
	
	// HMAC Login
	private static final String HMAC_KEY = "hmacKey";
	private static final String HMAC_DEFAULT_VALUE = "";
	private static final String APP_USER_ID_KEY = "appUserId";
	private static final Long APP_USER_DEFAULT_VALUE = 0L;
	
	// FB Login
	private static final String FB_ACCESS_TOKEN_KEY = "accessToken";
	private static final String FB_ACCESS_TOKEN_DEFAULT_VALUE = "";
	private static final String FB_ACCESS_TOKEN_EXPIRES_KEY = "accessTokenExpires";
	private static final Long FB_ACCESS_TOKEN_EXPIRES_DEFAULT_VALUE = 0L;
	
	private static final String GCM_REGISTRATION_TOKEN_KEY = "gcmRegistrationId";
	private static final String GCM_REGISTRATION_TOKEN_DEFAULT_VALUE = "";

	// GCM exponential back off, in milliseconds
	private static final String GCM_BACKOFF_KEY = "gcmBackOff";
	/**
	 * 10000 ms, i.e. a 10 second back off when none has been stored yet.
	 */
	private static final Long GCM_BACKOFF_DEFAULT_VALUE = 10000L;
	
	private static final String GCM_RETRY_TOKEN_KEY = "gcmRetryToken";
	private static final Long GCM_RETRY_TOKEN_DEFAULT_VALUE = 0L;
	
	private static final String GCM_SENDER_ID_KEY = "gcmSenderId";
	
	/**
	 * Holds the single instance. It is null before createInstance and after destroyInstance.
	 */
	private static PreferencesManager preferenceManager;

	private SharedPreferences sharedPreferences;
	/**
	 * Shared by the batch methods. Each one replaces it with a fresh edit() before writing and
	 * commits it at the end.
	 */
	private SharedPreferences.Editor sharedPreferencesEditor;

	private PreferencesManager(final Context context) {
		sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	public static synchronized void createInstance(final Context context) {
		// A second call with another context is ignored until destroyInstance has run.
		if (preferenceManager == null) {
			preferenceManager = new PreferencesManager(context);
		}
	}

	/**
	 * This will release all resources and allow this Singleton to be recreated with a
	 * different context
	 */
	public static synchronized void destroyInstance() {
		if (preferenceManager != null) {
			// A caller still holding the old instance will get a NullPointerException on its next
			// call.
			preferenceManager.sharedPreferences = null;
			preferenceManager = null;
		}
	}

	/**
	 * Not synchronized and never creates. Returns null until createInstance has been called.
	 */
	public static PreferencesManager getInstance() {
		return preferenceManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Blocks copies so the single instance stays the only one.
		throw new CloneNotSupportedException();
	}

	/**
	 * Gets the previous session id from local memory
	 * 
	 * @return the session unique id
	 */
	public Long getPreviousSessionId() {
		return sharedPreferences.getLong(LAST_SESSION_ID_KEY,
				LAST_SESSION_ID_DEFAULT_VALUE);
	}
	
	/**
	 * Gets the previous session closed time from local memory
	 *
	 * @return the epoch time that the previous session was closed
	 */
	public Long getPreviousSessionClosedTime() {
		return sharedPreferences.getLong(LAST_SESSION_CLOSED_AT_KEY,
				LAST_SESSION_CLOSED_AT_DEFAULT_VALUE);
	}

	/**
	 * Stores the previous session id to the local memory
	 * 
	 * @param previousSessionId
	 *            the Id to store
	 * @return true if the id has been saved correctly
	 */
	public boolean storePreviousSessionId(Long previousSessionId) {
		// The Long is unboxed for putLong, so a null argument throws. commit() writes
		// synchronously and reports whether the write succeeded.
		return sharedPreferences.edit()
				.putLong(LAST_SESSION_ID_KEY, previousSessionId).commit();
	}
	
	/**
	 * Stores when the previous session was closed
	 * 
	 * @param closedTime
	 *            the time to store
	 * @return true if the time has been saved correctly
	 */
	public boolean storePreviousSessionClosedTime(Long closedTime) {
		return sharedPreferences.edit()
				.putLong(LAST_SESSION_CLOSED_AT_KEY, closedTime).commit();
	}

	/**
	 * Clears the previous session id from local memory
	 * 
	 * @return true if the id has been cleared correctly
	 */
	public boolean clearPreviousSessionId() {
		return sharedPreferences.edit().remove(LAST_SESSION_ID_KEY).commit();
	}
	
	/**
	 * Clears the previous session closed time from local memory
	 * 
	 * @return true if the time has been cleared correctly
	 */
	public boolean clearPreviousSessionClosedTime() {
		return sharedPreferences.edit().remove(LAST_SESSION_CLOSED_AT_KEY).commit();
	}

	/**
	 * Gets the user balance from local memory
	 * 
	 * @return the balance for the user
	 */
	public Float getUserBalance(Currency currency) {
		// The returned value has float precision. It is 0 when no balance was stored for this
		// currency id.
		return sharedPreferences.getFloat(USER_BALANCE_KEY + currency.getId(),
				USER_BALANCE_DEFAULT_VALUE);
	}

	/**
	 * Stores the user balance to the local memory
	 * 
	 * @param currency the currency information
	 * @param balance
	 *            the balance to store
	 * @return true if the balance has been saved correctly
	 */
	public boolean storeUserBalance(Currency currency, Float balance) {
		return sharedPreferences.edit()
				.putFloat(USER_BALANCE_KEY + currency.getId(), balance)
				.commit();
	}

	/**
	 * Clears the user balance from local memory
	 * 
	 * @return true if the balance has been cleared correctly
	 */
	public boolean clearUserBalance(Currency currency) {
		return sharedPreferences.edit().remove(USER_BALANCE_KEY + currency.getId())
				.commit();
	}
	
	/**
	 * Gets all the user's balance values
	 * 
	 * @param currencies the currencies to read the balances for
	 * 
	 * @return the map containing the balances per currency
	 */
	public Map<Currency, Double> getUserBalance(List<Currency> currencies) {
		// Returns null, not an empty map, for a null or empty list.
		Map<Currency, Double> allBalances = null;
		
		if(currencies != null && currencies.size()>0) {
			allBalances = new HashMap<Currency, Double>();
			
			for (Currency c : currencies){
				// The stored float is widened to Double, e.g. 0.1f reads back as
				// 0.10000000149011612.
				allBalances.put(c,
					new Double(sharedPreferences.getFloat(USER_BALANCE_KEY + c.getId(),
							USER_BALANCE_DEFAULT_VALUE)));
			}
		}
		
		return allBalances;
	}
	
	/**
	 * Stores the user balance of all currencies to the local memory
	 * 
	 * @param balance map containing the balances to store
	 * @return true if all the balances have been saved correctly
	 */
	public boolean storeUserBalance(Map<Currency, Double> balance) {
		// A null or empty map writes nothing and returns false.
		boolean result = false;
		
		if (balance != null && balance.size()>0) {
			sharedPreferencesEditor = sharedPreferences.edit();
			// All balances go into one editor and one commit, so they are written together or not
			// at all.
			Iterator<Map.Entry<Currency, Double>> iterator = balance.entrySet().iterator();
	        while (iterator.hasNext()) {
	            Map.Entry<Currency, Double> entry = iterator.next();
	            sharedPreferencesEditor.putFloat(USER_BALANCE_KEY + entry.getKey().getId(), 
	            		entry.getValue().floatValue());
	        }	
	        result = sharedPreferencesEditor.commit();
		}
		
		return result;
	}
	
	/**
	 * Clears the user balance from local memory for the given currencies
	 * 
	 * @return true if the balance has been cleared correctly
	 */
	public boolean clearUserBalance(List<Currency> currencies) {
		// A null or empty list removes nothing and returns false.
		boolean result = false;
		
		if (currencies != null && currencies.size()>0) {
			sharedPreferencesEditor = sharedPreferences.edit();
			for (Currency c : currencies){
				sharedPreferencesEditor.remove(USER_BALANCE_KEY + c.getId());
			}
			
			result = sharedPreferencesEditor.commit();
		}
		
		return result;
	}
	
	/**
	 * Get all the user balance changes from local memory
	 * 
	 * @return the balance changes for the user
	 */
	public List<BalanceChange> getUserBalanceChanges(Long appUserId) {
		//Get the count
		int count = sharedPreferences.getInt(USER_BALANCE_CHANGE_COUNT_KEY,0);
		
		// Stays null when no changes are stored, so callers get null rather than an empty list.
		List<BalanceChange> results = null;
		if(count > 0){
			//Create the list
			results = new ArrayList<BalanceChange>();
			
			//Read the values from preferences to create the BalanceChange objects
			BalanceChange change;
			for(int i=0; i<count; i++){
				change = new BalanceChange();
				// The user id is not part of the stored triple. Every returned change gets the id
				// passed in.
				change.setAppUserId(appUserId);
				change.setCurrencyId(sharedPreferences.getLong(USER_BALANCE_CHANGE_CURRENCY_KEY + i, 0));
				// Amounts were stored as float, so they come back with float precision.
				change.setAmount(new Double(sharedPreferences.getFloat(USER_BALANCE_CHANGE_AMOUNT_KEY + i, 0)));
				change.setDescription(sharedPreferences.getString(USER_BALANCE_CHANGE_DESCRIPTION_KEY + i, ""));
				
				//Add the new BalanceChange to the list
				results.add(change);
			}
		}
		
		return results;
	}

	/**
	 * Stores a user balance change to the local memory
	 * 
	 * @param adjustment the balance change to be added to the current stored ones
	 * @return true if the balance has been saved correctly
	 */
	public boolean storeUserBalanceChange(BalanceChange adjustment) {
		boolean success = false;
		
		// A null adjustment writes nothing and returns false.
		if(adjustment != null){
			//Set the values in preferences to create the BalanceChange
			sharedPreferencesEditor = sharedPreferences.edit();
			
			//Get the count
			int count = sharedPreferences.getInt(USER_BALANCE_CHANGE_COUNT_KEY,0);
			
			//Store the new BalanceChange values
			sharedPreferencesEditor.putLong(USER_BALANCE_CHANGE_CURRENCY_KEY + count, adjustment.getCurrencyId());
			// The new triple goes at index count, e.g. with 2 stored it uses suffix 2 and the
			// count becomes 3.
			sharedPreferencesEditor.putFloat(USER_BALANCE_CHANGE_AMOUNT_KEY + count, adjustment.getAmount().floatValue());
			sharedPreferencesEditor.putString(USER_BALANCE_CHANGE_DESCRIPTION_KEY + count, adjustment.getDescription());
			// The count goes in the same commit as the triple, so a failed commit leaves neither
			// visible.
			sharedPreferencesEditor.putInt(USER_BALANCE_CHANGE_COUNT_KEY, count+1);
			
			//Commit the changes
			success = sharedPreferencesEditor.commit();			
		}	
		
		return success;
	}
	
	/**
	 * Stores the user balance changes to the local memory, replacing the stored ones
	 * 
	 * @param adjustments the list of balance changes that do not exist locally and have to be updated
	 * @return true if all the balance changes have been saved correctly
	 */
	public boolean storeUserBalanceChanges(List<BalanceChange> adjustments) {
		boolean success = false;
		
		if(adjustments != null && adjustments.size()>0){
			//if there are any balance changes stored they had already been uploaded to the server
			//so need to clear them
			if(sharedPreferences.getInt(USER_BALANCE_CHANGE_COUNT_KEY,0) > 0){
				// This runs its own commit first, so old entries are gone even if the commit below
				// fails. It also replaces the shared editor field.
				clearUserBalanceChanges();
			}
			
			//Set the values in preferences to create the BalanceChange
			int counter = 0;
			// Must be taken after the clear above, because that call overwrote the shared editor.
			sharedPreferencesEditor = sharedPreferences.edit();
			for(BalanceChange c : adjustments){
				//Store the new BalanceChange values
				sharedPreferencesEditor.putLong(USER_BALANCE_CHANGE_CURRENCY_KEY + counter, c.getCurrencyId());
				sharedPreferencesEditor.putFloat(USER_BALANCE_CHANGE_AMOUNT_KEY + counter, c.getAmount().floatValue());
				sharedPreferencesEditor.putString(USER_BALANCE_CHANGE_DESCRIPTION_KEY + counter, c.getDescription());
				counter++;
			}
			
			// The count equals the list size, since indices were written from 0 without gaps.
			sharedPreferencesEditor.putInt(USER_BALANCE_CHANGE_COUNT_KEY, counter);
			
			//Commit the changes
			success = sharedPreferencesEditor.commit();			
		}	
		
		return success;
	}
	
	/**
	 * Clears all the user balance changes from local memory
	 * 
	 * @return true if all the movements have been cleared correctly
	 */
	public boolean clearUserBalanceChanges() {
		//Get the count
		int count = sharedPreferences.getInt(USER_BALANCE_CHANGE_COUNT_KEY,0);
		
		// Only indices 0 to count-1 are removed. Entries written beyond the stored count are left
		// in place.
		sharedPreferencesEditor = sharedPreferences.edit();
		
		//Remove the set of preferences fields for each balance change
		for(int i=0; i<count; i++){ 
			sharedPreferencesEditor.remove(USER_BALANCE_CHANGE_CURRENCY_KEY + i);
			sharedPreferencesEditor.remove(USER_BALANCE_CHANGE_AMOUNT_KEY + i);
			sharedPreferencesEditor.remove(USER_BALANCE_CHANGE_DESCRIPTION_KEY + i);
		}
		// Removing the count makes later reads see 0 changes.
		sharedPreferencesEditor.remove(USER_BALANCE_CHANGE_COUNT_KEY);
		
		return sharedPreferencesEditor.commit();
	}
	
	/** 
	 * Gets the flag that says if the stored user balance matches the one in the
	 * GPS backend 
	 * @return true if balance is updated in the server
	 */
	public boolean getBalanceUpdate() {
		// Returns true when the flag was never set.
		return sharedPreferences.getBoolean(USER_BALANCE_UPDATE_KEY, true);
	}
	
	/**
	 * Sets the flag to the local memory
	 * 
	 * @param flag set the update balance flag
	 * @return true if the flag has been saved correctly
	 */
	public boolean setBalanceUpdate(boolean flag) {
		return sharedPreferences.edit()
				.putBoolean(USER_BALANCE_UPDATE_KEY, flag).commit();
	}
	
	/**
	 * Gets the previous adjustment date from local memory
	 * 
	 * @return the date of the previous successful adjustment
	 */
	public Long getPreviousAdjustmentDateTime() {
		return sharedPreferences.getLong(PREVIOUS_ADJUSTMENT_DATE_KEY,
				PREVIOUS_ADJUSTMENT_DATE_DEFAULT_VALUE);
	}
	
	/**
	 * Stores a new date for the last adjustment to the local memory
	 * 
	 * @param previousAdjustmentDateTime the new date to store
	 * @return true if the date has been saved correctly
	 */
	public boolean storePreviousAdjustmentDateTime(Long previousAdjustmentDateTime) {
		return sharedPreferences.edit()
				.putLong(PREVIOUS_ADJUSTMENT_DATE_KEY, previousAdjustmentDateTime).commit();
	}
	
	/**
	 * Clears the previous adjustment date from local memory
	 * 
	 * @return true if the date has been cleared correctly
	 */
	public boolean clearPreviousAdjustmentDateTime() {
		return sharedPreferences.edit().remove(PREVIOUS_ADJUSTMENT_DATE_KEY).commit();
	}
	
	/**
	 * Stores if the local database was ever initialized
	 * 
	 * @param init true if db was initialized
	 * @return true if the new value has been saved correctly
	 */
	public boolean storeDBInitialized(Boolean init) {
		// The Boolean is unboxed, so null throws.
		return sharedPreferences.edit()
				.putBoolean(DB_INITIALIZED, init).commit();
	}
	
	/**
	 * Stores the type of login stored in preferences. Either HMAC, FB or NONE
	 * 
	 * @param loginType the login type to store
	 * @return true if the new value has been saved correctly
	 */
	public boolean storeLoginType(Integer loginType) {
		return sharedPreferences.edit()
				.putInt(LOGIN_TYPE_KEY, loginType).commit();
	}
	
	/**
	 * Gets the type of login stored in preferences. Either HMAC, FB or NONE
	 * 
	 * @return the stored login type
	 */
	public Integer getLoginType() {
		// Returns 0 when no login type was stored.
		return sharedPreferences.getInt(LOGIN_TYPE_KEY, LOGIN_TYPE_DEFAULT_VALUE);
	}
	
	/**
	 * Stores the AppUserId
	 * 
	 * @param appUserId, the app user id
	 * @return true if the new value has been saved correctly
	 */
	public boolean storeAppUserId(Long appUserId) {
		return sharedPreferences.edit()
				.putLong(APP_USER_ID_KEY, appUserId).commit();
	}
		
	/**
	 * Gets the stored AppUserId
	 * 
	 * @return AppUserId
	 */
	public Long getAppUserId(){
		return sharedPreferences.getLong(APP_USER_ID_KEY, APP_USER_DEFAULT_VALUE);
	}
	
	/**
	 * Stores the private key to connect to the GamesPlatform servers
	 * 
	 * @param hmacPrivateKey, the private key
	 * @return true if the new value has been saved correctly
	 */
	public boolean storeHMACPrivateKey(String hmacPrivateKey) {
		return sharedPreferences.edit()
				.putString(HMAC_KEY, hmacPrivateKey).commit();
	}
	
	/**
	 * Gets the stored private key
	 * 
	 * @return HMAC Private Key
	 */
	public String getHMACPrivateKey(){
		// Returns the empty default when no key was stored.
		return sharedPreferences.getString(HMAC_KEY, HMAC_DEFAULT_VALUE);
	}
	
	/**
	 * Clears the HMAC Login data from local memory
	 * 
	 * @return true if the data has been cleared correctly
	 */
	public boolean clearHMACLogin() {
		// Removes the login type and user id shared with Facebook login. The access token keys are
		// left in place.
		return sharedPreferences.edit().remove(LOGIN_TYPE_KEY)
				.remove(APP_USER_ID_KEY)
				.remove(HMAC_KEY).commit();
	}
	
	/**
	 * Gets the stored Acess token
	 * 
	 * @return access token from Facebook
	 */
	public String getAccessToken(){
		return sharedPreferences.getString(FB_ACCESS_TOKEN_KEY, FB_ACCESS_TOKEN_DEFAULT_VALUE);
	}
	
	/**
	 * Gets when the access token expires
	 * 
	 * @return the epoch time when the access token is expected to expire
	 */
	public Long getAccessTokenExpires(){
		return sharedPreferences.getLong(FB_ACCESS_TOKEN_EXPIRES_KEY, FB_ACCESS_TOKEN_EXPIRES_DEFAULT_VALUE);
	}
	
	/**
	 * Stores the access token and returns a success flag
	 * 
	 * @param token The token to store in preferences
	 * 
	 * @return Success flag
	 */
	public Boolean storeAccessToken(String token){
		return sharedPreferences.edit().putString(FB_ACCESS_TOKEN_KEY, token).commit();
	}
	
	/**
	 * Stores when the access token will expire
	 * 
	 * @param expires When the access token is expected to expire
	 * 
	 * @return Success flag
	 */
	public Boolean storeAccessTokenExpires(Long expires){
		return sharedPreferences.edit().putLong(FB_ACCESS_TOKEN_EXPIRES_KEY, expires).commit();
	}
	
	/**
	 * Clears the FB Login data from local memory
	 * 
	 * @return true if the data has been cleared correctly
	 */
	public boolean clearFacebookLogin() {
		// Removes the login type and user id shared with HMAC login. The HMAC key is left in
		// place.
		return sharedPreferences.edit().remove(LOGIN_TYPE_KEY)
				.remove(APP_USER_ID_KEY)
				.remove(FB_ACCESS_TOKEN_KEY)
				.remove(FB_ACCESS_TOKEN_EXPIRES_KEY).commit();
	}
	
	/**
	 * Stores the GCM registration id locally
	 * 
	 */
	public Boolean storeGCMRegistrationId(String regId){
		return sharedPreferences.edit()
				.putString(GCM_REGISTRATION_TOKEN_KEY, regId).commit();
	}
	
	/**
	 * Gets the GCM registration id stored locally
	 * 
	 */
	public String getGCMRegistrationId(){
		return sharedPreferences.getString(GCM_REGISTRATION_TOKEN_KEY,
				GCM_REGISTRATION_TOKEN_DEFAULT_VALUE);	
	}
	
	/**
	 * Clears the GCM registration id stored locally
	 * 
	 */
	public boolean clearGCMRegistrationId() {
		return sharedPreferences.edit().remove(GCM_REGISTRATION_TOKEN_KEY).commit();
	}
	
	/**
	 * Stores the milliseconds of GCM's exponential back off
	 * 
	 * @param backOffTime milliseconds of exponential back off
	 */
	public Boolean storeGCMBackOff(long backOffTime){
		return sharedPreferences.edit()
				.putLong(GCM_BACKOFF_KEY, backOffTime).commit();
	}
	
	/**
	 * Gets the previous GCM exponential back off time from the local memory
	 * 
	 * @return the back off time
	 */
	public long getGCMBackOff(){
		// Falls back to 10000 ms when no back off was stored or after clearGCMBackOff.
		return sharedPreferences.getLong(GCM_BACKOFF_KEY,
				GCM_BACKOFF_DEFAULT_VALUE);	
	}
	
	/**
	 * Clears the previous GCM exponential back off time from the local memory
	 *  
	 * @return true if the time has been cleared correctly
	 */
	public boolean clearGCMBackOff() {
		return sharedPreferences.edit().remove(GCM_BACKOFF_KEY).commit();
	}
	
	/**
	 * Stores the token from the Games Platform server that matches the message from GCM
	 * 
	 * @param token The token received from the backend over GCM
	 */
	public Boolean storeGCMRetryToken(long token){
		return sharedPreferences.edit()
				.putLong(GCM_RETRY_TOKEN_KEY, token).commit();
	}
	
	/**
	 * Gets the token from the Games Platform server that matches the message from GCM
	 * 
	 */
	public long getGCMRetryToken(){
		// Returns 0 when no token was stored.
		return sharedPreferences.getLong(GCM_RETRY_TOKEN_KEY,
				GCM_RETRY_TOKEN_DEFAULT_VALUE);	
	}
	
	/**
	 * Stores the GCM sender id that the app registers with
	 * 
	 */
	public Boolean storeGCMSenderId(String senderId){
		return sharedPreferences.edit()
				.putString(GCM_SENDER_ID_KEY, senderId).commit();
	}
	
	/**
	 * Gets the GCM sender id stored locally, or null if none was stored
	 * 
	 */
	public String getGCMSenderId(){
		return sharedPreferences.getString(GCM_SENDER_ID_KEY, null);	
	}
	
}
