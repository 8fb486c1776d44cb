package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;

import java.util.List;

/**
 * 
 * Used for getting the results from a request to obtain the latest user balance changes
 * 
 */
public class GetAppUserBalanceChangesResults extends OnlyViolationResults {

    /**
     * The latest balance changes of the user.
     */
    private List<BalanceChange> LastBalanceChanges;

    public List<BalanceChange> getLastBalanceChanges() {
        return LastBalanceChanges;
    }

    public void setLastBalanceChanges(List<BalanceChange> lastBalanceChanges) {
        LastBalanceChanges = lastBalanceChanges;
    }
}
