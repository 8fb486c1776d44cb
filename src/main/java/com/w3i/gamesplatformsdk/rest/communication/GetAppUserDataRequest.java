package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks for the data stored for the app user whose auth token is in the Authorization header.
 */
public class GetAppUserDataRequest extends SSLSessionRequest {

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_APP_USER_DATA; }
}
