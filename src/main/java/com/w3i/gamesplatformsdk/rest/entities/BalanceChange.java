/*
 * Records a single balance adjustment, made up of an amount, a description, a user id and a
 * currency id. PutAppUserBalanceRequest sends a list of these objects in its BalanceChanges field.
 * Equality and hashing use all four fields, so two changes with identical values count as the
 * same.
 */
package com.w3i.gamesplatformsdk.rest.entities;

/**
 * 
 * class that defines a change on users balance
 * 
 */
public class BalanceChange {
	private Double Amount;
	private String Description;
	private Long AppUserId;
	private Long CurrencyId;

	public Double getAmount() {
		return Amount;
	}

	public String getDescription() {
		return Description;
	}

	public Long getAppUserId() {
		return AppUserId;
	}

	public Long getCurrencyId() {
		return CurrencyId;
	}

	public void setAmount(Double amount) {
		Amount = amount;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setAppUserId(Long appUserId) {
		AppUserId = appUserId;
	}

	public void setCurrencyId(Long currencyId) {
		CurrencyId = currencyId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// With all four fields null, each step multiplies by 31 and adds 0, giving 31⁴ = 923521.
		int result = 1;
		result = prime * result + ((Amount == null) ? 0 : Amount.hashCode());
		result = prime * result + ((AppUserId == null) ? 0 : AppUserId.hashCode());
		result = prime * result + ((CurrencyId == null) ? 0 : CurrencyId.hashCode());
		result = prime * result + ((Description == null) ? 0 : Description.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof BalanceChange))
			return false;
		BalanceChange other = (BalanceChange) obj;
		// A null field equals only another null field.
		if (Amount == null) {
			if (other.Amount != null)
				return false;
		} else if (!Amount.equals(other.Amount))
			return false;
		if (AppUserId == null) {
			if (other.AppUserId != null)
				return false;
		} else if (!AppUserId.equals(other.AppUserId))
			return false;
		if (CurrencyId == null) {
			if (other.CurrencyId != null)
				return false;
		} else if (!CurrencyId.equals(other.CurrencyId))
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		return true;
	}
}
