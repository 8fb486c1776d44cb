/*
 * Checked exception whose message always comes from a Type constant, so callers raise one of a
 * fixed set of failure kinds and read its text through getMessage. Extra detail rides along in
 * mutable fields: a list of Violation entries, a longer message text and the throwable behind the
 * failure. Each is filled by a setter after construction, and the throwable can also come from the
 * two-argument constructor. Because only the message is passed to super, getCause() stays null and
 * the wrapped throwable is reached only through getOriginalException.
 */
package com.w3i.gamesplatformsdk.exceptions;

import com.w3i.gamesplatformsdk.rest.entities.Violation;

import java.util.List;

public class GamesPlatformException extends Exception {

	private static final long serialVersionUID = 8569020910143257059L;
	/**
	 * Null until setViolations is called; the list is stored by reference exactly as given.
	 */
	private List<Violation> violations;
	/**
	 * Null unless setCompleteMessage is called; neither constructor sets it, and getMessage keeps
	 * returning the Type text.
	 */
	private String completeMessage;
	private Throwable originalException;
	
	/**
	 * Each constant carries the fixed text that the constructors hand to Exception as the message.
	 */
	public enum Type {
		REST_SERVICE_ERR_MSG ("Server communication error."),
		VIOLATION_ERR_MSG ("Bad server request."),
		NO_SESSION_ERR_MSG  ("No active session."),
		DEVICE_IDENT_ERR_MSG ("Device identification error."),
		NO_INTERNET_ERR_MSG("No internet available."),
		INNACTIVE_APP_OR_PUB_ERR_MSG ("Innactive application or publisher."),
		UNKNOWN_ERR_MSG("Unexpected error."),
		NULL_RESULT_MSG("The server response is null."),
		FB_ERROR("An error occurred while trying to login into facebook."),
		FB_GET_FRIENDS_ERROR("An error occurred while trying to get facebook friends."),
		FB_NOT_LOGGED("The user is not logged into facebook."),
		FB_LOGIN_DIALOG_ERROR("A dialog error occurred while trying to login into facebook"),
		FB_LOGIN_CANCELED("User canceled login to facebook"),
		FB_REQUEST_ERROR("An error occurred while trying to send facebook app request."),
		FB_REQUEST_DIALOG_ERROR("A dialog error occurred while trying to send facebook app request"),
		FB_REQUEST_CANCELED("User canceled facebook app request dialog"),
		APP_USER_BALANCE_UPDATE_ERROR ("Can not update the user balance on server."),
		PUSH_NOTIFICATION_TOKEN_MISSING ("Can not find push notification token (GCM registrationId)");
		        
		private String message;
		
		private Type(String msg) {
					message = msg;
			    }
		    
	    public String getMessage() { return message; }

	}
	
	public GamesPlatformException(Type t) {
		super(t.getMessage());
	}
	
	public GamesPlatformException(Type t, Throwable originalException) {
		super(t.getMessage());
		this.originalException = originalException;
	}

	public String getCompleteMessage() {
		return completeMessage;
	}

	public Throwable getOriginalException() {
		return originalException;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public void setCompleteMessage(String completeMessage) {
		this.completeMessage = completeMessage;
	}

	public void setOriginalException(Throwable originalException) {
		this.originalException = originalException;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

}
