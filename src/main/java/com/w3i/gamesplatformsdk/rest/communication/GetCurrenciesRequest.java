package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Asks for the currencies of the session's app.
 */
public class GetCurrenciesRequest extends OnlySessionRequest {

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.GET_CURRENCY_ALL;
	}
}
