package com.w3i.gamesplatformsdk.rest.entities;

import java.util.Date;

/**
 * 
 * class that defines the currency balance for the user
 * 
 */
public class AppUserBalance {
	/**
	 * Currency identifier
	 */
	private Long CurrencyId;
	
	/**
	 * The current definitive balance for the user.
	 */
	private Double CurrentBalance;
	
	/**
	 * The update time as reported by the app publisher, if any.
	 */
	private Date ReportedUpdateTimeUTC;
	
	/**
	 * Get the identifier of currency
	 * @return identifier
	 */
	public Long getCurrencyId() {
		return CurrencyId;
	}
	
	/**
	 * Get the currency balance for the user
	 * @return currency balance
	 */
	public Double getCurrentBalance() {
		// This returns a boxed value that may be null. Unboxing it to double without a check
		// throws NullPointerException.
		return CurrentBalance;
	}

	/**
	 * Get the update time as reported by the app publisher
	 * @return update time
	 */
	public Date getReportedUpdateTimeUTC() {
		return ReportedUpdateTimeUTC;
	}

	/**
	 * Set the currency identifier
	 * @param CurrencyId identifier
	 */
	public void setCurrencyId(Long CurrencyId) {
		this.CurrencyId = CurrencyId;
	}

	/**
	 * Set the currency balance for the user
	 * @param CurrentBalance currency balance
	 */
	public void setCurrentBalance(Double CurrentBalance) {
		this.CurrentBalance = CurrentBalance;
	}

	/**
	 * Set the update time as reported by the app publisher
	 * @param ReportedUpdateTimeUTC update time
	 */
	public void setReportedUpdateTimeUTC(Date ReportedUpdateTimeUTC) {
		this.ReportedUpdateTimeUTC = ReportedUpdateTimeUTC;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CurrencyId == null) ? 0 : CurrencyId.hashCode());
		// Double.hashCode() and Double.equals() work on the bit pattern. So 0.0 and -0.0 are
		// unequal, while NaN equals NaN.
		result = prime * result + ((CurrentBalance == null) ? 0 : CurrentBalance.hashCode());
		result = prime * result + ((ReportedUpdateTimeUTC == null) ? 0 : ReportedUpdateTimeUTC.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The null check above is covered by instanceof too. instanceof also lets a subclass
		// instance compare equal.
		if (!(obj instanceof AppUserBalance))
			return false;
		AppUserBalance other = (AppUserBalance) obj;
		if (CurrencyId == null) {
			if (other.CurrencyId != null)
				return false;
		} else if (!CurrencyId.equals(other.CurrencyId))
			return false;
		// A null balance equals only another null balance, never 0.0.
		if (CurrentBalance == null) {
			if (other.CurrentBalance != null)
				return false;
		} else if (!CurrentBalance.equals(other.CurrentBalance))
			return false;
		if (ReportedUpdateTimeUTC == null) {
			if (other.ReportedUpdateTimeUTC != null)
				return false;
		} else if (!ReportedUpdateTimeUTC.equals(other.ReportedUpdateTimeUTC))
			return false;
		return true;
	}
	
}
