package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Ends the auth token given in the Authorization header.
 */
public class GetLogoutRequest extends SSLSessionRequest {

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_LOGOUT; }
}
