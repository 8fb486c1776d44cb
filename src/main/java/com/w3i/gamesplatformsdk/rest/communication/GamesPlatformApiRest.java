/*
 * Maps each REST call the SDK can make to its relative path, to the request class that carries its
 * parameters and to the results class its response belongs to. A request object names its own
 * constant; for example, PutAppUserBalanceRequest.getApiRestType returns PUT_APP_USER_BALANCE. The
 * three getters then expose the path and both classes for that call. Each constant's values are
 * fixed by the constructor and no setter exists, so every caller reading a constant sees the same
 * data.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Enum with information about every available REST API.
 */
public enum GamesPlatformApiRest {
	
	// Catalog Retrieval
	GET_CATEGORY_TREE("Publisher/App/Category/Tree/Get", GetCategoryTreeRequest.class, GetCategoryTreeResults.class),
	GET_CURRENCY_ADJUSTMENT("Publisher/App/Currency/Adjustment/Get", GetCurrencyAdjustmentRequest.class, GetCurrencyAdjustmentResults.class),
	PUT_CURRENCY_ADJUSTMENT_REDEEM("Publisher/App/Currency/Adjustment/Redeem/Put", RedeemAdjustmentRequest.class, RedeemAdjustmentResults.class),
	GET_CURRENCY_ALL("Publisher/App/Currency/All/Get", GetCurrenciesRequest.class, GetCurrenciesResults.class),
	GET_ITEM_DETAILS("Publisher/App/Item/Details/Get", GetItemDetailsRequest.class, GetItemDetailsResults.class),
	GET_ITEM_ITUNESPRODUCTSIDS("Publisher/App/Item/ITunesProductIds/Get", null, null),
	PUT_ITEM_PURCHASE("Publisher/App/Item/Purchase/Put", TrackItemPurchaseRequest.class, TrackItemPurchaseResults.class),
	GET_ITEM_VALIDATE_PURCHASE("Publisher/App/Item/Purchase/Validate/Get", null, null),
	GET_STORE_TREE("Publisher/App/Store/Tree/Get", GetStoreTreeRequest.class, GetStoreTreeResults.class),
	
	// Tracking
	PUT_CATEGORY_TRACKING_CLICK("Publisher/App/Tracking/Category/Click/Put", TrackCategoryClickRequest.class, TrackCategoryClickResults.class),
	PUT_ITEM_TRACKING_DETAILVIEW("Publisher/App/Tracking/Item/DetailView/Put", TrackItemViewDetailRequest.class, TrackItemViewDetailResults.class),
	PUT_ITEM_TRACKING_CLICK("Publisher/App/Tracking/Item/Click/Put", TrackItemClickRequest.class, TrackItemClickResults.class),
	PUT_ITEM_TRACKING_INAPPPURCHASE_PURCHASE_ERROR("Publisher/App/Tracking/Item/InAppPurchase/Purchase/Error/Put", null, null),
	PUT_ITEM_TRACKING_VIEW("Publisher/App/Tracking/Item/View/Put", TrackItemViewRequest.class, TrackItemViewResults.class),
	PUT_STORE_TRACKING_VIEW("Publisher/App/Tracking/Store/View/Put", TrackStoreViewRequest.class, TrackStoreViewResults.class),

	// Session Management
	PUT_SESSION_TRACKING_END("Tracking/Session/End/Put", EndSessionRequest.class, EndSessionResults.class),
	/**
	 * The two session paths start at Tracking, without the Publisher/App prefix that the catalog,
	 * tracking, user and push paths carry.
	 */
	GET_SESSION_TRACKING("Tracking/Session/Get", CreateSessionRequest.class, CreateSessionResults.class), 

	// User Authentication and Management
	GET_APP_USER_HMAC("Publisher/App/User/Get", CreateAppUserHMACRequest.class, CreateAppUserHMACResults.class), 
	/**
	 * Has the same path as GET_APP_USER_HMAC. Only the request and results classes tell the two
	 * apart, so a search by URI alone cannot pick one of them.
	 */
	GET_APP_USER_FACEBOOK("Publisher/App/User/Get", CreateAppUserFacebookRequest.class, CreateAppUserFacebookResults.class), 
	PUT_AUTHMODE_FACEBOOK("Publisher/App/User/AuthMode/Facebook/Put", CreateAppUserFacebookRequest2.class, CreateAppUserFacebookResults2.class),
	GET_LOGIN_HMAC("Publisher/App/User/Login/Get", LoginHMACRequest.class, LoginHMACResults.class),
	/**
	 * Has the same path as GET_LOGIN_HMAC, so the same caution about looking up by URI applies to
	 * this pair.
	 */
	GET_LOGIN_FACEBOOK("Publisher/App/User/Login/Get", LoginFacebookRequest.class, LoginFacebookResults.class),
	GET_APP_USER_DATA("Publisher/App/User/Data/Get", GetAppUserDataRequest.class, GetAppUserDataResults.class), 
	PUT_APP_USER_DATA("Publisher/App/User/Data/Put", PutAppUserDataRequest.class, PutAppUserDataResults.class), 
	GET_APP_USER_BALANCE_CHANGES("Publisher/App/User/Balance/Changes/Get", GetAppUserBalanceChangesRequest.class, GetAppUserBalanceChangesResults.class), 
	GET_APP_USER_BALANCE("Publisher/App/User/Balance/Get", GetAppUserBalanceRequest.class, GetAppUserBalanceResults.class), 
	/**
	 * This path ends in PutV2 rather than Put, unlike its neighbours, so check it letter by letter
	 * when editing.
	 */
	PUT_APP_USER_BALANCE("Publisher/App/User/Balance/PutV2", PutAppUserBalanceRequest.class, PutAppUserBalanceResults.class), 
	PUT_APP_USER_LEVEL("Publisher/App/User/Level/Put", TrackAppUserLevelRequest.class, TrackAppUserLevelResults.class), 
	GET_LOGOUT("Publisher/App/User/Logout/Get", GetLogoutRequest.class, GetLogoutResults.class),
	
	// Push Notifications
	PUT_PUSH_NOTIFICATION_TOKEN("Publisher/App/PushNotification/Token/Put", PutPushNotificationTokenRequest.class, PutPushNotificationTokenResults.class);
	
	/**
	 * Assigned once per constant in the constructor and never reassigned afterwards, because the
	 * enum offers only getters.
	 */
	private String URI;
	/**
	 * The bounded wildcard admits only GamesPlatformRequest or its subclasses.
	 */
	private Class<? extends GamesPlatformRequest> requestClass;
	/**
	 * The bounded wildcard admits only GamesPlatformResults or its subclasses.
	 */
	private Class<? extends GamesPlatformResults> resultsClass;

	/**
	 * Enum constructor
	 * 
	 * @param theURI
	 *            String to compose the specific rest call
	 * @param theRequestClass
	 *            class of the rest request,
	 * @param theResultsClass
	 *            class of the expected results,
	 */
	private GamesPlatformApiRest(String theURI,
			Class<? extends GamesPlatformRequest> theRequestClass,
			Class<? extends GamesPlatformResults> theResultsClass) {
		URI = theURI;
		requestClass = theRequestClass;
		resultsClass = theResultsClass;
	}

	/**
	 * @return the URI String
	 */
	public String getURI() {
		// Returns the relative path exactly as given to the constructor.
		return URI;
	}

	/**
	 * @return the requestClass
	 */
	public Class<? extends GamesPlatformRequest> getRequestClass() {
		return requestClass;
	}

	/**
	 * @return the resultsClass
	 */
	public Class<? extends GamesPlatformResults> getResultsClass() {
		// Returns the class declared for this call's response, paired with the request class from
		// the same constant.
		return resultsClass;
	}
}
