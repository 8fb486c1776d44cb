/*
 * Robolectric tests of the Facebook features: signing in, fetching friends into the friends
 * screen, posting to the walls of checked friends, sending app requests, and refusing to fetch
 * friends without a login. Facebook.sent records every call made through Facebook and is cleared
 * before each test. The tests check those records together with the toasts and dialogs shown.
 */
package com.w3i.gamesplatformsdk;

import static com.w3i.gamesplatformsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.w3i.gamesplatformsdk.test.GamesPlatformFBFriendsActivity;
import com.w3i.gamesplatformsdk.test.GamesPlatformListenerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Facebook friends, wall posts and app requests, with the friends screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private final LoginTest.Rec rec = new LoginTest.Rec();
	private Activity demo;
	private GamesPlatformFBFriendsActivity screen;
	private ListView list;

	@Before
	public void start() throws Exception {
		TestSupport.startSdk();
		demo = Robolectric.buildActivity(Activity.class).setup().get();
		Facebook.sent.clear();
	}

	/** Signs in as the demo's "Create FB User" does, gets the friends and opens their screen. */
	private void openFriendsScreen() throws Exception {
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		rec.call(() -> sdk.createSession(rec));
		assertEquals("createFb true", rec.call(() -> sdk.createFacebookLogin(demo, "app", rec)));
		// The demo listener starts the friends screen once the friends arrive; the test waits for
		// that intent and builds the screen from it.
		sdk.getFacebookFriends("app", new GamesPlatformListenerImpl(demo));
		await(() -> shadowOf(demo).peekNextStartedActivity() != null);
		Intent intent = shadowOf(demo).getNextStartedActivity();
		screen = Robolectric.buildActivity(GamesPlatformFBFriendsActivity.class, intent).setup().get();
		list = (ListView) screen.findViewById(R.id.fb_friends_list);
		// Every test expects three friends to be shown before it goes on.
		await(() -> list.getChildCount() == 3);
	}

	/**
	 * Ticks a row's checkbox by clicking it; row is an index into the list's shown children.
	 */
	private void check(int row) {
		((CheckBox) list.getChildAt(row).findViewById(R.id.checkbox)).performClick();
	}

	/** Presses the post button and the given button of the share dialog. */
	private void share(int button) {
		screen.findViewById(R.id.post_to_facebook).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper's queued work, so the chosen action has started before the test
		// looks at the next dialog or the toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> sent(String prefix) {
		List<String> found = new ArrayList<String>();
		// Scans a copy, as the posts finish on other threads while the test runs.
		for (String s : new ArrayList<String>(Facebook.sent))
			if (s.startsWith(prefix))
				found.add(s);
		return found;
	}

	@Test
	public void friendsScreenListsTheFriendsWithPictures() throws Exception {
		openFriendsScreen();
		// The second friend has no location, so its info line must be empty.
		String[][] rows = { { "Ada Lindqvist", "Uppsala, Sweden" }, { "Bruno Okafor", "" }, { "Chen Mei", "Lisbon, Portugal" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.friend_name)).getText().toString());
			assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.info)).getText().toString());
		}
		// The pictures load in the background; then the list is drawn again with them.
		await(() -> ((BitmapDrawable) ((ImageView) list.getChildAt(2).findViewById(R.id.friend_profile_pic)).getDrawable()).getBitmap() != null);
	}

	@Test
	public void postToWallsOfTheCheckedFriends() throws Exception {
		openFriendsScreen();
		screen.findViewById(R.id.post_to_facebook).performClick();
		// With nothing checked, pressing post must only show this toast.
		assertEquals("No friends selected", ShadowToast.getTextOfLatestToast());
		check(0);
		check(2);
		share(DialogInterface.BUTTON_POSITIVE);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(message).getView()).setText("Come and play!");
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.showedToast("Successfully posted to Ada Lindqvist's wall.")
				&& ShadowToast.showedToast("Successfully posted to Chen Mei's wall."));
		// There must be exactly two wall posts, one for each checked friend (ids 100001 and
		// 100003), each with a link, the typed message and a picture.
		List<String> posts = sent("POST ");
		assertEquals(2, posts.size());
		for (String post : posts) {
			assertTrue(post, post.matches("POST 10000[13]/feed .*link=http://play\\S+ message=Come and play! .*picture=http://\\S+"));
		}
	}

	@Test
	public void appRequestGoesToTheCheckedFriends() throws Exception {
		openFriendsScreen();
		check(1);
		check(2);
		share(DialogInterface.BUTTON_NEGATIVE);
		await(() -> ShadowToast.showedToast("App request successfully sent!"));
		String request = sent("apprequests").get(0);
		// The two recipients may be listed in either order.
		assertTrue(request, request.matches("apprequests message=FirstName LastName has invited you to play .+ to=(100002,100003|100003,100002)"));

		// Makes the next dialog cancel, so a direct app request must fail with the cancel message.
		Facebook.cancelNextDialog();
		Bundle params = new Bundle();
		params.putString("to", "100002");
		assertEquals("appRequest false", rec.call(() -> GamesPlatformSDK.getInstance().sendFacebookAppRequestToFriends(screen, "app", params, rec)));
		assertEquals("User canceled facebook app request dialog", rec.error.getMessage());
	}

	@Test
	public void withoutAFacebookLoginNoFriendsAreAsked() throws Exception {
		// Only the SDK was started in this test, with no Facebook login made.
		GamesPlatformSDK.getInstance().getFacebookFriends("app", rec);
		// Told at once, on the caller's thread: no request was made.
		assertEquals("friends false", rec.calls.get(0));
		assertEquals("The user is not logged into facebook.", rec.error.getMessage());
	}
}
