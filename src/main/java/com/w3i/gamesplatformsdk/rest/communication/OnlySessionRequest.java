/*
 * Base request that carries the session id that RestClient serializes as SessionId.
 */
package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Base of every request that needs an open session; GamesPlatformTask attaches the current one.
 */
public abstract class OnlySessionRequest implements GamesPlatformRequest {

	protected Long SessionId;

	public Long getSession() {
		return SessionId;
	}

	public void setSession(Long session) {
		SessionId = session;
	}

	/**
	 * Equality and the hash rest only on SessionId, so requests of different subclasses with the
	 * same session compare equal; the hash is 31 plus the id's hash, or 31 when the id is null.
	 */
	@Override
	public int hashCode() {
		return 31 + ((SessionId == null) ? 0 : SessionId.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof OnlySessionRequest))
			return false;
		OnlySessionRequest other = (OnlySessionRequest) obj;
		return (SessionId == null) ? other.SessionId == null : SessionId.equals(other.SessionId);
	}
}
