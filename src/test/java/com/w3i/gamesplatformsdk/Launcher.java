package com.w3i.gamesplatformsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

/**
 * The start (not a test): runs the demo app in Robolectric against the stand-in server.
 * <pre>mvn -q test -Dtest=Launcher -Dbuttons="startSessionBtn getCurrenciesBtn getStoreBtn=1"</pre>
 * Launches the manifest's launcher activity and presses the named buttons of the top screen in
 * order; "name=value" types the value into the dialog the button opens and presses Ok. It plays
 * Android's part for the activities and services the app starts, and prints each toast, dialog,
 * started activity or service and SDK log line.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<? extends Activity> top;
	private int logs, toasts, dialogs, services;

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		app.startActivity(main.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
		for (String press : System.getProperty("buttons", "").trim().split("\\s+")) {
			if (!press.isEmpty()) {
				press(press.split("=", 2));
				settle();
			}
		}
	}

	private void press(String[] press) {
		Activity screen = top.get();
		int id = app.getResources().getIdentifier(press[0], "id", app.getPackageName());
		View button = id == 0 ? null : screen.findViewById(id);
		System.out.println("> " + String.join("=", press) + (button == null ? ": no such button on " + screen.getClass().getSimpleName() : ""));
		if (button == null) {
			return;
		}
		button.performClick();
		if (press.length == 2) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (!(dialog instanceof AlertDialog) || !dialog.isShowing() || !(shadowOf((AlertDialog) dialog).getView() instanceof EditText)) {
				System.out.println("  no dialog asks for a value");
				return;
			}
			report();
			((EditText) shadowOf((AlertDialog) dialog).getView()).setText(press[1]);
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	/**
	 * Idles the main thread, printing what comes, until the SDK's tasks are done and nothing new
	 * came for half a second, or ten seconds passed.
	 */
	private void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long quiet = System.currentTimeMillis(), deadline = quiet + 10000;
		while (System.currentTimeMillis() - quiet < 500 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (report() | playAndroid() || pool.getTaskCount() > pool.getCompletedTaskCount()) {
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
	}

	/** Starts the activities and services that the app asked for. */
	private boolean playAndroid() throws Exception {
		boolean any = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			any = true;
			Class<?> type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
			System.out.println("activity: " + (type == null ? intent : type.getName()));
			if (type != null && Activity.class.isAssignableFrom(type)) {
				if (top != null) {
					top.pause().stop();
				}
				top = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			System.out.println("service: " + intent.getComponent().getClassName());
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, ++services);
		}
		return any;
	}

	/** Prints the SDK log lines, toasts and dialogs that came since the last call. */
	private boolean report() {
		int before = logs + toasts + dialogs;
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag(Log.TAG);
		for (; logs < log.size(); logs++) {
			ShadowLog.LogItem line = log.get(logs);
			System.out.println("log " + "??VDIWEA".charAt(line.type) + ": " + line.msg);
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		}
		List<Dialog> opened = ShadowDialog.getShownDialogs();
		for (; dialogs < opened.size(); dialogs++) {
			Dialog dialog = opened.get(dialogs);
			if (dialog instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		return logs + toasts + dialogs > before;
	}
}
