package com.w3i.gamesplatformsdk.rest.communication;

import java.util.Date;

/**
 * Logs in an HMAC app user: HMAC is the Base64 HmacSHA256, keyed with the user's private key, of
 * AppUserId + ":" + Timestamp in milliseconds.
 */
public class LoginHMACRequest extends OnlySessionRequest implements SSLRequest {

	/** The Authorization header and its value; transient, so they stay out of the body. */
	private transient String header;
	private transient String headerValue;

	@Override
	public String getHeader() {
		return header;
	}

	@Override
	public String getHeaderValue() {
		return headerValue;
	}

	@Override
	public void setHeader(String header) {
		this.header = header;
	}

	@Override
	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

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
