package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Logs in the app user that the Facebook access token is tied to.
 */
public class LoginFacebookRequest extends SSLSessionRequest {

	private String FacebookAccessToken;

	public String getFacebookAccessToken() {
		return FacebookAccessToken;
	}

	public void setFacebookAccessToken(String facebookAccessToken) {
		FacebookAccessToken = facebookAccessToken;
	}

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_LOGIN_FACEBOOK; }
}
