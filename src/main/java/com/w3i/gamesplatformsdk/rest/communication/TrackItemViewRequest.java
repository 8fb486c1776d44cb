package com.w3i.gamesplatformsdk.rest.communication;

import java.util.List;

/**
 * Tracks the items shown in a store or category list.
 */
public class TrackItemViewRequest extends OnlySessionRequest {

	private List<Long> ItemIds;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_ITEM_TRACKING_VIEW;
	}

	public List<Long> getItemIds() {
		return ItemIds;
	}

	public void setItemIds(List<Long> itemIds) {
		ItemIds = itemIds;
	}
}
