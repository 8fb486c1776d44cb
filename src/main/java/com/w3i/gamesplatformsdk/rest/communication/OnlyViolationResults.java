/*
 * Base results class whose Violations list Gson fills from the answer's key of that name.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.entities.Violation;

import java.util.List;

/**
 * Base of every results class: the violations the server found, if any.
 */
public class OnlyViolationResults implements GamesPlatformResults {

	protected List<Violation> Violations;

	@Override
	public List<Violation> getViolations() {
		return Violations;
	}

	public void setViolations(List<Violation> violations) {
		Violations = violations;
	}

	/**
	 * The hash is 31 plus the list's hash, or 31 when the list is null.
	 */
	@Override
	public int hashCode() {
		return 31 + ((Violations == null) ? 0 : Violations.hashCode());
	}

	/**
	 * Compares the lists element by element through Utils.areEquals, which keeps this consistent
	 * with hashCode; the fields of subclasses are not compared, so results that differ only in
	 * their data compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof OnlyViolationResults))
			return false;
		OnlyViolationResults other = (OnlyViolationResults) obj;
		return (Violations == null) ? other.Violations == null : Utils.areEquals(Violations, other.Violations);
	}
}
