package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for requesting the user balance; the user is the one the auth token names.
 * 
 */
public class GetAppUserBalanceRequest extends SSLSessionRequest {

    @Override
    public GamesPlatformApiRest getApiRestType() {
        return GamesPlatformApiRest.GET_APP_USER_BALANCE;
    }
}
