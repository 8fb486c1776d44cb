/*
 * Test screen that lists the player's Facebook friends from a raw Graph API response passed in the
 * launching intent, lets the user tick friends, and shares with them either as wall posts or as
 * one app request. onCreate parses the response's data array into the static jsonArray, which the
 * inner adapter reads for every row. The adapter records each row's checkbox state in
 * checkButtonStates by list position, and the post button walks that table to collect the chosen
 * ids and names. The chosen share path hands off to GamesPlatformSDK, and a
 * GamesPlatformListenerImpl bound to this activity receives the results.
 */
package com.w3i.gamesplatformsdk.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.w3i.gamesplatformsdk.GamesPlatformSDK;
import com.w3i.gamesplatformsdk.R;
import com.w3i.gamesplatformsdk.social.FacebookGetProfilePicture;
import com.w3i.gamesplatformsdk.social.FacebookManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesPlatformFBFriendsActivity extends Activity {
	
	protected Button postToFacebookButton;
	
	private Activity context;
	private static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
	protected ListView friendsListView;
	protected FacebookFriendListAdapter adapter;
	/**
	 * Static, so all instances share it and it outlives this activity; it keeps its previous value
	 * when the intent has no extras or the response cannot be parsed.
	 */
	protected static JSONArray jsonArray;
	
	/** Hashtable keeps track of current state of checkboxes */
	protected Hashtable<Integer, Boolean> checkButtonStates;
	
	/** Releases the shared picture loader's hold on this screen's adapter. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a loader already cleared by FacebookManager.destroyInstance.
		if (FacebookManager.profilePicture != null) FacebookManager.profilePicture.setListener(null);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_friends_list);
		
		context = this;
		
		checkButtonStates = new Hashtable<Integer, Boolean>();
		
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String response = bundle.getString("API_RESPONSE");
			try {
				// Expects a JSON object whose data key holds the friends array; a parse failure is
				// only logged.
				JSONObject jObject = new JSONObject(response);
				jsonArray = jObject.getJSONArray("data");
			} catch (JSONException e) {
				com.w3i.gamesplatformsdk.Log.e(Log.getStackTraceString(e));
			}
		}
		
		friendsListView = (ListView)findViewById(R.id.fb_friends_list);
		friendsListView.setItemsCanFocus(false);
        adapter = new FacebookFriendListAdapter(GamesPlatformFBFriendsActivity.this);
        friendsListView.setAdapter(adapter);
		
		postToFacebookButton = (Button)findViewById(R.id.post_to_facebook);
		
		postToFacebookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postToSelectedFriendsWall();
			}
		});
	}
	
	/**
	 * Gathers ticked friends into an id-to-name table and a comma-joined id string, then asks the
	 * user which way to share.
	 */
	private void postToSelectedFriendsWall() {
		Hashtable<Long, String> friendIds = new Hashtable<Long, String>();
		JSONObject fbFriend;
		try {
			URL gameIconUrl = new URL("http://lh5.ggpht.com/2wPEnMA-UC5KxBHHMrC262z8TKjxwnX4nj1KH_2w8cPvL-FxtPPKGb0b-33Q5XA88GY=w124");
			URL gameUrl = new URL("http://play.google.com/store/apps/details?id=com.replica.replicaisland");
			boolean anyFriendSelected = false;
			// Positions enter the table only when getView shows their row, so a row never
			// displayed counts as unticked.
			Enumeration<Integer> positions_enumeration = checkButtonStates.keys();
			StringBuilder sbFriendIds = new StringBuilder();
			while (positions_enumeration.hasMoreElements()) {
				final int position = positions_enumeration.nextElement();
				if (checkButtonStates.get(position)) {
					anyFriendSelected = true;
					fbFriend = (JSONObject)adapter.getItem(position);
					// A ticked friend without an id or name throws JSONException, which ends the
					// whole method after logging, with no dialog shown.
					long friendId = fbFriend.getLong("id");
					String name = fbFriend.getString("name");
					// Keyed by id, so a duplicate id among ticked rows is posted to only once.
					friendIds.put(friendId, name);
					sbFriendIds.append(friendId);
					sbFriendIds.append(",");
				}
			}
			if (!anyFriendSelected) {
				Toast.makeText(this, "No friends selected", Toast.LENGTH_SHORT).show(); 
			} else {

				final Hashtable<Long, String> friendsToPost = friendIds;
				// Drops the trailing comma. For ticked ids 11 and 22 the builder holds "11,22,"
				// and this yields "11,22", in the table's enumeration order. The builder is never
				// empty here, because this branch runs only after at least one id was appended.
				final String friendIdsToRequest = sbFriendIds.toString().substring(0, sbFriendIds.toString().length()-1);
				final GamesPlatformListenerImpl listener = new GamesPlatformListenerImpl(GamesPlatformFBFriendsActivity.this);
				
				//ask user how to share: via wall or via app request?
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(GamesPlatformFBFriendsActivity.this);

				// Setting Dialog Title
				alertDialog.setTitle("Ways to share");

				// Setting Dialog Message
				alertDialog.setMessage("How do you prefer to share content to friends?");

				// Setting Positive "post to wall" Button
				alertDialog.setPositiveButton("Post to Wall", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Wall posts need a message first, so this only opens the input dialog.
						showEnterMessageDialog(listener, gameIconUrl, gameUrl, friendsToPost);
					}
				});

				// Setting Negative "App request" Button
				alertDialog.setNegativeButton("App request", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Bundle params = new Bundle();
						
						// %1$s and %2$s are filled in order, with the fixed inviter name and then
						// the app name.
						String message = String.format("%1$s has invited you to play %2$s", 
										"FirstName LastName",
										getText(R.string.app_name));
						params.putString("message", message);
						
						// The to key carries the comma-separated recipient ids built above.
						params.putString("to", friendIdsToRequest);
						GamesPlatformSDK.getInstance().sendFacebookAppRequestToFriends(GamesPlatformFBFriendsActivity.this, FB_APP_ID, params, listener);
					}
				});

				// Showing Alert Dialog
				alertDialog.show();
			}
				
				
		} catch (JSONException e) {
			com.w3i.gamesplatformsdk.Log.e(Log.getStackTraceString(e));
		} catch (MalformedURLException e) {
			com.w3i.gamesplatformsdk.Log.e(Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Asks for the wall message. Posting happens only on Post, using the listener, URLs and
	 * friends table chosen earlier.
	 */
	private void showEnterMessageDialog(final GamesPlatformListenerImpl listener, 
			final URL gameIconUrl, final URL gameUrl, final Hashtable<Long, String> friendsToPost) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setTitle("Input your message");

		alert.setPositiveButton("Post", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The text is trimmed, and an empty message is still sent.
				String value = input.getText().toString().trim();

				Bundle params = new Bundle();
				params.putString("message", value);
				params.putString("caption", "Caption here");
				params.putString("description", "Description here");
				// Uses the stored context, which onCreate set to this activity.
				params.putString("name", GamesPlatformFBFriendsActivity.this.context.getText(R.string.app_name).toString());
				
				GamesPlatformSDK.getInstance().postToFacebookMultipleFriendsWalls(FB_APP_ID, listener, 
						friendsToPost, params, gameIconUrl, gameUrl);
			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	
	/**
	 * Builds one row per entry of the static jsonArray. It registers itself as listener on the
	 * shared profile-picture loader, creating the loader if none exists.
	 */
	public class FacebookFriendListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		GamesPlatformFBFriendsActivity friendsList;

		public FacebookFriendListAdapter(GamesPlatformFBFriendsActivity friendsList) {
			this.friendsList = friendsList;
			if (FacebookManager.profilePicture == null) {
				FacebookManager.profilePicture = new FacebookGetProfilePicture();
			}
			FacebookManager.profilePicture.setListener(this);
			inflater = LayoutInflater.from(friendsList.getBaseContext());
		}

		@Override
		public int getCount() {
			// Reads the static array directly, so the count follows whatever onCreate last stored.
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, after logging, when the position cannot be read as a JSON object.
			JSONObject jsonObject = null;
			try {
				jsonObject = jsonArray.getJSONObject(position);
			} catch (JSONException e1) {
				com.w3i.gamesplatformsdk.Log.e(Log.getStackTraceString(e1));
			}
			return jsonObject;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; checkButtonStates uses list positions as identity instead.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call without reusing convertView, so each checkbox
			// starts unchecked and is restored from the table below.
			View currentView = inflater.inflate(R.layout.fb_friend_item, null);
			
			final CheckBox checkBtn = (CheckBox)currentView.findViewById(R.id.checkbox);
			// The first display of a position records it as unticked; later displays restore the
			// saved state.
			if (!checkButtonStates.containsKey(position)) {
				checkButtonStates.put(position, false);
			} else {
				checkBtn.setChecked(checkButtonStates.get(position));
			}
			
			checkBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The listener captures this row's position, so the table stays keyed by list
					// position, not by friend id.
					if (checkBtn.isChecked()) {
						checkButtonStates.put(position, true);
					} else {
						checkButtonStates.put(position, false);
					}
				}
			});
			
			JSONObject jsonObject = (JSONObject)getItem(position);
			
			ImageView friendImageView = (ImageView)currentView.findViewById(R.id.friend_profile_pic);
			TextView friendNameView = (TextView)currentView.findViewById(R.id.friend_name);
			TextView friendInfo = (TextView)currentView.findViewById(R.id.info);

			try {
				// Asks the shared loader for a bitmap by friend id and picture value; a missing id
				// or picture field leaves the image unset and is only logged.
				friendImageView.setImageBitmap(FacebookManager.profilePicture.getImage(jsonObject.getString("id"),
						jsonObject.getString("picture")));
			} catch (JSONException e1) {
				com.w3i.gamesplatformsdk.Log.e(Log.getStackTraceString(e1));
			}
			
			try {
				friendNameView.setText(jsonObject.getString("name"));
			} catch (JSONException e) {
				friendNameView.setText("FB friend name not found!");
			}

			try {
				// Location is optional in the response; when it is absent or has no name, the info
				// line is left blank.
				friendInfo.setText(jsonObject.getJSONObject("location").getString("name"));
			} catch (JSONException e) {
				friendInfo.setText("");
			}

			return currentView;
		}
	}

}
