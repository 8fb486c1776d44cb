package com.w3i.gamesplatformsdk.rest.entities.enums;

/**
 * The kinds of store tree the server keeps; MAIN is the app's store.
 */
public enum RootCategoryType {
	MAIN(1);

	private final int value;

	private RootCategoryType(int value) {
		this.value = value;
	}

	/** The number sent as a request's RootCategoryType. */
	public int getValue() {
		return value;
	}
}
