/*
 * Runs Launcher.start with a scripted row of button presses and captures everything it prints,
 * then checks the printed lines and the server's session map. The script covers plain presses, two
 * presses that feed a value into an input dialog, and a name with no matching view. System.out and
 * the "buttons" property are swapped in before the run and put back in a finally block. This keeps
 * a failing run from leaving the console redirected or the script set for later tests.
 */
package com.w3i.gamesplatformsdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;

/**
 * The start with the README's example: the manifest's launcher activity, its buttons and dialog,
 * the GCM receiver and service the manifest declares, and the SDK's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void readmeExamplePrintsTheThreeResults() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Launcher reads this property inside start, so it must be set first; "getStoreBtn=1"
		// types 1 into the dialog that button opens, and noSuchBtn exercises the not-found
		// message.
		System.setProperty("buttons", "startSessionBtn getCurrenciesBtn getStoreBtn=1 getItemBtn=200 noSuchBtn");
		// Autoflush on, so each println reaches the buffer before it is read back.
		System.setOut(new PrintStream(out, true));
		try {
			new Launcher().start();
		} finally {
			System.setOut(console);
			System.clearProperty("buttons");
		}
		String printed = out.toString();
		Long session = SessionManager.getInstance().getCurrentSession();
		// The session id the SDK holds must be one the server created; the captured output is the
		// failure message so a failed run shows everything printed.
		assertTrue(printed, StandInServer.start().sessions.containsKey(session));
		assertTrue(printed, printed.contains("activity: com.w3i.gamesplatformsdk.test.GamesPlatformSDKActivity\n"));
		assertTrue(printed, printed.contains("service: com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMIntentService\n"));
		assertTrue(printed, printed.contains("toast: Create session done: " + session + "\n"));
		assertTrue(printed, printed.contains("toast: Get currencies done.\n"));
		assertTrue(printed, printed.contains("dialog: Get Store: Enter Store Id\n"));
		assertTrue(printed, printed.contains("toast: Get store done.\n"));
		assertTrue(printed, printed.contains("toast: Get item done.\n")); // a second input dialog
		assertTrue(printed, printed.contains("> noSuchBtn: no such button on GamesPlatformSDKActivity\n"));
	}
}
