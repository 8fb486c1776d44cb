package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms a tracked item detail view.
 */
public class TrackItemViewDetailResults extends OnlyViolationResults {
}
