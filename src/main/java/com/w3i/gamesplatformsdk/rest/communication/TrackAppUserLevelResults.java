package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The answer to a level record: violations only.
 */
public class TrackAppUserLevelResults extends OnlyViolationResults {
}
