package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The new app user and its HMAC private key.
 */
public class CreateAppUserHMACResults extends OnlyViolationResults {

	private Long AppUserId;
	private String PrivateKey;

	public Long getAppUserId() {
		return AppUserId;
	}

	public void setAppUserId(Long appUserId) {
		AppUserId = appUserId;
	}

	public String getPrivateKey() {
		return PrivateKey;
	}

	public void setPrivateKey(String privateKey) {
		PrivateKey = privateKey;
	}
}
