package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks the server for a new app user and its HMAC private key; sent over https, since the answer carries the key.
 */
public class CreateAppUserHMACRequest extends SSLSessionRequest {

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_APP_USER_HMAC; }
}
