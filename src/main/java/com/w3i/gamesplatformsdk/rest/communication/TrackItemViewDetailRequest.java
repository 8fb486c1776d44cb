/*
 * Request to PUT_ITEM_TRACKING_DETAILVIEW that sends the session id and the id of the item whose
 * details were viewed.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Tracks a view of an item's details.
 */
public class TrackItemViewDetailRequest extends OnlySessionRequest {

	private Long ItemId;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_ITEM_TRACKING_DETAILVIEW;
	}

	public Long getItemId() {
		return ItemId;
	}

	public void setItemId(Long itemId) {
		ItemId = itemId;
	}
}
