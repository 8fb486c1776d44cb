package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The data stored for the app user.
 */
public class GetAppUserDataResults extends OnlyViolationResults {

	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}
}
