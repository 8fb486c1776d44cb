package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms a tracked purchase.
 */
public class TrackItemPurchaseResults extends OnlyViolationResults {
}
