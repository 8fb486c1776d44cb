package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks for one category with its child categories and items.
 */
public class GetCategoryTreeRequest extends OnlySessionRequest {

	private Long CategoryId;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.GET_CATEGORY_TREE;
	}

	public Long getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(Long categoryId) {
		CategoryId = categoryId;
	}
}
