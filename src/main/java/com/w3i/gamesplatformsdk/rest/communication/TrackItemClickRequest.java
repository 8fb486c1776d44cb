/*
 * Request to PUT_ITEM_TRACKING_CLICK that sends the session id and the id of the clicked item.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Tracks a click on an item.
 */
public class TrackItemClickRequest extends OnlySessionRequest {

	private Long ItemId;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_ITEM_TRACKING_CLICK;
	}

	public Long getItemId() {
		return ItemId;
	}

	public void setItemId(Long itemId) {
		ItemId = itemId;
	}
}
