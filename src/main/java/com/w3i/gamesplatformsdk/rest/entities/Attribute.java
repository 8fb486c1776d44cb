package com.w3i.gamesplatformsdk.rest.entities;

/**
 * A named value of an item, shown in the item list (summary) or in the item's details.
 */
public class Attribute {

	private String DisplayName;
	private String Value;

	public String getDisplayName() {
		return DisplayName;
	}

	public String getValue() {
		return Value;
	}
}
