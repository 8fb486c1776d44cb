package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The answer of CreateAppUserFacebookRequest2: the upgraded app user.
 */
public class CreateAppUserFacebookResults2 extends CreateAppUserFacebookResults {
}
