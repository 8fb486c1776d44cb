package com.w3i.gamesplatformsdk.rest.communication;

import java.util.Date;

/**
 * Logs in an HMAC app user: HMAC is the Base64 HmacSHA256, keyed with the user's private key, of
 * AppUserId + ":" + Timestamp in milliseconds.
 */
public class LoginHMACRequest extends SSLSessionRequest {

	private Long AppUserId;
	private Date Timestamp;
	private String HMAC;

	public Long getAppUserId() {
		return AppUserId;
	}

	public void setAppUserId(Long appUserId) {
		AppUserId = appUserId;
	}

	public Date getTimestamp() {
		return Timestamp;
	}

	public void setTimestamp(Date timestamp) {
		Timestamp = timestamp;
	}

	public String getHMAC() {
		return HMAC;
	}

	public void setHMAC(String hMAC) {
		HMAC = hMAC;
	}

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_LOGIN_HMAC; }
}
