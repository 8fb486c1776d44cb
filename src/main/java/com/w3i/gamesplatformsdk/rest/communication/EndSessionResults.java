package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Confirms an ended session.
 */
public class EndSessionResults extends OnlyViolationResults {
}
