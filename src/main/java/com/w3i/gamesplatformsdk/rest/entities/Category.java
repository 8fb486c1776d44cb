package com.w3i.gamesplatformsdk.rest.entities;

import java.util.List;

/**
 * A category of the store: its child categories and its items.
 */
public class Category {

	private Long Id;
	private String DisplayName;
	private String StoreImageUrl;
	private List<Category> ChildCategories;
	private List<Item> Items;

	public Long getId() {
		return Id;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public String getStoreImageUrl() {
		return StoreImageUrl;
	}

	public List<Category> getChildCategories() {
		return ChildCategories;
	}

	public List<Item> getItems() {
		return Items;
	}
}
