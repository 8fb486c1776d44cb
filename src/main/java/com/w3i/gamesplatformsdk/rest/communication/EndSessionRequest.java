package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Ends the session it carries.
 */
public class EndSessionRequest extends OnlySessionRequest {

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_SESSION_TRACKING_END;
	}
}
