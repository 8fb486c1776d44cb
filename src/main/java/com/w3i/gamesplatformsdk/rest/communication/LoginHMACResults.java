package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The auth token of the logged-in app user.
 */
public class LoginHMACResults extends OnlyViolationResults {

	private String AuthToken;

	public String getAuthToken() {
		return AuthToken;
	}

	public void setAuthToken(String authToken) {
		AuthToken = authToken;
	}
}
