/*
 * Request to PUT_CATEGORY_TRACKING_CLICK that sends the session id and the id of the clicked
 * category.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Tracks a click on a category.
 */
public class TrackCategoryClickRequest extends OnlySessionRequest {

	private Long CategoryId;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_CATEGORY_TRACKING_CLICK;
	}

	public Long getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(Long categoryId) {
		CategoryId = categoryId;
	}
}
