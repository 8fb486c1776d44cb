/*
 * Holds the reply to a balance query: the user id, one AppUserBalance per currency and a list of
 * currency adjustments, on top of what OnlyViolationResults carries. The class has only getters,
 * so its fields are filled elsewhere. Its equals and hashCode first defer to the parent, then fold
 * in the three fields.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;

import java.util.List;

/**
 * 
 * Used for getting the results from a request to obtain the user balance
 * 
 */
public class GetAppUserBalanceResults extends OnlyViolationResults {

    /**
     * App user Id
     */
    private Long AppUserId;
    /**
     * List of app's currency balances listed for the user.
     */
    private List<AppUserBalance> AppUserBalance;
    /**
     * List of CurrencyAdjustment for the app.
     */
    private List<CurrencyAdjustment> AppUserCurrencyAdjustment;

    public Long getAppUserId() {
        return AppUserId;
    }

    public List<AppUserBalance> getAppUserBalance() {
        return AppUserBalance;
    }

    public List<CurrencyAdjustment> getAppUserCurrencyAdjustment() {
        return AppUserCurrencyAdjustment;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the parent's hash, so parent state counts as well. With all three fields
        // null, the result is 31 × 31 × 31 × h = 29791 × h, where h is the parent hash. Overflow
        // wraps silently.
        int result = super.hashCode();
        result = prime * result + ((AppUserBalance == null) ? 0 : AppUserBalance.hashCode());
        result = prime * result + ((AppUserCurrencyAdjustment == null) ? 0 : AppUserCurrencyAdjustment.hashCode());
        result = prime * result + ((AppUserId == null) ? 0 : AppUserId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent must judge the objects equal before any field here is compared.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof GetAppUserBalanceResults))
            return false;
        GetAppUserBalanceResults other = (GetAppUserBalanceResults) obj;
        if (AppUserBalance == null) {
            if (other.AppUserBalance != null)
                return false;
        } else if (!Utils.areEquals(AppUserBalance, other.AppUserBalance))
            return false;
        if (AppUserCurrencyAdjustment == null) {
            if (other.AppUserCurrencyAdjustment != null)
                return false;
        } else if (!Utils.areEquals(AppUserCurrencyAdjustment, other.AppUserCurrencyAdjustment))
            return false;
        if (AppUserId == null) {
            if (other.AppUserId != null)
                return false;
        } else if (!AppUserId.equals(other.AppUserId))
            return false;
        return true;
    }
}
