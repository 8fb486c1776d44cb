package com.w3i.gamesplatformsdk.test;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.w3i.gamesplatformsdk.GamesPlatformListener;
import com.w3i.gamesplatformsdk.Log;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.ui.BalanceChanges;

import java.util.List;

/**
 * Test listener that reports each SDK callback to the user with a short toast on act. Stack traces
 * are logged only when success is false and an error object is present. A failure reported with a
 * null error produces the toast alone. Callbacks that call Toast directly must be invoked on a
 * thread that has a Looper. The Facebook friends, wall-post and app-request callbacks post their
 * work through runOnUiThread instead.
 */
public class GamesPlatformListenerImpl implements GamesPlatformListener {

	/**
	 * Every callback dereferences this without a check, so the activity passed in must not be
	 * null.
	 */
	private Activity act;

	/**
	 * Creates the listener with the activity that will receive the toasts of
	 * methods completed.
	 * 
	 * @param activity
	 *            the activity
	 */
	public GamesPlatformListenerImpl(Activity activity) {
		act = activity;
	}

	/**
	 * Called when session creation is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void createSessionCompleted(boolean success, long sessionId, Throwable error) {
		// The session id appears in the log and the toast only on success, for example "Create
		// session done: 42". On failure the text is "Create session failed.".
		Log.i("Create session " + (success ? "done: " + sessionId : "failed."));
		Toast.makeText(
				act,
				"Create session " + (success ? "done: " + sessionId : "failed."),
				Toast.LENGTH_SHORT).show();
		if(!success && error != null) {
			// Before the full stack trace, a GamesPlatformException also logs its complete
			// message. A null message is logged as an empty string so Log.e always receives a
			// string.
			if(error instanceof GamesPlatformException) {
				String errorMsg = ((GamesPlatformException) error).getCompleteMessage();
				Log.e(errorMsg != null ? errorMsg : "");
			}
			Log.e(android.util.Log.getStackTraceString(error));
		}

	}

	/**
	 * Called when session ending is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void endSessionCompleted(boolean success, Throwable error) {
		Log.i("End session " + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"End session " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when getCurrencies is completed.
	 *
	 * @param success the success
	 * @param error the error
	 * @param currencies the currencies
	 */
	public void getCurrenciesCompleted(boolean success, Throwable error,
			List<Currency> currencies) {
		Log.i("Get currencies " + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Get currencies " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when getStore() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 * @param store the store
	 */
	public void getStoreTreeCompleted(boolean success, Throwable error,
			List<Category> store) {
		Log.i("Get store " + (success ? "done." : "failed."));
		Toast.makeText(act, "Get store " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when getCategory() is complete.
	 *
	 * @param success the success
	 * @param error the error
	 * @param category the category
	 */
	public void getCategoryTreeCompleted(boolean success, Throwable error,
			Category category) {
		Log.i("Get category " + (success ? "done." : "failed."));
		Toast.makeText(act,
				"Get category " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when trackStoreView() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void trackStoreViewCompleted(boolean success, Throwable error) {
		Log.i("Track store " + (success ? "done." : "failed."));
		Toast.makeText(act, "Track store " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when trackCategoryClick() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void trackCategoryClickCompleted(boolean success,
			Throwable error) {
		Log.i("Track category " + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Track category " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when trackItemView() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void trackItemViewCompleted(boolean success, Throwable error) {
		Log.i("Track items " + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Track items " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	public void trackItemViewDetailCompleted(boolean success, Throwable exception) {
		Log.i("Track item " + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Track item " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && exception != null) {
			Log.e(android.util.Log.getStackTraceString(exception));
		}

	}

	/**
	 * Called when trackItemClick() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void trackItemClickCompleted(boolean success, Throwable error) {
		Log.i("Track item click" + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Track item " + " click" + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when getCurrencyAdjustments() is complete.
	 *
	 * @param success the success
	 * @param error the error
	 * @param currencyAdjustments the currency adjustments
	 */
	public void getCurrencyAdjustmentsCompleted(boolean success, Throwable error,
			List<CurrencyAdjustment> currencyAdjustments) {
		Log.i("Get currency adjustments "
				+ (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Get currency adjustments "
						+ (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when redeemAdjustment() is complete.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void redeemAdjustmentCompleted(boolean success, Throwable error) {
		Log.i("Redeem adjustment " + (success ? "done." : "failed."));
		Toast.makeText(
				act,
				"Redeem adjustment " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when getItemDetails() is complete.
	 *
	 * @param success the success
	 * @param error the error
	 * @param item the item
	 */
	public void getItemDetailsCompleted(boolean success, Throwable error, Item item) {
		Log.i("Get item " + (success ? "done." : "failed."));
		Toast.makeText(act,
				"Get item " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when trackItemPurchase() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void trackItemPurchaseCompleted(boolean success, Throwable error) {
		Log.i("Track item purchase " + (success ? "done." : "failed."));
		Toast.makeText(act,
				"Track item purchase " + (success ? "done." : "failed."),
				Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when purchaseFromMarket() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void purchaseFromMarketCompleted(boolean success, Throwable error) {
	}

	/**
	 * Called when createFacebookLogin() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 * @param appUserId the app user id
	 */
	public void createFacebookLoginCompleted(boolean success, Throwable error, Long appUserId) {
		Toast.makeText(act, "Create Facebook login " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			// When the SDK exception wraps an underlying cause, that cause's trace is logged
			// instead of the wrapper's. Otherwise the error itself is logged.
			if(error instanceof GamesPlatformException && ((GamesPlatformException) error).getOriginalException() != null) {
				Log.e(android.util.Log.getStackTraceString(((GamesPlatformException) error).getOriginalException()));
			} else {
				Log.e(android.util.Log.getStackTraceString(error));
			}
		}
	}

	/**
	 * Called when createHMACLogin() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 * @param appUserId the app user id
	 * @param HMACPrivateKey the HMAC private key
	 */
	public void createHMACLoginCompleted(boolean success, Throwable error, Long appUserId, String HMACPrivateKey) {
		Toast.makeText(act, "Create HMAC login " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when loginHMAC() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 * @param authToken the auth token
	 */
	public void loginHMACCompleted(boolean success, Throwable error, String authToken) {
		Toast.makeText(act, "Login HMAC " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when loginFacebook() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 * @param authToken the auth token
	 */
	public void loginFacebookCompleted(boolean success, Throwable error, String authToken) {
		Toast.makeText(act, "Login Facebook " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when the logout() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void logoutCompleted(boolean success, Throwable error) {
		Toast.makeText(act, "Logout " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	/**
	 * Called when getFacebookFriends() is completed.
	 *
	 * @param success
	 *            the success
	 * @param exception
	 *            the error
	 * @param apiResponse
	 *            the API response
	 */
	public void getFacebookFriendsCompleted(final boolean success, final Throwable exception, final String apiResponse) {
		// The toast, the log and the activity start all run on the UI thread, whichever thread
		// delivered the callback.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(act, "Getting FB friends " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

				if(!success && exception != null) {
					if(exception instanceof GamesPlatformException && ((GamesPlatformException) exception).getOriginalException() != null) {
						Log.e(android.util.Log.getStackTraceString(((GamesPlatformException) exception).getOriginalException()));
					} else {
						Log.e(android.util.Log.getStackTraceString(exception));
					}
				} else {
					// This branch runs on success and also on a failure reported without an
					// exception. In both cases the friends activity opens with apiResponse, which
					// may then be null. The application context is used for the intent's component
					// only; the launch itself goes through act.
					Intent myIntent = new Intent(act.getApplicationContext(), GamesPlatformFBFriendsActivity.class);
					myIntent.putExtra("API_RESPONSE", apiResponse);
					act.startActivity(myIntent);
					Log.i("Get FB friends: " + apiResponse);
				}
			}
		});
	}

	/**
	 * Called when posting to a Facebook friend's wall is completed.
	 *
	 * @param success
	 *            the success
	 * @param exception
	 *            the error
	 * @param friendName
	 *            the friend's name
	 */
	public void postToFacebookFriendWallCompleted(final boolean success, final Throwable exception, final String friendName) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No toast is shown on failure, only the log. The success toast is reached
				// whenever the failure branch is not taken, which includes a failure with a null
				// exception.
				if(!success && exception != null) {
					if(exception instanceof GamesPlatformException && ((GamesPlatformException) exception).getOriginalException() != null) {
						Log.e(android.util.Log.getStackTraceString(((GamesPlatformException) exception).getOriginalException()));
					} else {
						Log.e(android.util.Log.getStackTraceString(exception));
					}
				} else {
					Toast.makeText(act, "Successfully posted to " + friendName + "'s wall.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Called when sendFacebookAppRequest() is completed.
	 *
	 * @param success
	 *            the success
	 * @param exception
	 *            the error
	 */
	public void sendFacebookAppRequestCompleted(final boolean success, final Throwable exception) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same handling as the wall post: failures with an exception are only logged, and
				// every other outcome shows the confirmation toast.
				if(!success && exception != null) {
					if(exception instanceof GamesPlatformException && ((GamesPlatformException) exception).getOriginalException() != null) {
						Log.e(android.util.Log.getStackTraceString(((GamesPlatformException) exception).getOriginalException()));
					} else {
						Log.e(android.util.Log.getStackTraceString(exception));
					}
				} else {
					Toast.makeText(act, "App request successfully sent!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Called when getAppUserData() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void getAppUserDataCompleted(boolean success, Throwable error, String userData) {
		Toast.makeText(act, "Getting user data " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		} else {
			// Also reached on a failure without an error, in which case userData is logged as
			// whatever was passed, possibly "null".
			Log.i("AppUserData: " +userData);
		}
	}


	/**
	 * Called when storeAppUserData() is completed.
	 *
	 * @param success the success
	 * @param error the error
	 */
	public void storeAppUserDataCompleted(boolean success, Throwable error) {
		Toast.makeText(act, "Storing user data " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}

	}

	public void upgradeFacebookLoginCompleted(boolean success, Throwable error, Long appUserId) {
		Toast.makeText(act, "Upgrade to FB login " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}

	}

	public void trackAppUserLevelCompleted(boolean success, Throwable error) {
		Toast.makeText(act, "Track app user level " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}

	}

	public void getAppUserBalanceCompleted(boolean success, Throwable error, List<AppUserBalance> balance,
			List<CurrencyAdjustment> adjustments) {

		// The toast lists adjustments one per line after the status. For example, two adjustments
		// give "Get app user balance done.\nAdjustments:\n3: 100\n5: -20".
		StringBuilder toastMessage = new StringBuilder("Get app user balance " + (success ? "done." : "failed."));

		// A null or empty adjustment list adds nothing. Adjustments are appended whether or not
		// the call succeeded.
		if(adjustments != null && adjustments.size() > 0) {
			toastMessage.append("\n").append("Adjustments:");

			for (CurrencyAdjustment adj : adjustments) {
				toastMessage.append("\n").append(adj.getAlternateCurrencyId()).append(": ").append(adj.getAmount());
			}
		}


		Toast.makeText(act, toastMessage.toString(), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}

	}

	public void getAppUserBalanceChangesCompleted(boolean success, Throwable error,	List<BalanceChange> balance) {
		Toast.makeText(act, "Get app user balance changes " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}

		// The list is handed to BalanceChanges through a static field, so it must be assigned
		// before startActivity. On failure the field is left untouched and keeps any earlier list.
		// The list may be null if the SDK passes none.
		if(success) {
			BalanceChanges.userBalanceChanges = balance;
			Intent intent = new Intent(act, BalanceChanges.class);
			act.startActivity(intent);
		}
	}

	public void putAppUserBalanceCompleted(boolean success, Throwable error) {
		Toast.makeText(act, "Put app user balance " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

	@Override
	public void storePushNotificationTokenCompleted(boolean success, Throwable error) {
		Log.i("Store push notification token " + (success ? "done." : "failed."));
		Toast.makeText(act, "Store push notification token " + (success ? "done." : "failed."), Toast.LENGTH_SHORT).show();

		if(!success && error != null) {
			Log.e(android.util.Log.getStackTraceString(error));
		}
	}

}
