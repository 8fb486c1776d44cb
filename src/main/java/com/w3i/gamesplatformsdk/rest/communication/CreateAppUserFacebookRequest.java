package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Ties a Facebook access token to a new app user; as CreateAppUserFacebookRequest2, with an auth
 * token in the Authorization header, to the logged-in app user instead.
 */
public class CreateAppUserFacebookRequest extends OnlySessionRequest implements SSLRequest {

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
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_APP_USER_FACEBOOK; }
}
