package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;

import java.util.Date;
import java.util.List;

/**
 * The currency adjustments made after the asked time, and the time of the latest of them.
 */
public class GetCurrencyAdjustmentResults extends OnlyViolationResults {

	private List<CurrencyAdjustment> Adjustments;
	private Date AdjustmentDateTime;

	public List<CurrencyAdjustment> getAdjustments() {
		return Adjustments;
	}

	public void setAdjustments(List<CurrencyAdjustment> adjustments) {
		Adjustments = adjustments;
	}

	public Date getAdjustmentDateTime() {
		return AdjustmentDateTime;
	}

	public void setAdjustmentDateTime(Date adjustmentDateTime) {
		AdjustmentDateTime = adjustmentDateTime;
	}
}
