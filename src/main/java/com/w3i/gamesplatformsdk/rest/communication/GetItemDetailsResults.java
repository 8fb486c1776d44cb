/*
 * Results of GET_ITEM_DETAILS: Gson fills Item from the answer's key of that name.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.Item;

/**
 * The asked item.
 */
public class GetItemDetailsResults extends OnlyViolationResults {

	private Item Item;

	public Item getItem() {
		return Item;
	}

	public void setItem(Item item) {
		Item = item;
	}
}
