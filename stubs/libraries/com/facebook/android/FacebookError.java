/*
 * STAND-IN for the Facebook client library's FacebookError: an error answer of the social
 * service, which can't be had here.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
