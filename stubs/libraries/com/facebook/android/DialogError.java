/*
 * STAND-IN for the Facebook client library's DialogError: a dialog of the social service that
 * could not be shown. The service itself can't be had here.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
