/*
 * Checks GCM registration and retry, incoming push messages, storing the push token on the server,
 * and the support e-mail button. The tests act as Android and GCM themselves. gcmSends broadcasts
 * a GCM intent with the sender permission granted. runService then idles the main looper and
 * starts the intent service the app's receiver asked for. Results are read from
 * GamesPlatformGCMManager, GCMRegistrar, Robolectric's alarm and notification shadows and the
 * listener fields.
 */
package com.w3i.gamesplatformsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gcm.GCMRegistrar;
import com.w3i.gamesplatformsdk.device.DeviceManager;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMConstants;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMIntentService;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMManager;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMRetryReceiver;
import com.w3i.gamesplatformsdk.test.GamesPlatformSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PushHandlers;

/** Push registration, push messages, the push token and the support e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	/**
	 * Null until the listener is called, so await can tell "no answer yet" from false.
	 */
	private Boolean stored;
	private Throwable error;
	private final GamesPlatformListener listener = new GamesPLatformListenerAdapter() {
		@Override
		public void storePushNotificationTokenCompleted(boolean success, Throwable exception) {
			stored = success;
			error = exception;
		}
	};

	private static GamesPlatformGCMManager gcm() {
		return GamesPlatformGCMManager.getInstance();
	}

	/** Plays Android: runs the GCM intent service that the app's receiver started. */
	private void runService() {
		// Idling first lets pending broadcasts reach the receiver, which then asks for the
		// service; with no started service the next line throws a NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GamesPlatformGCMIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GamesPlatformGCMIntentService.class, started).create().startCommand(0, 1);
	}

	/** Plays GCM, which holds the permission the app's receiver asks of senders. */
	private void gcmSends(Intent intent) {
		// Without this permission the app's receiver does not get the broadcast, and runService
		// finds no started service.
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		runService();
	}

	private GamesPlatformSDKActivity demo() {
		return Robolectric.buildActivity(GamesPlatformSDKActivity.class).setup().get();
	}

	@Test
	public void registerStoresTheIdAndUnregisterRemovesIt() throws Exception {
		TestSupport.startSdk();
		// Set high first, so that waiting for 10000 shows the backoff was reset by the successful
		// registration.
		gcm().updateBackoff(40000);
		demo(); // onCreate registers
		runService();
		TestSupport.await(() -> gcm().getBackoffTime() == 10000);
		// The registration id has the form "APA91-" + sender + "-..." here, and the manager and
		// GCMRegistrar must agree on it.
		assertTrue(gcm().getGCMRegistrationId().startsWith("APA91-YOUR_GCM_SENDER_ID-"));
		assertEquals(GCMRegistrar.getRegistrationId(app), gcm().getGCMRegistrationId());

		gcm().updateBackoff(40000);
		gcm().unregister();
		runService();
		// Unregistering empties the id in both places and again resets the backoff to 10000.
		TestSupport.await(() -> gcm().getGCMRegistrationId().isEmpty() && gcm().getBackoffTime() == 10000);
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void serviceNotAvailableSchedulesARetryThatRegistersAgain() throws Exception {
		TestSupport.startSdk();
		gcm().register("sender");
		shadowOf(Looper.getMainLooper()).idle();
		// The registration request from register is dropped, so it never succeeds and the error
		// intents below are the only answers.
		shadowOf(app).clearStartedServices(); // GCM answers with an error instead:
		gcmSends(new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// Each SERVICE_NOT_AVAILABLE doubles the backoff: 10000 to 20000, then 20000 to 40000.
		TestSupport.await(() -> gcm().getBackoffTime() == 20000);
		gcmSends(new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		TestSupport.await(() -> gcm().getBackoffTime() == 40000);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		// The alarm peeked is due 20000 ms ahead, the backoff in force before the second doubling,
		// and its intent carries the manager's current retry token.
		assertEquals(SystemClock.elapsedRealtime() + 20000, alarm.triggerAtTime);
		Intent retry = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(gcm().getRetryToken(), retry.getLongExtra(GamesPlatformGCMConstants.GP_GCM_RETRY_TOKEN_KEY, 0));

		new GamesPlatformGCMRetryReceiver().onReceive(app,
				new Intent(retry).putExtra(GamesPlatformGCMConstants.GP_GCM_RETRY_TOKEN_KEY, gcm().getRetryToken() + 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("a stale token is ignored", shadowOf(app).peekNextStartedService());

		GamesPlatformGCMManager.destroyInstance(); // the alarm fires in a new process
		GamesPlatformGCMManager.createInstance(app);
		shadowOf(alarms).fireAlarm(alarm);
		runService();
		// The recreated manager still registers for "sender" when the alarm fires, and success
		// resets the backoff to 10000.
		TestSupport.await(() -> gcm().getGCMRegistrationId().startsWith("APA91-sender-") && gcm().getBackoffTime() == 10000);
	}

	@Test
	public void storePushTokenSendsTheRegistrationIdToTheServer() throws Exception {
		TestSupport.startSdk();
		GamesPlatformSDK.getInstance().storePushNotificationToken(listener);
		// Read with no await, so the failure callback comes before storePushNotificationToken
		// returns when no registration id is saved.
		assertFalse(stored);
		assertEquals("Can not find push notification token (GCM registrationId)", error.getMessage());

		gcm().saveGCMRegistrationId("APA91-stored");
		stored = null;
		GamesPlatformSDK.getInstance().createSession(listener);
		GamesPlatformSDK.getInstance().storePushNotificationToken(listener);
		TestSupport.await(() -> stored != null);
		assertTrue(String.valueOf(error), stored);
		// The server files tokens under the app id, 14, which TestSupport.startSdk uses.
		assertTrue(PushHandlers.TOKENS.get(14).contains("APA91-stored"));
	}

	@Test
	public void pushMessageShowsTheDialogAndTheNotification() throws Exception {
		TestSupport.startSdk();
		demo();
		// The demo activity's onCreate asks for a registration; running that service first means
		// the next started service is the one for the message.
		runService(); // the registration onCreate asked for
		gcmSends(new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("alert", "Hello"));
		// The message is not shown at once: an alarm for the receiver action is scheduled, and
		// firing it plus idling the looper shows the dialog and notification 111.
		TestSupport.await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(GamesPlatformGCMConstants.GP_GCM_RECEIVER_ACTION_FILTER, shadowOf(alarm.operation).getSavedIntent().getAction());
		shadowOf(alarms).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New Push Notification", shadowOf(dialog).getTitle().toString());
		assertEquals("Hello", shadowOf(dialog).getMessage().toString());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Hello", shadowOf(shadowOf(notifications).getNotification(111)).getContentText().toString());
	}

	@Test
	public void emailSupportOpensAChooserWithTheSubject() throws Exception {
		TestSupport.startSdk();
		GamesPlatformSDKActivity activity = demo();
		activity.findViewById(R.id.emailSupport).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "support@mail.example", "developer@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// With no session the subject holds "No Session" and the package name.
		assertEquals("GamesPlatform Support Email - No Session - " + app.getPackageName(), email.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.startSessionBtn).performClick();
		TestSupport.await(() -> SessionManager.getInstance().isInSession());
		activity.findViewById(R.id.emailSupport).performClick();
		email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Once a session exists the subject holds the app id 14, publisher id 1 and the device
		// name instead.
		assertEquals(app.getPackageName() + " -- AppID: 14 PublisherID: 1 Device: " + DeviceManager.getInstance().getDevice().getDeviceName(),
				email.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
