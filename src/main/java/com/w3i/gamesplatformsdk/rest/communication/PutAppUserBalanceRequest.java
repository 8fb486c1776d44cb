package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.ReportedBalance;

import java.util.Date;
import java.util.List;

/**
 * 
 * Used for requesting a change on the user balance.
 * 
 */
public class PutAppUserBalanceRequest extends OnlySessionRequest implements SSLRequest {

    /**
     * Attribute for header in request
     */
    private transient String header;
    /**
     * Value of header in request
     */
    private transient String headerValue;

    /**
     * Updates with the current balance from the game.
     */
    private List<ReportedBalance>   ReportedBalance;
    /**
     * Adjustment records to perform.
     */
    private List<BalanceChange> BalanceChanges;
    /**
     * The DateTimeUTC corresponding to the game update.
     */
    private Date UpdatedTimeUTC;

    /* (non-Javadoc)
     * @see com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest#getApiRestType()
     */
    @Override
    public GamesPlatformApiRest getApiRestType() {
        // This request always goes to the PutV2 balance path.
        return GamesPlatformApiRest.PUT_APP_USER_BALANCE;
    }

    /**
     * Returns the header to be contained on the API
     * @return header
     */
    @Override
    public String getHeader() {
        // header and headerValue are transient and are left out of equals() and hashCode(). Two
        // requests that differ only in these fields compare equal.
        return header;
    }

    /**
     * Returns the value of the header
     * @return headerValue
     */
    @Override
    public String getHeaderValue() {
        return headerValue;
    }

    /**
     * Sets the header
     * @param header Header value
     */
    @Override
    public void setHeader(String header) {
        // These setters fulfil the SSLRequest contract. Nothing in this class gives header a value
        // until they are called.
        this.header = header;
    }

    /**
     * Sets the value of the header
     * @param headerValue Header value
     */
    @Override
    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public List<ReportedBalance> getReportedBalance() {
        return ReportedBalance;
    }

    public List<BalanceChange> getBalanceChanges() {
        return BalanceChanges;
    }

    public Date getUpdatedTimeUTC() {
        return UpdatedTimeUTC;
    }

    /**
     * The list is stored as given, not copied. Later changes to the caller's list show up in this
     * request and in its hashCode().
     */
    public void setReportedBalance(List<ReportedBalance> reportedBalance) {
        ReportedBalance = reportedBalance;
    }

    public void setBalanceChanges(List<BalanceChange> balanceChanges) {
        BalanceChanges = balanceChanges;
    }

    public void setUpdatedTimeUTC(Date updatedTimeUTC) {
        UpdatedTimeUTC = updatedTimeUTC;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((BalanceChanges == null) ? 0 : BalanceChanges.hashCode());
        result = prime * result + ((ReportedBalance == null) ? 0 : ReportedBalance.hashCode());
        // Date is mutable. Changing UpdatedTimeUTC after the request is put in a hash-based
        // collection changes its hash, and the collection may then fail to find it.
        result = prime * result + ((UpdatedTimeUTC == null) ? 0 : UpdatedTimeUTC.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The inherited session fields must match before the balance fields are compared.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof PutAppUserBalanceRequest))
            return false;
        PutAppUserBalanceRequest other = (PutAppUserBalanceRequest) obj;
        // A null list equals only another null list. An empty list is not treated as equal to
        // null.
        if (BalanceChanges == null) {
            if (other.BalanceChanges != null)
                return false;
        } else if (!Utils.areEquals(BalanceChanges, other.BalanceChanges))
            return false;
        if (ReportedBalance == null) {
            if (other.ReportedBalance != null)
                return false;
        } else if (!Utils.areEquals(ReportedBalance, other.ReportedBalance))
            return false;
        if (UpdatedTimeUTC == null) {
            if (other.UpdatedTimeUTC != null)
                return false;
        } else if (!UpdatedTimeUTC.equals(other.UpdatedTimeUTC))
            return false;
        return true;
    }

}
