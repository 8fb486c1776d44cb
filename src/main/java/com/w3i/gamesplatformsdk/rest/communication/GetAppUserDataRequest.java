package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks for the data stored for the app user whose auth token is in the Authorization header.
 */
public class GetAppUserDataRequest extends OnlySessionRequest implements SSLRequest {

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

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_APP_USER_DATA; }
}
