package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Tracks a view of the store of a RootCategoryType, with the publisher's own store id.
 */
public class TrackStoreViewRequest extends OnlySessionRequest {

	private Integer RootCategoryType;
	private String StoreCustomId;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_STORE_TRACKING_VIEW;
	}

	public Integer getRootCategoryType() {
		return RootCategoryType;
	}

	public void setRootCategoryType(Integer rootCategoryType) {
		RootCategoryType = rootCategoryType;
	}

	public String getStoreCustomId() {
		return StoreCustomId;
	}

	public void setStoreCustomId(String storeCustomId) {
		StoreCustomId = storeCustomId;
	}
}
