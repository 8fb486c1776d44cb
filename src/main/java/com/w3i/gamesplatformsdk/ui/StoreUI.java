/*
 * One activity shows a store, a category or a single item, chosen by which intent extra is set,
 * and starts new copies of itself to go deeper. onCreate creates the SDK instance from intent
 * extras if none exists and wires the two top buttons. On every resume it shows a progress dialog,
 * opens a session, asks for currencies and then fetches the store, category or item. On pause it
 * pushes the balance, ends the session and unbinds. Results arrive in the inner Listener, which
 * dismisses the dialog and rebuilds the contents view through displayStore, displayCategory or
 * displayItem. onClick routes row clicks to new screens and buy clicks to a balance deduction or a
 * market purchase.
 */
package com.w3i.gamesplatformsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.w3i.gamesplatformsdk.AppUserBalanceManager;
import com.w3i.gamesplatformsdk.GamesPLatformListenerAdapter;
import com.w3i.gamesplatformsdk.GamesPlatformListener;
import com.w3i.gamesplatformsdk.GamesPlatformSDK;
import com.w3i.gamesplatformsdk.Log;
import com.w3i.gamesplatformsdk.R;
import com.w3i.gamesplatformsdk.TrackManager;
import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.entities.Attribute;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.rest.entities.enums.ItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreUI extends Activity implements View.OnClickListener {
	public final static String MARKET_EXTRA_KEY = "PublicKey";
	public final static String PUB_EXTRA_KEY = "PublisherId";
	public final static String APP_EXTRA_KEY = "ApplicationId";
	public final static String REST_EXTRA_KEY = "RestServiceURL";
	public final static String STORE_EXTRA_KEY = "Store";
	public final static String CATEGORY_EXTRA_KEY = "Category";
	public final static String ITEM_EXTRA_KEY = "Item";
	/**
	 * Amount put into every known currency by the add-funds button. It is also concatenated into
	 * that action's message.
	 */
	public final static Double ADD_FUNDS_DEFAULT = 1000d;
	/**
	 * The -1 defaults mark an extra as unset; getData acts only on values greater than these.
	 */
	public final static int PUB_DEFAULT = -1;
	public final static int APP_DEFAULT = -1;
	public final static int STORE_DEFAULT = -1;
	public final static long CATEGORY_DEAFULT = -1l;
	public final static long ITEM_DEAFULT = -1l;
	/**
	 * Prefix of the quantity field's tag; item 42 gives "qty42".
	 */
	public final static String QTY_TXT_PREF = "qty";
	public final static String QTY_BTN_PREF = "btn";
	private GamesPlatformListener listener;
	/**
	 * Holds at most one progress dialog. getData replaces it and the Listener callbacks dismiss
	 * it.
	 */
	private ProgressDialog dialog;
	/**
	 * Loads category, item and currency images in the background, with draw as the placeholder
	 * shown meanwhile.
	 */
	private DrawableBackgroundDownloader imgDownloader;
	private Drawable draw;
	/**
	 * Stays null until getCurrenciesCompleted succeeds. Until then the add-funds button does
	 * nothing.
	 */
	private List<Currency> currencies;
	/**
	 * Remembered by getData so displayStore and displayCategory can report which store or category
	 * was shown.
	 */
	private Integer displayedStoreType;
	private Long displayedCustomStoreId;
	private Long displayedCategoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The SDK instance outlives this screen. Only a launch that carries publisher, app, key
		// and service extras can create it; screens started from onClick carry just a category or
		// item id.
		if(GamesPlatformSDK.getInstance()==null) {
			int pub = getIntent().getIntExtra(PUB_EXTRA_KEY, PUB_DEFAULT);
			int app = getIntent().getIntExtra(APP_EXTRA_KEY, APP_DEFAULT);
			String base64EncodedPublicKey = getIntent().getStringExtra(MARKET_EXTRA_KEY);
			String rest = getIntent().getStringExtra(REST_EXTRA_KEY);
			
			GamesPlatformSDK.createInstance(pub, app, rest, base64EncodedPublicKey, this);	
		}
		
		setContentView(R.layout.store);

		((Button) findViewById(R.id.addFundsBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.viewBalanceBtn)).setOnClickListener(this);

		listener = new Listener();

		imgDownloader = new DrawableBackgroundDownloader();

		draw = getResources().getDrawable(R.drawable.no_image);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When an id extra is set, getData dismisses this dialog and shows a fetch dialog. Each
		// callback then dismisses whichever dialog the field holds at that moment.
		dialog = ProgressDialog.show(this, "", "Creating Session. Please wait...", true);

		GamesPlatformSDK.getInstance().createSession(listener);
		GamesPlatformSDK.getInstance().getCurrencies(listener);
		
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog goes with the screen; onResume shows a new one.
		if (dialog != null) dialog.dismiss();
		// The balance is pushed before the session ends, and the service is unbound last; onResume
		// opens a new session.
		GamesPlatformSDK.getInstance().putAppUserBalance(listener);
		GamesPlatformSDK.getInstance().endSession(listener);
		GamesPlatformSDK.getInstance().unbindService();
	}

	@Override
	public void onClick(View v) {
		// The two top buttons are matched by view id. After that the tag's type decides: an Item
		// tag means a buy button, and a String tag means a category or item row.
		if (v.getId() == R.id.addFundsBtn) {

			if (currencies != null) {
				// For example, with two currencies each gets 1000.0, and the message reads "1000.0
				// added to the currency."
				Map<Currency, Double> map = new HashMap<Currency, Double>();

				for (Currency c : currencies) {
					map.put(c, ADD_FUNDS_DEFAULT);
				}

				AppUserBalanceManager.getInstance().addCurrencies(map, ADD_FUNDS_DEFAULT + " added to the currency.");
			}

		} else if (v.getId() == R.id.viewBalanceBtn) {

			// One line per currency in the map's iteration order, such as the display name, ": ",
			// the formatted amount, then a newline.
			StringBuilder balance = new StringBuilder();

			Map<Currency, Double> map = AppUserBalanceManager.getInstance().getUserBalances();

			for (Map.Entry<Currency, Double> s : map.entrySet()) {
				balance.append(s.getKey().getDisplayName());
				balance.append(": ");
				balance.append(Utils.getPriceString(s.getValue()));
				balance.append("\n");
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("User Balance").setMessage(balance).setCancelable(true).setNegativeButton("OK",
			    null);
			AlertDialog alert = builder.create();
			alert.show();

		} else if (v.getTag() instanceof Item) {
			// buy button: the quantity field sits next to it in the item bar
			LinearLayout layout = (LinearLayout) v.getParent();
			EditText qty = (EditText) layout.findViewById(R.id.quantity);
			
			// An empty field or a quantity of zero or less does nothing.
			if (qty.getText().length() > 0) {
				Long quantity = Long.parseLong(qty.getText().toString());
	
				if (quantity > 0) {
					Item item = (Item) v.getTag();
	
					// Custom items are paid from the local balance, and the purchase is tracked
					// only if the deduction succeeds. In-app purchase items go to the market flow
					// instead.
					if (item.getType() == ItemType.CUSTOM.getValue()) {
						if (!AppUserBalanceManager.getInstance().deductItemPurchasePrice(item.getId(), quantity)) {
							Toast.makeText(this, "Insufficient funds", Toast.LENGTH_SHORT).show();
						} else {
							GamesPlatformSDK.getInstance().trackItemPurchase(item.getId(), quantity, listener);
						}

					} else if (item.getType() == ItemType.IN_APP_PURCHASE.getValue()) {
						GamesPlatformSDK.getInstance().buyItemFromMarket(this, item.getId(), quantity, listener);
					}
				}
			}

		} else {
			// Row tags read "Category_<id>" or "Item_<id>", and the id is the text after the first
			// underscore. For example, "Item_42" starts a new StoreUI with ITEM_EXTRA_KEY 42,
			// whose getData then fetches that item.
			String tag = (String) v.getTag();

			if (tag.startsWith("Category")) {
				long categoryId = Long.parseLong(tag.substring(tag.indexOf('_') + 1));

				Intent intent = new Intent(this, StoreUI.class);
				intent.putExtra(CATEGORY_EXTRA_KEY, categoryId);
				startActivity(intent);

			} else if (tag.startsWith("Item")) {
				long itemId = Long.parseLong(tag.substring(tag.indexOf('_') + 1));

				Intent intent = new Intent(this, StoreUI.class);
				intent.putExtra(ITEM_EXTRA_KEY, itemId);
				startActivity(intent);

			}
		}
	}

	/**
	 * Clears the contents view, adds one row per top-level category, and then reports the store
	 * view.
	 */
	private void displayStore(List<Category> cats) {
		((TextView) findViewById(R.id.titleBar)).setText("Store");

		LinearLayout layout = (LinearLayout) findViewById(R.id.contents);
		layout.removeAllViews();

		for (Category c : cats) {
			layoutCategory(layout, c);
		}

		// The custom store id is sent as decimal text, or as null when it has no value.
		GamesPlatformSDK.getInstance().trackStore(displayedStoreType, displayedCustomStoreId == null ? null : "" + displayedCustomStoreId, listener);
	}

	/**
	 * A null category leaves the view unchanged, but the category is still reported by
	 * displayedCategoryId.
	 */
	private void displayCategory(Category cat) {
		if (cat != null) {

			((TextView) findViewById(R.id.titleBar)).setText(cat.getDisplayName());

			LinearLayout layout = (LinearLayout) findViewById(R.id.contents);
			layout.removeAllViews();

			if (cat.getChildCategories() != null) {
				for (Category c : cat.getChildCategories()) {
					layoutCategory(layout, c);
				}
			}

			displayItems(cat.getItems(), layout);
		}

		GamesPlatformSDK.getInstance().trackCategory(displayedCategoryId, listener);
	}

	/**
	 * Each category row loads its image into the row with the placeholder and progress bar, is
	 * tagged for onClick, and is followed by a delimiter.
	 */
	private void layoutCategory(LinearLayout layout, Category c) {
		LinearLayout itemLayout = (LinearLayout) View.inflate(this, R.layout.category, null);

		ImageView itemImg = (ImageView) itemLayout.findViewById(R.id.itemImg);
		LinearLayout bar = (LinearLayout) itemLayout.findViewById(R.id.itemImgProgressParent);
		imgDownloader.loadDrawable(c.getStoreImageUrl(), itemImg, draw, bar);

		TextView itemName = (TextView) itemLayout.findViewById(R.id.itemName);
		itemName.setText(c.getDisplayName());

		itemLayout.setClickable(true);
		itemLayout.setOnClickListener(this);
		itemLayout.setTag("Category_" + c.getId());

		layout.addView(itemLayout);
		layout.addView(View.inflate(this, R.layout.delimiter, null));
	}

	/**
	 * Adds every item as a list row, then reports all their ids in a single trackItems call. A
	 * null or empty list adds and reports nothing.
	 */
	private void displayItems(List<Item> items, LinearLayout layout) {
		if (items != null && items.size() > 0) {
			
			List<Long> itemIds = new ArrayList<Long>();
			
			for (Item item: items) {
				itemIds.add(item.getId());
				displayItem(item, layout, false);
			}
			
			if (itemIds.size() > 0) {
				GamesPlatformSDK.getInstance().trackItems(itemIds, listener);
			}
		}
	}

	/**
	 * In list mode the caller must pass the layout; in detail mode a null layout falls back to the
	 * contents view, which is cleared first. List rows are clickable and tagged; the detail view
	 * shows detail attributes and the description instead.
	 */
	private void displayItem(Item item, LinearLayout layout, boolean isDetail) {

		if (isDetail && layout == null) {
			layout = (LinearLayout) findViewById(R.id.contents);
			layout.removeAllViews();
		}

		RelativeLayout itemLayout = (RelativeLayout) View.inflate(this, R.layout.item, null);

		ImageView itemImg = (ImageView) itemLayout.findViewById(R.id.itemImg);
		imgDownloader.loadDrawable(item.getStoreImageUrl(), itemImg, draw,
		    (LinearLayout) itemLayout.findViewById(R.id.itemImgProgressParent));

		TextView itemName = (TextView) itemLayout.findViewById(R.id.itemName);

		if (!isDetail) {
			itemLayout.setClickable(true);
			itemLayout.setOnClickListener(this);
			itemLayout.setTag("Item_" + item.getId());
		}

		itemName.setText(item.getDisplayName());
		layout.addView(itemLayout);

		// Detail mode lists the detail attributes and list mode lists the summary ones. Each is
		// shown as "Name: value" inside the row's itemSummary area.
		List<Attribute> displayInItemList = null;

		if (isDetail) {
			displayInItemList = item.getDisplayInDetails();
		} else {
			displayInItemList = item.getDisplayInSummary();
		}

		if (displayInItemList != null) {
			for (Attribute attribute : displayInItemList) {
				TextView tv = new TextView(this);
				tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setText(attribute.getDisplayName() + ": " + attribute.getValue());
				((LinearLayout) itemLayout.findViewById(R.id.itemSummary)).addView(tv);
			}
		}

		// The price bar and the buy bar appear only when a price map exists or the item is an
		// in-app purchase.
		Map<Currency, Double> priceMap = item.getItemPrice(currencies);

		if (priceMap != null || item.getType() == ItemType.IN_APP_PURCHASE.getValue()) {
			LinearLayout priceBarLayout = new LinearLayout(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
			priceBarLayout.setLayoutParams(params);
			priceBarLayout.setOrientation(LinearLayout.HORIZONTAL);
			priceBarLayout.setGravity(Gravity.CENTER);

			// Custom items show one currency image and amount per priced currency. In-app purchase
			// items show only the purchase price, with no currency image loaded.
			if (item.getType() != ItemType.IN_APP_PURCHASE.getValue()) {
				for (Currency currency : priceMap.keySet()) {
					LinearLayout cLayout = (LinearLayout) View.inflate(this, R.layout.currency, null);

					ImageView img = (ImageView) cLayout.findViewById(R.id.currencyImg);
					imgDownloader.loadDrawable(currency.getStoreImageUrl(), img, draw);

					TextView txt = (TextView) cLayout.findViewById(R.id.currencyTxt);
					txt.setText(Utils.getPriceString(priceMap.get(currency)));

					priceBarLayout.addView(cLayout);
				}
			} else {
				LinearLayout cLayout = (LinearLayout) View.inflate(this, R.layout.currency, null);

				TextView txt = (TextView) cLayout.findViewById(R.id.currencyTxt);
				txt.setText(Utils.getPriceString(item.getPurchasePrice()));

				priceBarLayout.addView(cLayout);
			}

			layout.addView(priceBarLayout);

			LinearLayout itemBarLayout = (LinearLayout) View.inflate(this, R.layout.item_bar, null);

			// onClick finds the field by view id inside the bar, so this tag does not link the
			// button to the field.
			itemBarLayout.findViewById(R.id.quantity).setTag(QTY_TXT_PREF + item.getId());

			Button buyButton = (Button) itemBarLayout.findViewById(R.id.buyButton);
			// Tagging the button with the Item object itself is what lets onClick tell it apart
			// from rows, whose tags are strings.
			buyButton.setTag(item);
			buyButton.setOnClickListener(this);

			layout.addView(itemBarLayout);
		}

		// A detail view with a non-empty description ends with that text; every other case ends
		// with a delimiter.
		if (isDetail && !Utils.isEmpty(item.getDescription())) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setText(item.getDescription());
			layout.addView(tv);
		} else {
			layout.addView(View.inflate(this, R.layout.delimiter, null));
		}
		
		if (isDetail) {
			// Only detail views report an item view, and they do it through TrackManager rather
			// than the SDK instance.
			TrackManager.getInstance().trackItemViewDetail(item.getId(), listener);
		}
	}

	/**
	 * Chooses what to fetch by priority: store, then category, then item. The first extra above -1
	 * wins and the rest are ignored. The store type or category id is kept for the later reports;
	 * the item id is not.
	 */
	private void getData() {
		int store = getIntent().getIntExtra(STORE_EXTRA_KEY, STORE_DEFAULT);
		long category = getIntent().getLongExtra(CATEGORY_EXTRA_KEY, CATEGORY_DEAFULT);
		long item = getIntent().getLongExtra(ITEM_EXTRA_KEY, ITEM_DEAFULT);

		if (store > STORE_DEFAULT) {
			if (dialog != null) {
				dialog.dismiss();
			}

			dialog = ProgressDialog.show(this, "", "Fetching Store. Please wait...", true);

			displayedStoreType = store;
			GamesPlatformSDK.getInstance().getStore(store, listener);
		} else if (category > CATEGORY_DEAFULT) {
			if (dialog != null) {
				dialog.dismiss();
			}

			dialog = ProgressDialog.show(this, "", "Fetching Category. Please wait...", true);

			displayedCategoryId = category;
			GamesPlatformSDK.getInstance().getCategory(category, listener);
		} else if (item > ITEM_DEAFULT) {
			if (dialog != null) {
				dialog.dismiss();
			}

			dialog = ProgressDialog.show(this, "", "Fetching Item. Please wait...", true);

			GamesPlatformSDK.getInstance().getItem(item, listener);
		} else {
			Log.e("Error.");
		}
	}

	/**
	 * Fetch callbacks dismiss the dialog and either rebuild the view or toast a failure. Tracking
	 * callbacks only toast and log.
	 */
	private class Listener extends GamesPLatformListenerAdapter {
		@Override
		public void createSessionCompleted(boolean success, long sessionId, Throwable throwable) {
			dialog.dismiss();
			if (!success) {
				Toast.makeText(StoreUI.this, "Session failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void getCurrenciesCompleted(boolean success, Throwable throwable, List<Currency> currencies) {
			dialog.dismiss();
			if (success) {
				// These currencies are used by later add-funds clicks and by price bars built
				// after this point.
				StoreUI.this.currencies = currencies;
			} else {
				Toast.makeText(StoreUI.this, "Currencies failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void endSessionCompleted(boolean success, Throwable throwable) {
			if (!success) {
				Toast.makeText(StoreUI.this, "End failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void getStoreTreeCompleted(boolean success, Throwable throwable, List<Category> store) {
			dialog.dismiss();
			if (success) {
				displayStore(store);
			} else {
				Toast.makeText(StoreUI.this, "Store failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void getCategoryTreeCompleted(boolean success, Throwable throwable, Category category) {
			dialog.dismiss();
			if (success) {
				displayCategory(category);
			} else {
				Toast.makeText(StoreUI.this, "Category failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void getItemDetailsCompleted(boolean success, Throwable throwable, Item item) {
			dialog.dismiss();
			if (success) {
				// A null layout in detail mode makes displayItem clear the contents view and use
				// it.
				displayItem(item, null, true);
			} else {
				Toast.makeText(StoreUI.this, "Item failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		/**
		 * The tracking callbacks below toast their outcome either way and log the throwable's
		 * stack trace.
		 */
		@Override
		public void trackStoreViewCompleted(boolean success, Throwable throwable) {
			if (success) {
				Toast.makeText(StoreUI.this, "Store tracked.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			} else {
				Toast.makeText(StoreUI.this, "Store tracktion failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void trackCategoryClickCompleted(boolean success, Throwable throwable) {
			if (success) {
				Toast.makeText(StoreUI.this, "Category click tracked.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			} else {
				Toast.makeText(StoreUI.this, "Category click tracking failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void trackItemViewCompleted(boolean success, Throwable throwable) {
			if (success) {
				Toast.makeText(StoreUI.this, "Items tracked.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			} else {
				Toast.makeText(StoreUI.this, "Item(s) view tracking failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void trackItemPurchaseCompleted(boolean success, Throwable throwable) {
			if (success) {
				Toast.makeText(StoreUI.this, "Item purchase tracked.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			} else {
				Toast.makeText(StoreUI.this, "Item purchase tracktion failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void trackItemViewDetailCompleted(boolean success, Throwable throwable) {
			if (success) {
				Toast.makeText(StoreUI.this, "Item detail View tracked.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			} else {
				Toast.makeText(StoreUI.this, "Item detail view tracking failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}

		@Override
		public void trackItemClickCompleted(boolean success, Throwable throwable) {
			if (success) {
				Toast.makeText(StoreUI.this, "Item click tracked.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			} else {
				Toast.makeText(StoreUI.this, "Item click tracking failed.", Toast.LENGTH_SHORT).show();
				Log.e(Log.getStackTraceString(throwable));
			}
		}
	}
}
