/*
 * Wraps the Facebook Android SDK in a process-wide singleton so the games platform can fetch the
 * player's friends, post to several friends' walls, and open the app-request dialog. getInstance
 * returns null until createInstance has run. destroyInstance drops the singleton, its Facebook
 * object and the shared profile-picture loader. Each of the three operations builds a Facebook
 * object from the app id on first use, copies in the stored access token from PreferencesManager,
 * and reports FB_NOT_LOGGED to the listener at once if the session is not valid. Other results
 * arrive later through GamesPlatformListener callbacks from the asynchronous runner or the dialog.
 */
package com.w3i.gamesplatformsdk.social;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.w3i.gamesplatformsdk.GamesPlatformListener;
import com.w3i.gamesplatformsdk.PreferencesManager;
import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException.Type;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class FacebookManager {

	/**
	 * Created by the first operation with the app id passed to it; later calls reuse it and ignore
	 * any different app id.
	 */
	private Facebook facebook;
	/**
	 * Shared picture loader, which the friends-list adapter also creates on demand;
	 * destroyInstance clears it.
	 */
	public static FacebookGetProfilePicture profilePicture;
	
	private FacebookManager() {
		
	}
	
	private static FacebookManager facebookManager;
	
	/**
	 * Synchronized so that concurrent callers cannot create two managers; repeated calls keep the
	 * existing manager and loader.
	 */
	public static synchronized void createInstance() {
		if (null == facebookManager) {
			facebookManager = new FacebookManager();
		}
		
		if (null == profilePicture) {
			profilePicture = new FacebookGetProfilePicture();
		}
	}
    
    /**
     * Clears the picture loader only when a manager exists, so a loader the adapter created while
     * no manager existed survives this call.
     */
    public static synchronized void destroyInstance() {
        if (facebookManager != null) {
            facebookManager.facebook = null;
            profilePicture = null;
            facebookManager = null;
        }
    }
	
	/**
	 * Not synchronized, and returns null before createInstance and after destroyInstance.
	 */
	public static FacebookManager getInstance() {
		return facebookManager;
	}
	
	public void getFacebookFriends(String facebookAppId, final GamesPlatformListener listener) {
		if (null == facebook) {
			facebook = new Facebook(facebookAppId);
		}

		// The token is applied on every call, so a token saved after the first call still reaches
		// the reused Facebook object; an empty token leaves whatever the object already holds.
		String accessToken = PreferencesManager.getInstance().getAccessToken();
		if (!Utils.isEmpty(accessToken)) {
			facebook.setAccessToken(accessToken);
		}
		
		// Without a valid session no request is sent and the listener gets one failure straight
		// away; the listener must be non-null on this path.
		if (!facebook.isSessionValid()) {
			listener.getFacebookFriendsCompleted(false, new GamesPlatformException(Type.FB_NOT_LOGGED, null), null);
		} else {
			AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
		
			Bundle bundle = new Bundle();
			// Limits each friend entry to these fields; the response string is passed to the
			// listener unparsed.
			bundle.putString("fields", "name, picture, location"); //the parameters you need
			
			try {
				asyncRunner.request("me/friends", bundle, new RequestListener() {
					
					@Override
					public void onComplete(String response, Object state) {
						listener.getFacebookFriendsCompleted(true, null, response);
					}
					
					@Override
					public void onMalformedURLException(MalformedURLException e,
							Object state) {
						if (null != listener) {
							listener.getFacebookFriendsCompleted(false, e, null);
						}
					}
					
					@Override
					public void onIOException(IOException e, Object state) {
						if (null != listener) {
							listener.getFacebookFriendsCompleted(false, e, null);
						}
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException e,
							Object state) {
						if (null != listener) {
							listener.getFacebookFriendsCompleted(false, e, null);
						}
					}
					
					@Override
					public void onFacebookError(FacebookError e, Object state) {
						if (null != listener) {
							// Only Graph API errors are wrapped as FB_GET_FRIENDS_ERROR; the three
							// I/O-style exceptions reach the listener unchanged.
							listener.getFacebookFriendsCompleted(false, new GamesPlatformException(Type.FB_GET_FRIENDS_ERROR, e), null);
						}
					}
				});
			} catch (Exception e) {
				// Anything thrown while queuing the request still ends in a single failure
				// callback.
				if (null != listener) {
					listener.getFacebookFriendsCompleted(false, e, null);
				}
			}
		}	
	}
	
	public void postToMultipleFriendsWalls(String facebookAppId, final GamesPlatformListener listener, Hashtable<Long, String> friendIds, 
			Bundle params, URL gameIconUrl, URL gameUrl) {

		if (null == facebook) {
			facebook = new Facebook(facebookAppId);
		}

		String accessToken = PreferencesManager.getInstance().getAccessToken();
		if (!Utils.isEmpty(accessToken)) {
			facebook.setAccessToken(accessToken);
		}
		
		if (!facebook.isSessionValid()) {
			listener.postToFacebookFriendWallCompleted(false, new GamesPlatformException(Type.FB_NOT_LOGGED, null), null);
		} else {
			// One asynchronous POST is sent per friend, so the listener gets one callback per
			// friend carrying that friend's name. With two friends in the table, two
			// postToFacebookFriendWallCompleted calls arrive in whatever order the requests
			// finish.
			Enumeration<Long> friendIds_enumeration = friendIds.keys();
			
			while (friendIds_enumeration.hasMoreElements()){
				final long friendId = friendIds_enumeration.nextElement();
				final String friendName = friendIds.get(friendId);
				
				AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
				// The caller's params bundle is shared by every request, and each pass writes the
				// picture and link keys into it again.
				params.putString("picture", gameIconUrl.toString());
				params.putString("link", gameUrl.toString());

				asyncRunner.request(friendId + "/feed",  params,
						"POST", new RequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException e,
							Object state) {
						listener.postToFacebookFriendWallCompleted(false, e, friendName);
					}

					@Override
					public void onIOException(IOException e, Object state) {
						listener.postToFacebookFriendWallCompleted(false, e, friendName);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						listener.postToFacebookFriendWallCompleted(false, e, friendName);
					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						// Unlike the friends request, Graph API errors here reach the listener
						// unwrapped.
						listener.postToFacebookFriendWallCompleted(false, e, friendName);
					}

					@Override
					public void onComplete(String response, Object state) {
						listener.postToFacebookFriendWallCompleted(true, null, friendName);
					}
				}, null);
			}
		}
	}
	
	public void sendFacebookAppRequestToFriends(Activity activity, String facebookAppId, Bundle params, final GamesPlatformListener listener) {
		if (null == facebook) {
			facebook = new Facebook(facebookAppId);
		}
		String accessToken = PreferencesManager.getInstance().getAccessToken();
		if (!Utils.isEmpty(accessToken)) {
			facebook.setAccessToken(accessToken);
		}
		
		if (!facebook.isSessionValid()) {
			listener.sendFacebookAppRequestCompleted(false, new GamesPlatformException(Type.FB_NOT_LOGGED, null));
		} else {
		
			// Opens the apprequests dialog on the given activity; the params bundle carries the
			// message and the recipients built by the caller.
			facebook.dialog(activity, "apprequests", params, new DialogListener() {
				
				@Override
				public void onFacebookError(FacebookError e) {
					listener.sendFacebookAppRequestCompleted(false, new GamesPlatformException(Type.FB_REQUEST_ERROR, e));
				}
				
				@Override
				public void onError(DialogError e) {
					listener.sendFacebookAppRequestCompleted(false, new GamesPlatformException(Type.FB_REQUEST_DIALOG_ERROR, e));
				}
				
				@Override
				public void onComplete(Bundle values) {
					listener.sendFacebookAppRequestCompleted(true, null);
				}
				
				@Override
				public void onCancel() {
					// A user cancel is reported as a failure with FB_REQUEST_CANCELED, so callers
					// can tell it apart from dialog and API errors.
					listener.sendFacebookAppRequestCompleted(false, new GamesPlatformException(Type.FB_REQUEST_CANCELED, null));
				}
			});
		}
	}
}
