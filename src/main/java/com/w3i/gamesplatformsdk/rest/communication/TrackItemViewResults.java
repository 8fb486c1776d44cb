package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms tracked item views.
 */
public class TrackItemViewResults extends OnlyViolationResults {
}
