package com.w3i.gamesplatformsdk.rest.communication;

/**
 * 
 * Used for getting the results that confirm a push notification registration
 * 
 */
public class PutPushNotificationTokenResults extends OnlyViolationResults {
}
