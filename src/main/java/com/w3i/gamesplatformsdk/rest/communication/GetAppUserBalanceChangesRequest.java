package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for requesting the latest changes on the user balance.
 * 
 */
public class GetAppUserBalanceChangesRequest extends OnlySessionRequest implements SSLRequest {

    /**
     * Attribute for header in request
     */
    private transient String header;
    /**
     * Value of header in request
     */
    private transient String headerValue;

    /**
     * How many of the latest changes to return.
     */
    private Integer LastNumberOfChanges;

    @Override
    public GamesPlatformApiRest getApiRestType() {
        return GamesPlatformApiRest.GET_APP_USER_BALANCE_CHANGES;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public String getHeaderValue() {
        return headerValue;
    }

    @Override
    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public Integer getLastNumberOfChanges() {
        return LastNumberOfChanges;
    }

    public void setLastNumberOfChanges(Integer lastNumberOfChanges) {
        LastNumberOfChanges = lastNumberOfChanges;
    }
}
