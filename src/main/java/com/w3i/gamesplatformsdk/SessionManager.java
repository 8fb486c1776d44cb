package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.device.Device;
import com.w3i.gamesplatformsdk.device.DeviceManager;
import com.w3i.gamesplatformsdk.rest.communication.CreateSessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.CreateSessionResults;
import com.w3i.gamesplatformsdk.rest.communication.EndSessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.entities.UDID;

/**
 * Opens and ends the session with the Games Platform for one app of one publisher, and keeps the
 * id of the open session that every other request carries.
 */
public class SessionManager {

	/** The SDK version sent with each new session. */
	public static final String SDK_VERSION = "1.0";

	private static SessionManager sessionManager;

	private final int applicationId;
	private final int publisherId;
	/** Set by a successful createSession, cleared by a successful endSession. */
	private volatile Long currentSession;

	private SessionManager(int app, int publisher) {
		applicationId = app;
		publisherId = publisher;
	}

	public static synchronized void createInstance(int app, int publisher) {
		if (sessionManager == null) {
			sessionManager = new SessionManager(app, publisher);
		}
	}

	public static synchronized void destroyInstance() {
		sessionManager = null;
	}

	public static SessionManager getInstance() {
		return sessionManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public boolean isInSession() {
		return currentSession != null;
	}

	public Long getCurrentSession() {
		return currentSession;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public int getPublisherId() {
		return publisherId;
	}

	/**
	 * Opens a session, telling the server the device, the app, the SDK version, the GCM
	 * registration id and the previous session (id and end time) stored by endSession.
	 */
	public void createSession(final GamesPlatformListener listener) {
		try {
			Device device = DeviceManager.getInstance().getDevice();
			PreferencesManager preferences = PreferencesManager.getInstance();
			CreateSessionRequest request = new CreateSessionRequest();
			request.setAppId(applicationId);
			request.setPublisherId(publisherId);
			request.setUDID(device.getAndroidId());
			request.addUDIDsTypeValue(UDID.ANDROID_ID, device.getAndroidId());
			request.setDeviceGenerationInfo(device.getDeviceName());
			request.setOSVersion(device.getOSVersion());
			request.setAppVersion(device.getAppVersion());
			request.setIsJailbroken(device.isRooted());
			request.setIsOnCellular(device.isOnCellular());
			request.setPublisherSdkVersion(SDK_VERSION);
			// 0 means no session was ended on this device yet
			if (preferences.getPreviousSessionId() > 0) {
				request.setPreviousSessionId(preferences.getPreviousSessionId());
				request.setPreviousSessionEndTimeUtc(Utils.convertFromLong(preferences.getPreviousSessionClosedTime()));
			}
			String registrationId = preferences.getGCMRegistrationId();
			request.setGCMRegistrationId(Utils.isEmpty(registrationId) ? null : registrationId);
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					createSessionCompleted(result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.createSessionCompleted(false, 0, e);
		}
	}

	private void createSessionCompleted(GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		long id = 0;
		if (exception == null) {
			currentSession = ((CreateSessionResults) result).getSessionId();
			id = currentSession;
		}
		if (listener != null)
			listener.createSessionCompleted(exception == null, id, exception);
	}

	/**
	 * Ends the open session; on success its id and the close time are stored for the next
	 * createSession, and the SDK is no longer in session.
	 */
	public void endSession(final GamesPlatformListener listener) {
		try {
			EndSessionRequest request = new EndSessionRequest();
			request.setSession(currentSession);
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					endSessionCompleted((EndSessionRequest) request, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.endSessionCompleted(false, e);
		}
	}

	private void endSessionCompleted(EndSessionRequest request, Throwable exception, GamesPlatformListener listener) {
		if (exception == null) {
			PreferencesManager.getInstance().storePreviousSessionId(request.getSession());
			PreferencesManager.getInstance().storePreviousSessionClosedTime(System.currentTimeMillis());
			if (request.getSession().equals(currentSession))
				currentSession = null;
		}
		if (listener != null)
			listener.endSessionCompleted(exception == null, exception);
	}
}
