package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Logs in the app user that the Facebook access token is tied to.
 */
public class LoginFacebookRequest extends OnlySessionRequest implements SSLRequest {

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
