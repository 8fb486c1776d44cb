package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for getting the results that confirm a change on the user balance
 * 
 */
public class PutAppUserBalanceResults extends OnlyViolationResults {
}
