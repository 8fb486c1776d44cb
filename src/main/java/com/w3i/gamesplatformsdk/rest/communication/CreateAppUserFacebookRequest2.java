/*
 * Same request as its parent, but it reports PUT_AUTHMODE_FACEBOOK as its API type.
 */
package com.w3i.gamesplatformsdk.rest.communication;

public class CreateAppUserFacebookRequest2 extends CreateAppUserFacebookRequest {
	@Override
	public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.PUT_AUTHMODE_FACEBOOK; }
}
