package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Records the level and score of the app user whose auth token is in the Authorization header.
 */
public class TrackAppUserLevelRequest extends SSLSessionRequest {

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
