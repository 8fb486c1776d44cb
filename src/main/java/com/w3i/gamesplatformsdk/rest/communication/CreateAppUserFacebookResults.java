package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The app user that the Facebook access token is tied to.
 */
public class CreateAppUserFacebookResults extends OnlyViolationResults {

	private Long AppUserId;

	public Long getAppUserId() {
		return AppUserId;
	}

	public void setAppUserId(Long appUserId) {
		AppUserId = appUserId;
	}
}
