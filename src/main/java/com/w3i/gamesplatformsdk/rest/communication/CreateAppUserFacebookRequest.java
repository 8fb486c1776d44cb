package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Ties a Facebook access token to a new app user; as CreateAppUserFacebookRequest2, with an auth
 * token in the Authorization header, to the logged-in app user instead.
 */
public class CreateAppUserFacebookRequest extends SSLSessionRequest {

	private String FacebookAccessToken;

	public String getFacebookAccessToken() {
		return FacebookAccessToken;
	}

	public void setFacebookAccessToken(String facebookAccessToken) {
		FacebookAccessToken = facebookAccessToken;
	}

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_APP_USER_FACEBOOK; }
}
