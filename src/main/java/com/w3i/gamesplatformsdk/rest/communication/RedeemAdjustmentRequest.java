package com.w3i.gamesplatformsdk.rest.communication;

import java.util.Date;

/**
 * Tells the server that the adjustments up to the given adjustment time were applied.
 */
public class RedeemAdjustmentRequest extends OnlySessionRequest {

	private Date AdjustmentDateTime;

	@Override
	public GamesPlatformApiRest getApiRestType() {
		return GamesPlatformApiRest.PUT_CURRENCY_ADJUSTMENT_REDEEM;
	}

	public Date getAdjustmentDateTime() {
		return AdjustmentDateTime;
	}

	public void setAdjustmentDateTime(Date adjustmentDateTime) {
		AdjustmentDateTime = adjustmentDateTime;
	}
}
