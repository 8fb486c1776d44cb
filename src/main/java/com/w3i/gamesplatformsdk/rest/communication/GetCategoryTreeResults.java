/*
 * Results of GET_CATEGORY_TREE: Gson fills Category from the answer's key of that name, beside the
 * inherited violations.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.Category;

/**
 * The asked category.
 */
public class GetCategoryTreeResults extends OnlyViolationResults {

	private Category Category;

	public Category getCategory() {
		return Category;
	}

	public void setCategory(Category category) {
		Category = category;
	}
}
