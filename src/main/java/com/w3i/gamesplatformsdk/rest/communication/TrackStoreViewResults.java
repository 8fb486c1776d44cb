package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms a tracked store view.
 */
public class TrackStoreViewResults extends OnlyViolationResults {
}
