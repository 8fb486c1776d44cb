package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Records the level and score of the app user whose auth token is in the Authorization header.
 */
public class TrackAppUserLevelRequest extends OnlySessionRequest implements SSLRequest {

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

	private String AppUserLevel;
	private Long AppUserScore;

	public String getAppUserLevel() {
		return AppUserLevel;
	}

	public void setAppUserLevel(String appUserLevel) {
		AppUserLevel = appUserLevel;
	}

	public Long getAppUserScore() {
		return AppUserScore;
	}

	public void setAppUserScore(Long appUserScore) {
		AppUserScore = appUserScore;
	}

	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.PUT_APP_USER_LEVEL; }
}
