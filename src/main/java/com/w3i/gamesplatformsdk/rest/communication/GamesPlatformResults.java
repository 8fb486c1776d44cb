package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.Violation;

import java.util.List;

/**
 * The answer of a REST API; a non-empty violations list means the call failed.
 */
public interface GamesPlatformResults {

	public List<Violation> getViolations();
}
