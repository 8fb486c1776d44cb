/*
 * Runs a button-driven test screen for the games platform SDK. onCreate binds every button to this
 * activity, creates the SDK singleton and a single result listener, and registers with GCM.
 * onClick then maps each button id to one SDK call, made either directly or after an AlertDialog
 * collects input in a shared EditText. All results return through that one listener. onResume and
 * onPause register and unregister the push receiver, guarded by a flag, and onDestroy destroys the
 * SDK instance that onCreate made.
 */
package com.w3i.gamesplatformsdk.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.w3i.gamesplatformsdk.GamesPlatformListener;
import com.w3i.gamesplatformsdk.GamesPlatformSDK;
import com.w3i.gamesplatformsdk.Log;
import com.w3i.gamesplatformsdk.R;
import com.w3i.gamesplatformsdk.SessionManager;
import com.w3i.gamesplatformsdk.device.DeviceManager;
import com.w3i.gamesplatformsdk.gcm.GamesPlatformGCMManager;
import com.w3i.gamesplatformsdk.rest.entities.enums.RootCategoryType;
import com.w3i.gamesplatformsdk.ui.StoreUI;

import java.util.ArrayList;
import java.util.List;

public class GamesPlatformSDKActivity extends Activity implements View.OnClickListener
{
    /**
     * PUBLISHER_ID and APP_ID go both to createInstance and, as intent extras, to StoreUI, so the
     * SDK and the store screen get the same ids.
     */
    private static final int        PUBLISHER_ID                = 1;
    private static final int        APP_ID                      = 14;
    /**
     * Taken from the numeric value of RootCategoryType.MAIN and used only as the "Store" extra
     * when StoreUI is launched.
     */
    private static final int        STORE_ID                    = RootCategoryType.MAIN.getValue();
    /**
     * Passed unchanged to createInstance and as the "RestServiceURL" extra, so both consumers
     * receive the same string.
     */
    private static final String     REST_URL                    = "beta.api.example/PublicServices/GamesPlatformApiRestV1.svc";
    /**
     * Sent to createInstance and as the "PublicKey" extra for StoreUI.
     */
    private static final String     MARKET_KEY                  = "";
    /**
     * Shared by the Facebook create, upgrade, login and friends calls in onClick.
     */
    private static final String     FB_APP_ID			        = "YOUR_FACEBOOK_APP_ID";
    /**
     * Given to GamesPlatformGCMManager.register in onCreate.
     */
    private static final String     GCM_SENDER_ID               = "YOUR_GCM_SENDER_ID";
    /**
     * An array because Intent.EXTRA_EMAIL expects a String[] of recipients, so each entry becomes
     * a separate "to" address.
     */
    private static final String[]   SUPPORT_EMAIL_ADDRESS		= new String[]{"support@mail.example", "developer@mail.example"};
    /**
     * Prefilled as EXTRA_TEXT in the support email.
     */
    private static final String     DEFAULT_SUPPORT_EMAIL_BODY	= "<enter your issue here>";
    /**
     * A single EditText reused by every input dialog; its text is kept between dialogs, so a value
     * typed for one dialog is still there when the next opens.
     */
    private EditText editText;
    /**
     * Created once in onCreate and passed to every SDK call, so all responses arrive at this one
     * object.
     */
    private GamesPlatformListener listener;
    /**
     * Built in onCreate but registered with the system only while the activity is resumed.
     */
    PushNotificationsReceiver pnReceiver = null;
    /**
     * Keeps registerReceiver and unregisterReceiver paired; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    boolean pnReceiverIsRegistered = false;
    
    
    // ======================== //
    // == Activity Callbacks == //
    // ======================== //
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // super.onCreate must run before setContentView, and the layout must be set before
        // findViewById can return the buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        ((Button)findViewById(R.id.startSessionBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.endSessionBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.getCurrenciesBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.getCurrencyAdjBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.redeemAdjBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.storePushTokenBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.getStoreBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.getCategoryBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.getItemBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.trackStoreBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.trackCategoryBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.trackItemsBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.trackItemBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.trackItemClickBtn)).setOnClickListener(this);
        ((Button)findViewById(R.id.showStoreUI)).setOnClickListener(this);
        ((Button)findViewById(R.id.createLocalUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.deleteLocalUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.loginLocalUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.logoutLocalUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.upgradeFBUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.createFBUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.deleteFBUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.loginFBUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.logoutFBUser)).setOnClickListener(this);
        ((Button)findViewById(R.id.getFBfriends)).setOnClickListener(this);
        ((Button)findViewById(R.id.putUserData)).setOnClickListener(this);
        ((Button)findViewById(R.id.getUserData)).setOnClickListener(this);
        ((Button)findViewById(R.id.getAppUserBalance)).setOnClickListener(this);
        ((Button)findViewById(R.id.showBalanceChanges)).setOnClickListener(this);
        ((Button)findViewById(R.id.emailSupport)).setOnClickListener(this);
        
        // Must come before any GamesPlatformSDK.getInstance() call; every later click path and the
        // GCM registration depend on this instance.
        GamesPlatformSDK.createInstance(PUBLISHER_ID, APP_ID, REST_URL, MARKET_KEY, this); // Creates SDK Instance.

        // Built in code rather than taken from the layout, so it has no parent until a dialog's
        // setView attaches it.
        this.editText = new EditText(this);
        
        // The activity is handed to the listener implementation, and this one instance serves
        // every SDK request made below.
        listener = new GamesPlatformListenerImpl(this);
        
        // Registers for push notifications.
        GamesPlatformGCMManager.getInstance().register(GCM_SENDER_ID);

        //create the receiver
        pnReceiver = new PushNotificationsReceiver();
        
    }
    
    /**
     * Tears down the singleton made in onCreate, so a new onCreate starts with a freshly created
     * instance.
     */
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        GamesPlatformSDK.destroyInstance(); // Destroys SDK Instance.
        Log.i("GamesPlatformSDK destroyed.");
    }

    /**
     * Unregisters while paused so push broadcasts are not turned into dialogs over a hidden
     * screen; clearing the flag lets the next onResume register again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(pnReceiverIsRegistered)
        {
            unregisterReceiver(pnReceiver);
            pnReceiverIsRegistered = false;
        }
    }

    /**
     * Only forwards to super; the receiver lifecycle is handled entirely in onResume and onPause.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs on every return to the foreground. For example, onCreate then onResume registers the
     * receiver, onPause clears the flag, and the next onResume registers it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        //register the push notifications receiver
        if(!pnReceiverIsRegistered)
        {
            // The filter action must equal the literal checked in
            // PushNotificationsReceiver.onReceive, or broadcasts never reach that handler.
            IntentFilter pn_if = new IntentFilter("com.w3i.gamesplatfrom.gcm.constant.gcmreceiveractionfilter");
            registerReceiver(pnReceiver, pn_if);
            pnReceiverIsRegistered = true;
        }
        
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dispatches on the clicked view's id through one if/else chain, so exactly one branch runs
     * per click, and an id that matches no branch does nothing.
     */
    public void onClick(View v) 
    {
        // The shared EditText still sits in the last dialog; it can join a new one only once freed.
        if ( editText.getParent() != null ) ((android.view.ViewGroup) editText.getParent()).removeView(editText);
        if ( v.getId() == R.id.startSessionBtn )
        {
            GamesPlatformSDK.getInstance().createSession(listener);
        }
        else if ( v.getId() == R.id.endSessionBtn )
        {
            GamesPlatformSDK.getInstance().endSession(listener);
        }
        else if ( v.getId() == R.id.getCurrenciesBtn )
        {
            GamesPlatformSDK.getInstance().getCurrencies(listener);
        }
        else if ( v.getId() == R.id.getCurrencyAdjBtn )
        {
            GamesPlatformSDK.getInstance().getCurrencyAdjustments(listener);
        }
        else if ( v.getId() == R.id.redeemAdjBtn )
        {
            GamesPlatformSDK.getInstance().redeemAdjustment(listener);
        }
        else if ( v.getId() == R.id.storePushTokenBtn )
        {
            GamesPlatformSDK.getInstance().storePushNotificationToken(listener);
        }
        else if ( v.getId() == R.id.getStoreBtn )
        {
            // Dialog pattern shared by the input branches: show() returns immediately, and the SDK
            // call happens later, only when the positive button fires; Cancel just dismisses the
            // dialog.
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        // The text is read when Ok is pressed, not when the dialog is built, so it
                        // reflects what the user typed.
                        Editable value = editText.getText();
                        // Integer.parseInt turns "12" into getStore(12, listener); empty or
                        // non-numeric text throws NumberFormatException inside this click handler.
                        GamesPlatformSDK.getInstance().getStore( Integer.parseInt(value.toString()), listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.getCategoryBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // Long.parseLong gives a primitive long that is autoboxed to Long, so "42"
                        // becomes 42L; invalid text throws NumberFormatException.
                        Long categoryId = Long.parseLong(value.toString());
                        GamesPlatformSDK.getInstance().getCategory(categoryId, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.getItemBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // Same parsing as the category branch, but the value is passed to getItem.
                        Long itemId = Long.parseLong(value.toString());
                        GamesPlatformSDK.getInstance().getItem( itemId, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.trackStoreBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // The input is read as "storeId[,customId]". For example, "5,abc" splits
                        // into {"5","abc"} and calls trackStore(5, "abc", listener).
                        String[] temp = value.toString().split(",");
                        String customStoreId = "";
                        // Only an exact two-part split supplies a custom id. "5" yields one part,
                        // and "5,a,b" yields three, so both keep customStoreId as "" and still
                        // parse "5". String.split also drops trailing empty strings, so "5,"
                        // yields just {"5"}.
                        if ( temp.length == 2 )
                        {
                            customStoreId = temp[1];
                        }
                        // The first part is always parsed as the store id; if it is not numeric,
                        // parseInt throws before trackStore is reached.
                        GamesPlatformSDK.getInstance().trackStore( Integer.parseInt( temp[0] ), customStoreId, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.trackCategoryBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // Parsed the same way as getCategory, but passed to trackCategory.
                        Long categoryId = Long.parseLong(value.toString());
                        GamesPlatformSDK.getInstance().trackCategory(categoryId, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.trackItemsBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // The input is a comma-separated list of ids. For example, "1,2,3" becomes
                        // [1, 2, 3]. No trimming is done, so "1, 2" fails on " 2". Empty text
                        // splits to {""}, which also fails to parse.
                        String[] temp = value.toString().split(",");
                        // The ArrayList is presized to the number of split parts, which equals the
                        // number of ids added when every part parses.
                        List<Long> itemIds = new ArrayList<Long>( temp.length );
                        for ( String id : temp )
                        {
                            itemIds.add( Long.parseLong( id ) );
                        }
                        GamesPlatformSDK.getInstance().trackItems( itemIds, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.trackItemBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // Same single-id parsing as the other item branches, but the value goes to
                        // trackItem.
                        Long itemId = Long.parseLong(value.toString());
                        GamesPlatformSDK.getInstance().trackItem(itemId, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.trackItemClickBtn )
        {
            new AlertDialog.Builder(this)
                .setTitle("Get Store")
                .setMessage("Enter Store Id")
                .setView(this.editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        Editable value = editText.getText();
                        // Same single-id parsing, but the value is passed to trackItemClick.
                        Long itemId = Long.parseLong(value.toString());
                        GamesPlatformSDK.getInstance().trackItemClick(itemId, listener );
                    }
                })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton) 
                   {
                       // Canceled.
                   }
               })
               .show();
        }
        else if ( v.getId() == R.id.showStoreUI )
        {
			// StoreUI gets its configuration only through these extras; the keys and types here
			// must match what StoreUI reads.
			Intent intent = new Intent(this, StoreUI.class);
			intent.putExtra("PublisherId", PUBLISHER_ID);
			intent.putExtra("ApplicationId", APP_ID);
			intent.putExtra("RestServiceURL", REST_URL);
			intent.putExtra("Store", STORE_ID);
			intent.putExtra("PublicKey", MARKET_KEY);

			// Launched from this activity's context, so StoreUI opens on top of the test screen.
			startActivity(intent);
        }
        else if ( v.getId() == R.id.createLocalUser )
        {
            // The local-account branches pass only the listener; their outcomes are reported
            // through it.
            GamesPlatformSDK.getInstance().createHMACLogin(listener);
        }
        else if ( v.getId() == R.id.deleteLocalUser )
        {
        }
        else if ( v.getId() == R.id.loginLocalUser )
        {
            GamesPlatformSDK.getInstance().loginHMAC(listener);
        }
        else if ( v.getId() == R.id.logoutLocalUser )
        {
            GamesPlatformSDK.getInstance().logoutHMAC(listener);
        }
        else if ( v.getId() == R.id.createFBUser )
        {
            // The Facebook create, upgrade and login calls take this activity as their first
            // argument, along with FB_APP_ID.
            GamesPlatformSDK.getInstance().createFacebookLogin(this, FB_APP_ID, listener);
        }
        else if ( v.getId() == R.id.upgradeFBUser )
        {
            GamesPlatformSDK.getInstance().upgradeFacebookLogin(this, FB_APP_ID, listener);
        }
        else if ( v.getId() == R.id.deleteFBUser )
        {
        }
        else if ( v.getId() == R.id.loginFBUser )
        {
            GamesPlatformSDK.getInstance().loginFacebook(this, FB_APP_ID, listener);
        }
        else if ( v.getId() == R.id.logoutFBUser )
        {
            // Logout needs only the listener, unlike the login paths above.
            GamesPlatformSDK.getInstance().logoutFacebook(listener);
        }
        else if ( v.getId() == R.id.getFBfriends )
        {
            // Friends lookup takes FB_APP_ID but not the activity.
            GamesPlatformSDK.getInstance().getFacebookFriends(FB_APP_ID, listener);
        }
        else if ( v.getId() == R.id.putUserData )
        {
            // Sends the typed text without parsing, so any string, including an empty one, reaches
            // storeAppUserData unchanged.
            new AlertDialog.Builder(this)
            .setTitle("Store User Data")
            .setMessage("Enter User Data")
            .setView(this.editText)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                    Editable value = editText.getText();
                    GamesPlatformSDK.getInstance().storeAppUserData( value.toString(), listener );
                }
            })
           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
           {
               public void onClick(DialogInterface dialog, int whichButton) 
               {
                   // Canceled.
               }
           })
           .show();
        }
        else if ( v.getId() == R.id.getUserData )
        {
            // Reads back what storeAppUserData saved; the result is delivered through the
            // listener.
            GamesPlatformSDK.getInstance().getAppUserData( listener );
        }
        else if ( v.getId() == R.id.getAppUserBalance )
        {
            GamesPlatformSDK.getInstance().getAppUserBalance(listener);
        }
        else if ( v.getId() == R.id.showBalanceChanges )
        {
            // The count is parsed with Integer.parseInt, so "10" requests 10 changes, and
            // non-numeric text throws before any SDK call.
            new AlertDialog.Builder(this)
            .setTitle("Show User Balance Changes")
            .setMessage("How many changes")
            .setView(this.editText)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                    Editable value = editText.getText();
                    GamesPlatformSDK.getInstance().getAppUserBalanceChanges( Integer.parseInt(value.toString()), listener );
                }
            })
           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
           {
               public void onClick(DialogInterface dialog, int whichButton) 
               {
                   // Canceled.
               }
           })
           .show();
        }else if ( v.getId() == R.id.emailSupport )
		  {
			  // ACTION_SEND builds a compose request that any app handling this intent can fulfil.
			  Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
              emailIntent.setType("plain/text");
              emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, SUPPORT_EMAIL_ADDRESS);
			  
			  // This default subject is used when there is no session. In a session it is
			  // replaced, not appended to, giving for example "pkg -- AppID: 14 PublisherID: 1
			  // Device: name".
			  String emailSubject = "GamesPlatform Support Email - No Session - " + this.getPackageName();
			  
			  // The ids in the session subject come from SessionManager, not from the APP_ID and
			  // PUBLISHER_ID constants.
			  if ( SessionManager.getInstance().isInSession() ) {
	              emailSubject = this.getPackageName() + " -- ";
	        	  
	        	  emailSubject += "AppID: " + SessionManager.getInstance().getApplicationId() +
						  				" PublisherID: " + SessionManager.getInstance().getPublisherId() + 
						  				" Device: " + DeviceManager.getInstance().getDevice().getDeviceName();
			  }	         
			 
			  emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
              emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, DEFAULT_SUPPORT_EMAIL_BODY);
              
              // createChooser lets the user pick the sending app each time. If no activity can
              // handle it, ActivityNotFoundException is caught and printed so the click does not
              // crash the screen.
              try {
            	  this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
              }
              catch(ActivityNotFoundException anfe){
            	  anfe.printStackTrace();
              }
		  }
    }
    
	/**
	 * For a receiver registered through registerReceiver, the context given to onReceive is the
	 * registering activity, which lets AlertDialog.Builder attach a window to it.
	 */
	public class PushNotificationsReceiver extends BroadcastReceiver
	{
	    /**
	     * Compares the action case-insensitively, then builds a dialog. The message stays "" when
	     * the intent has no "alert" extra.
	     */
	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	        // Check action just to be on the safe side.
	        if(intent.getAction().equalsIgnoreCase("com.w3i.gamesplatfrom.gcm.constant.gcmreceiveractionfilter"))
	        {
	            // Show the push notification text in a dialog.
	            String message = "";
              // Checking hasExtra first keeps message non-null when the extra is missing, so
              // setMessage shows an empty body.
              if(intent.hasExtra("alert"))
              {
                  message = intent.getStringExtra("alert");
              }
              
              // Each matching broadcast opens its own dialog, whose Ok button only dismisses it.
              new AlertDialog.Builder(context)
                  .setTitle("New Push Notification")
                  .setMessage(message)
                  .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                  {
                      public void onClick(DialogInterface dialog, int whichButton) 
                      {  
                      }
                  })
                  .show();
	        }
	    }
	    
	}    
}
