package com.w3i.gamesplatformsdk.rest.entities.enums;

/**
 * How an item is bought: with the app's currencies (CUSTOM) or from the market (IN_APP_PURCHASE).
 */
public enum ItemType {
	CUSTOM(1),
	IN_APP_PURCHASE(2);

	private final int value;

	private ItemType(int value) {
		this.value = value;
	}

	/** The number the server sends as an item's Type. */
	public int getValue() {
		return value;
	}
}
