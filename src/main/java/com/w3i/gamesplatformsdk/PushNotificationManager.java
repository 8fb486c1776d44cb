package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.PutPushNotificationTokenRequest;

/**
 * The is the class in charge of managing push notifications
 * 
 */
public class PushNotificationManager {
	
	/**
	 * Holds the single instance. It is null before createInstance and after destroyInstance.
	 */
	private static PushNotificationManager pushNotificationManager;
	
	private PushNotificationManager() {
		// Singleton. Not accessible
	}
	
	public static synchronized void createInstance() {
		if (pushNotificationManager == null) {
			pushNotificationManager = new PushNotificationManager();
		}
	}

	/**
	 * This will release all resources and allow this Singleton to be recreated
	 */
	public static synchronized void destroyInstance() {
		if (pushNotificationManager != null) {
			pushNotificationManager = null;
		}
	}

	/**
	 * Returns null until createInstance has been called.
	 */
	public static PushNotificationManager getInstance() {
		return pushNotificationManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Stores a push notification token on the server
	 * 
	 * @param listener the listener that will be notified upon completion
	 */
	public void storePushNotificationToken(final GamesPlatformListener listener) {
		// Any failure before the task is queued, including the missing token below, is reported to
		// the listener as false. With a null listener the failure is dropped.
		try {
			PutPushNotificationTokenRequest request = new PutPushNotificationTokenRequest();
			
			String pushToken = PreferencesManager.getInstance().getGCMRegistrationId();
			// The stored id reads as the default when none was saved, so this means no
			// registration id is available.
			if(pushToken.equals("")){
				throw new GamesPlatformException(
						GamesPlatformException.Type.PUSH_NOTIFICATION_TOKEN_MISSING);			
			}		
			request.setPushNotificationToken(pushToken);
			
			request.setSession(SessionManager.getInstance().getCurrentSession());
			
			// The request runs later through the task manager. The outcome reaches the listener
			// from taskFinished, not from this method.
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(
						final GamesPlatformRequest gamesPlatformRequest,
						final GamesPlatformResults gamesPlatformResult,
						final Throwable exception) {

					storePushNotificationTokenCompleted(gamesPlatformRequest,
							gamesPlatformResult, exception, listener);

				}
			});
		} catch (Exception e) {
			if (listener != null) {
				listener.storePushNotificationTokenCompleted(false, e);
			}
		}
	}

	/**
	 * Called when a push notification token store operation has completed
	 * 
	 * @param gamesPlatformRequest
	 *            the request that was finished
	 * @param gamesPlatformResult
	 *            the result of the communication
	 * @param exception
	 *            in case of exceptions they are passed back
	 * @param pushNotificationTokenListener
	 *            the listener to call upon completion
	 */
	private void storePushNotificationTokenCompleted(
			GamesPlatformRequest gamesPlatformRequest,
			GamesPlatformResults gamesPlatformResult, Throwable exception,
			GamesPlatformListener pushNotificationTokenListener) {
		
		if (pushNotificationTokenListener != null) {
			// Success means only that no exception came back. The results object is not inspected.
			pushNotificationTokenListener.storePushNotificationTokenCompleted(exception == null,
					exception);
		}
	}
}
