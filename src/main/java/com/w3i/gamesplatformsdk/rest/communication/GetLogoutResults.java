package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The answer to a logout: violations only.
 */
public class GetLogoutResults extends OnlyViolationResults {
}
