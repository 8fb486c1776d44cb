package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms a redeemed adjustment.
 */
public class RedeemAdjustmentResults extends OnlyViolationResults {
}
