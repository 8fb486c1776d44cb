/*
 * Holds one rule break as a property name and a message. Equality and hashing both go through the
 * "name: message" text of toString, so violations with the same text are equal and hash alike.
 */
package com.w3i.gamesplatformsdk.rest.entities;

/**
 * A rule the server found broken by a request: which field, and why.
 */
public class Violation {

	private String PropertyName;
	private String Message;

	public Violation() {
	}

	public Violation(String propertyName, String message) {
		PropertyName = propertyName;
		Message = message;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public String getMessage() {
		return Message;
	}

	@Override
	public String toString() {
		return PropertyName + ": " + Message;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof Violation) && toString().equals(obj.toString());
	}
}
