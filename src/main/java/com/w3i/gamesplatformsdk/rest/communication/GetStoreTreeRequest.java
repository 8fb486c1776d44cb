/*
 * Request to GET_STORE_TREE that sends the session id and a root category type.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks for the store tree of a RootCategoryType.
 */
public class GetStoreTreeRequest extends OnlySessionRequest {

	/**
	 * An Integer, so a null value leaves RootCategoryType out of the JSON body altogether.
	 */
	private Integer RootCategoryType;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.GET_STORE_TREE;
	}

	public Integer getRootCategoryType() {
		return RootCategoryType;
	}

	public void setRootCategoryType(Integer rootCategoryType) {
		RootCategoryType = rootCategoryType;
	}
}
