package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserDataRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserDataResults;
import com.w3i.gamesplatformsdk.rest.communication.PutAppUserDataRequest;

/**
 * Manager of the data the Games Platform keeps for the logged-in app user; both calls send the
 * login's auth token as the Authorization header.
 */
public class UserDataManager {
	private static UserDataManager userDataManager;

	private UserDataManager() {
	}

	public static synchronized void createInstance() {
		if (userDataManager == null) {
			userDataManager = new UserDataManager();
		}
	}

	public static synchronized void destroyInstance() {
		userDataManager = null;
	}

	public static UserDataManager getInstance() {
		return userDataManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Gets the data stored for the app user.
	 *
	 * @param listener called with the data when the request completes.
	 */
	public void getAppUserData(final GamesPlatformListener listener) {
		try {
			GetAppUserDataRequest request = new GetAppUserDataRequest();
			request.setHeader("Authorization");
			request.setHeaderValue(LoginManager.getInstance().getAuthToken());
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					if (listener != null)
						listener.getAppUserDataCompleted(exception == null, exception, exception == null ? ((GetAppUserDataResults) result).getData() : null);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.getAppUserDataCompleted(false, e, null);
		}
	}

	/**
	 * Stores the data for the app user, in place of what was stored before.
	 */
	public void storeAppUserData(String dataValue, final GamesPlatformListener listener) {
		try {
			PutAppUserDataRequest request = new PutAppUserDataRequest();
			request.setData(dataValue);
			request.setHeader("Authorization");
			request.setHeaderValue(LoginManager.getInstance().getAuthToken());
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					if (listener != null)
						listener.storeAppUserDataCompleted(exception == null, exception);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.storeAppUserDataCompleted(false, e);
		}
	}
}
