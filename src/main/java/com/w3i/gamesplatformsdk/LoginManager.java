package com.w3i.gamesplatformsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException.Type;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserFacebookRequest;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserFacebookRequest2;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserFacebookResults;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserHMACRequest;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserHMACResults;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.GetLogoutRequest;
import com.w3i.gamesplatformsdk.rest.communication.LoginFacebookRequest;
import com.w3i.gamesplatformsdk.rest.communication.LoginFacebookResults;
import com.w3i.gamesplatformsdk.rest.communication.LoginHMACRequest;
import com.w3i.gamesplatformsdk.rest.communication.LoginHMACResults;
import com.w3i.gamesplatformsdk.rest.communication.OnlySessionRequest;

import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Manager of the app user's logins: HMAC (a private key the server gives) and Facebook (a token
 * of the Facebook client), and the auth token a login brings, which user calls send in their
 * Authorization header.
 */
public class LoginManager {
	/** Login types kept in PreferencesManager; its default 0 means none. */
	public static final int LOGIN_TYPE_HMAC = 1;
	public static final int LOGIN_TYPE_FACEBOOK = 2;

	private static final String HMAC_ALGORITHM = "HmacSHA256";

	/** The three Facebook calls, which share the sign-in. */
	private static final int FB_CREATE = 0;
	private static final int FB_UPGRADE = 1;
	private static final int FB_LOGIN = 2;

	private static LoginManager loginManager;

	/** The auth token of the last login; null before it and after logout. */
	private String authToken;
	/** The Facebook client, built with the app id of the first Facebook call. */
	private Facebook facebook;

	private LoginManager() {
	}

	public static synchronized void createInstance() {
		if (loginManager == null) {
			loginManager = new LoginManager();
		}
	}

	public static synchronized void destroyInstance() {
		if (loginManager != null) {
			loginManager.authToken = null;
			loginManager.facebook = null;
			loginManager = null;
		}
	}

	public static LoginManager getInstance() {
		return loginManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public String getAuthToken() {
		return authToken;
	}

	/**
	 * Asks the server for a new app user; its id and private key are stored with login type HMAC.
	 */
	public void createHMACLogin(final GamesPlatformListener listener) {
		try {
			CreateAppUserHMACRequest request = new CreateAppUserHMACRequest();
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					createHMACLoginCompleted(result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.createHMACLoginCompleted(false, e, null, null);
		}
	}

	private void createHMACLoginCompleted(GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		Long appUserId = null;
		String privateKey = null;
		if (exception == null) {
			appUserId = ((CreateAppUserHMACResults) result).getAppUserId();
			privateKey = ((CreateAppUserHMACResults) result).getPrivateKey();
			PreferencesManager.getInstance().storeAppUserId(appUserId);
			PreferencesManager.getInstance().storeHMACPrivateKey(privateKey);
			PreferencesManager.getInstance().storeLoginType(LOGIN_TYPE_HMAC);
		}
		if (listener != null)
			listener.createHMACLoginCompleted(exception == null, exception, appUserId, privateKey);
	}

	/**
	 * Logs the stored HMAC user in: the request proves the stored private key with an HMAC of its
	 * fields (see LoginHMACRequest). A missing key fails here, a wrong one at the server.
	 */
	public void loginHMAC(final GamesPlatformListener listener) {
		try {
			LoginHMACRequest request = new LoginHMACRequest();
			request.setAppUserId(PreferencesManager.getInstance().getAppUserId());
			request.setTimestamp(new Date());
			Mac mac = Mac.getInstance(HMAC_ALGORITHM);
			mac.init(new SecretKeySpec(PreferencesManager.getInstance().getHMACPrivateKey().getBytes("UTF-8"), HMAC_ALGORITHM));
			byte[] hmac = mac.doFinal((request.getAppUserId() + ":" + request.getTimestamp().getTime()).getBytes("UTF-8"));
			request.setHMAC(Base64.encodeToString(hmac, Base64.NO_WRAP));
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					if (exception == null)
						authToken = ((LoginHMACResults) result).getAuthToken();
					if (listener != null)
						listener.loginHMACCompleted(exception == null, exception, exception == null ? authToken : null);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.loginHMACCompleted(false, e, null);
		}
	}

	/** Signs in at Facebook and ties its token to a new app user. */
	public void createFacebookLogin(Activity activity, String applicationId, GamesPlatformListener listener) {
		signInToFacebook(activity, applicationId, FB_CREATE, listener);
	}

	/** Signs in at Facebook and ties its token to the app user logged in now, whose login becomes Facebook. */
	public void upgradeToFacebookLogin(Activity activity, String applicationId, GamesPlatformListener listener) {
		signInToFacebook(activity, applicationId, FB_UPGRADE, listener);
	}

	/** Signs in at Facebook and logs in the app user its token is tied to. */
	public void loginFacebook(Activity activity, String applicationId, GamesPlatformListener listener) {
		signInToFacebook(activity, applicationId, FB_LOGIN, listener);
	}

	/*
	 * A stored token that is still valid is used as it is; otherwise the client's sign-in dialog
	 * runs and its token and expiry are stored. Then the call's request is sent. The client calls
	 * back on another thread, so the rest runs on the activity's UI thread.
	 */
	private void signInToFacebook(final Activity activity, String applicationId, final int call, final GamesPlatformListener listener) {
		try {
			if (facebook == null) {
				facebook = new Facebook(applicationId);
			}
			String accessToken = PreferencesManager.getInstance().getAccessToken();
			if (!Utils.isEmpty(accessToken)) {
				facebook.setAccessToken(accessToken);
				facebook.setAccessExpires(PreferencesManager.getInstance().getAccessTokenExpires());
			}
			if (facebook.isSessionValid()) {
				sendFacebookRequest(call, listener);
				return;
			}
			facebook.authorize(activity, new DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PreferencesManager.getInstance().storeAccessToken(facebook.getAccessToken());
							PreferencesManager.getInstance().storeAccessTokenExpires(facebook.getAccessExpires());
							sendFacebookRequest(call, listener);
						}
					});
				}

				@Override
				public void onFacebookError(FacebookError e) {
					failed(new GamesPlatformException(Type.FB_ERROR, e));
				}

				@Override
				public void onError(DialogError e) {
					failed(new GamesPlatformException(Type.FB_LOGIN_DIALOG_ERROR, e));
				}

				@Override
				public void onCancel() {
					failed(new GamesPlatformException(Type.FB_LOGIN_CANCELED));
				}

				private void failed(final Throwable exception) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							facebookCompleted(call, null, exception, listener);
						}
					});
				}
			});
		} catch (Exception e) {
			facebookCompleted(call, null, e, listener);
		}
	}

	private void sendFacebookRequest(final int call, final GamesPlatformListener listener) {
		try {
			String accessToken = PreferencesManager.getInstance().getAccessToken();
			OnlySessionRequest request;
			if (call == FB_LOGIN) {
				LoginFacebookRequest login = new LoginFacebookRequest();
				login.setFacebookAccessToken(accessToken);
				request = login;
			} else {
				CreateAppUserFacebookRequest create = (call == FB_CREATE) ? new CreateAppUserFacebookRequest() : new CreateAppUserFacebookRequest2();
				create.setFacebookAccessToken(accessToken);
				if (call == FB_UPGRADE) {
					// The server upgrades the app user whose auth token this is.
					create.setHeader("Authorization");
					create.setHeaderValue(authToken);
				}
				request = create;
			}
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					facebookCompleted(call, result, exception, listener);
				}
			});
		} catch (Exception e) {
			facebookCompleted(call, null, e, listener);
		}
	}

	/*
	 * Completion handler of the three Facebook calls: a login keeps the auth token; a create or
	 * upgrade stores the app user id with login type Facebook.
	 */
	private void facebookCompleted(int call, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		boolean success = exception == null;
		if (call == FB_LOGIN) {
			if (success)
				authToken = ((LoginFacebookResults) result).getAuthToken();
			if (listener != null)
				listener.loginFacebookCompleted(success, exception, success ? authToken : null);
			return;
		}
		Long appUserId = null;
		if (success) {
			appUserId = ((CreateAppUserFacebookResults) result).getAppUserId();
			PreferencesManager.getInstance().storeAppUserId(appUserId);
			PreferencesManager.getInstance().storeLoginType(LOGIN_TYPE_FACEBOOK);
		}
		if (listener == null)
			return;
		if (call == FB_CREATE)
			listener.createFacebookLoginCompleted(success, exception, appUserId);
		else
			listener.upgradeFacebookLoginCompleted(success, exception, appUserId);
	}

	/**
	 * Ends the auth token at the server; then the stored login of the current type and the token
	 * are cleared.
	 */
	public void logout(final GamesPlatformListener listener) {
		try {
			GetLogoutRequest request = new GetLogoutRequest();
			request.setHeader("Authorization");
			request.setHeaderValue(authToken);
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					logoutCompleted(exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.logoutCompleted(false, e);
		}
	}

	private void logoutCompleted(Throwable exception, GamesPlatformListener listener) {
		if (exception == null) {
			if (PreferencesManager.getInstance().getLoginType() == LOGIN_TYPE_FACEBOOK) {
				PreferencesManager.getInstance().clearFacebookLogin();
				// The client would otherwise still hold the token it signed in with.
				facebook = null;
			} else {
				PreferencesManager.getInstance().clearHMACLogin();
			}
			authToken = null;
		}
		if (listener != null)
			listener.logoutCompleted(exception == null, exception);
	}
}
