package com.w3i.gamesplatformsdk.rest.communication;

/**
 * The id of the session the server opened.
 */
public class CreateSessionResults extends OnlyViolationResults {

	private Long SessionId;

	public Long getSessionId() {
		return SessionId;
	}

	public void setSessionId(Long sessionId) {
		SessionId = sessionId;
	}
}
