package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms a tracked item click.
 */
public class TrackItemClickResults extends OnlyViolationResults {
}
