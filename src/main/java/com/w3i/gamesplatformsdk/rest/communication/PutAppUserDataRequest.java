package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Stores data for the app user whose auth token is in the Authorization header.
 */
public class PutAppUserDataRequest extends SSLSessionRequest {

	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.PUT_APP_USER_DATA; }
}
