package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms a tracked category click.
 */
public class TrackCategoryClickResults extends OnlyViolationResults {
}
