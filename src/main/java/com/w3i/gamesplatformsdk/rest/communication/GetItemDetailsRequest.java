/*
 * Request to GET_ITEM_DETAILS that sends the session id and the id of the item whose details are
 * asked for.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks for one item with its details.
 */
public class GetItemDetailsRequest extends OnlySessionRequest {

	private Long ItemId;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.GET_ITEM_DETAILS;
	}

	public Long getItemId() {
		return ItemId;
	}

	public void setItemId(Long itemId) {
		ItemId = itemId;
	}
}
