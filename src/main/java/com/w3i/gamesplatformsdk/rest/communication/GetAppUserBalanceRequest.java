package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for requesting the user balance; the user is the one the auth token names.
 * 
 */
public class GetAppUserBalanceRequest extends OnlySessionRequest implements SSLRequest {

    /**
     * Attribute for header in request
     */
    private transient String header;
    /**
     * Value of header in request
     */
    private transient String headerValue;

    @Override
    public GamesPlatformApiRest getApiRestType() {
        return GamesPlatformApiRest.GET_APP_USER_BALANCE;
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
}
