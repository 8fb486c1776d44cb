package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The answer to a data store: violations only.
 */
public class PutAppUserDataResults extends OnlyViolationResults {
}
