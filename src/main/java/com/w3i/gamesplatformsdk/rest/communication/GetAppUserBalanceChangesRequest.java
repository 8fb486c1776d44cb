package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for requesting the latest changes on the user balance.
 * 
 */
public class GetAppUserBalanceChangesRequest extends SSLSessionRequest {

    /**
     * How many of the latest changes to return.
     */
    private Integer LastNumberOfChanges;

    @Override
    public GamesPlatformApiRest getApiRestType() {
        return GamesPlatformApiRest.GET_APP_USER_BALANCE_CHANGES;
    }

    public Integer getLastNumberOfChanges() {
        return LastNumberOfChanges;
    }

    public void setLastNumberOfChanges(Integer lastNumberOfChanges) {
        LastNumberOfChanges = lastNumberOfChanges;
    }
}
