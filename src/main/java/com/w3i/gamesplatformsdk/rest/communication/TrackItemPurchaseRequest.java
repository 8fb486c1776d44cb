/*
 * Request to PUT_ITEM_PURCHASE that sends the session id, the id of the purchased item and its
 * quantity.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Tracks the purchase of a quantity of an item.
 */
public class TrackItemPurchaseRequest extends OnlySessionRequest {

	private Long ItemId;
	/**
	 * A Long like ItemId; a null value leaves it out of the body.
	 */
	private Long Quantity;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_ITEM_PURCHASE;
	}

	public Long getItemId() {
		return ItemId;
	}

	public void setItemId(Long itemId) {
		ItemId = itemId;
	}

	public Long getQuantity() {
		return Quantity;
	}

	public void setQuantity(Long quantity) {
		Quantity = quantity;
	}
}
