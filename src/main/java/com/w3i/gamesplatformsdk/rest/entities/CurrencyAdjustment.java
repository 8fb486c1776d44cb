package com.w3i.gamesplatformsdk.rest.entities;

/**
 * An amount the publisher credits (or debits) to a currency of the app user's balance.
 * equals and hashCode cover every field, since lists of it are compared by Utils.areEquals.
 */
public class CurrencyAdjustment {

	private Long CurrencyId;
	private String AlternateCurrencyId;
	private Double Amount;

	public Long getCurrencyId() {
		return CurrencyId;
	}

	public String getAlternateCurrencyId() {
		return AlternateCurrencyId;
	}

	public Double getAmount() {
		return Amount;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CurrencyId == null) ? 0 : CurrencyId.hashCode());
		result = prime * result + ((AlternateCurrencyId == null) ? 0 : AlternateCurrencyId.hashCode());
		result = prime * result + ((Amount == null) ? 0 : Amount.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CurrencyAdjustment))
			return false;
		CurrencyAdjustment other = (CurrencyAdjustment) obj;
		return same(CurrencyId, other.CurrencyId) && same(AlternateCurrencyId, other.AlternateCurrencyId)
				&& same(Amount, other.Amount);
	}

	private static boolean same(Object a, Object b) {
		return (a == null) ? b == null : a.equals(b);
	}
}
