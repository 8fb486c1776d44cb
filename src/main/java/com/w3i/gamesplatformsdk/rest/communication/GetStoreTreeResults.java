package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.Category;

import java.util.List;

/**
 * The top categories of the store, with their child categories and items.
 */
public class GetStoreTreeResults extends OnlyViolationResults {

	private List<Category> Categories;

	public List<Category> getCategories() {
		return Categories;
	}

	public void setCategories(List<Category> categories) {
		Categories = categories;
	}
}
