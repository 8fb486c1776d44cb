/*
 * Holds one currency's amount for a balance report. equals and hashCode go by both fields, and a
 * null field matches only a null field, so equal reports also hash alike.
 */
package com.w3i.gamesplatformsdk.rest.entities;

/**
 * The balance of one currency as the game reports it to the backend.
 */
public class ReportedBalance {

	private Long CurrencyId;
	private Double Amount;

	public Long getCurrencyId() {
		return CurrencyId;
	}

	public Double getAmount() {
		return Amount;
	}

	public void setCurrencyId(Long currencyId) {
		CurrencyId = currencyId;
	}

	public void setAmount(Double amount) {
		Amount = amount;
	}

	/**
	 * Folds Amount first and then CurrencyId, counting a null field as 0; with both fields null
	 * the result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Amount == null) ? 0 : Amount.hashCode());
		result = prime * result + ((CurrencyId == null) ? 0 : CurrencyId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ReportedBalance))
			return false;
		ReportedBalance other = (ReportedBalance) obj;
		if (Amount == null) {
			if (other.Amount != null)
				return false;
		} else if (!Amount.equals(other.Amount))
			return false;
		if (CurrencyId == null) {
			if (other.CurrencyId != null)
				return false;
		} else if (!CurrencyId.equals(other.CurrencyId))
			return false;
		return true;
	}
}
