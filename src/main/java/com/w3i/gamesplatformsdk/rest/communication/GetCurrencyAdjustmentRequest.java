/*
 * Request to GET_CURRENCY_ADJUSTMENT that sends the session id and the time after which
 * adjustments are asked for.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import java.util.Date;

/**
 * Asks for the currency adjustments made after the given time.
 */
public class GetCurrencyAdjustmentRequest extends OnlySessionRequest {

	/**
	 * Serialized in RestClient.DATE_FORMAT, so its time zone offset goes with it; a null value
	 * leaves the key out of the body.
	 */
	private Date PreviousAdjustmentDateTime;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.GET_CURRENCY_ADJUSTMENT;
	}

	public Date getPreviousAdjustmentDateTime() {
		return PreviousAdjustmentDateTime;
	}

	public void setPreviousAdjustmentDateTime(Date previousAdjustmentDateTime) {
		PreviousAdjustmentDateTime = previousAdjustmentDateTime;
	}
}
