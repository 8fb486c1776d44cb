package com.w3i.gamesplatformsdk.rest.communication;

/**
 * A request to one of the REST APIs listed in GamesPlatformApiRest.
 */
public interface GamesPlatformRequest {

	/**
	 * @return the API this request is sent to
	 */
	public GamesPlatformApiRest getApiRestType();
}
