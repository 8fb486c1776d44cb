package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceChangesRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceChangesResults;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceResults;
import com.w3i.gamesplatformsdk.rest.communication.PutAppUserBalanceRequest;
import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;
import com.w3i.gamesplatformsdk.rest.entities.ReportedBalance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents app users balance manager. It keeps the app user's
 * currency balance and balance changes in the local storage and exchanges them
 * with the Games Platform API, e.g. via
 * {@link #putAppUserBalance(GamesPlatformListener)}.
 *
 */
public class AppUserBalanceManager {
	/**
	 * Single shared instance; it is null until createInstance runs and again after
	 * destroyInstance.
	 */
	private static AppUserBalanceManager appUserManager;
	private Long appUserId;
	private Map<Currency, Double> userBalance;
	private List<BalanceChange> userBalanceChanges;
	
	/**
	 * The app user ID is read once here, and nothing else in this class sets it, so a different
	 * user needs destroyInstance and createInstance. With a null or non-positive ID, balance
	 * changes are neither recorded nor stored.
	 */
	private AppUserBalanceManager() {
		appUserId = PreferencesManager.getInstance().getAppUserId();
	}

	public static synchronized void createInstance() {
		if (appUserManager == null) {
			appUserManager = new AppUserBalanceManager();
		}
	}

	public static synchronized void destroyInstance() {
		if (appUserManager != null) {
			appUserManager.appUserId = null;
			appUserManager.userBalanceChanges = null;
			appUserManager.userBalance = null;
			appUserManager = null;
		}
	}

	/**
	 * Gets the AppUserBalanceManager instance.
	 * 
	 * @return
	 */
	public static AppUserBalanceManager getInstance() {
		// This is not synchronized, and it returns null before createInstance or after
		// destroyInstance.
		return appUserManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused so this instance stays the only one.
		throw new CloneNotSupportedException();
	}

	/*
	 * Stores the balance and, for a known app user, the balance changes in the preferences.
	 */
	private void saveBalance() {
		PreferencesManager.getInstance().storeUserBalance(userBalance);
		// Balance changes belong to an app user, so they are stored only for a positive app user
		// ID. The balance itself is always stored.
		if (appUserId != null && appUserId > 0) {
			PreferencesManager.getInstance().storeUserBalanceChanges(userBalanceChanges);
		}
	}

	/*
	 * The method loads balance from the local storage.
	 */
	public void loadBalance() {
		// The currency list must be cached first, because stored balances are looked up by those
		// currencies. getCurrenciesCompleted calls this right after caching.
		userBalance = PreferencesManager.getInstance().getUserBalance(CurrencyManager.getInstance().getCachedCurrencies());
		if (appUserId != null && appUserId > 0) {
			userBalanceChanges = PreferencesManager.getInstance().getUserBalanceChanges(appUserId);
		}
	}

	/*
	 * This method clears the balance and balance changes stored in the preferences.
	 */
	private void clearBalance() {
		PreferencesManager.getInstance().clearUserBalance(CurrencyManager.getInstance().getCachedCurrencies());
		clearBalanceChanges();
	}

	/*
	 * This method clears the balance changes stored in the preferences.
	 */
	private void clearBalanceChanges() {
		if (appUserId != null && appUserId > 0) {
			PreferencesManager.getInstance().clearUserBalanceChanges();
		}
	}

	/**
	 * This method requests the app user's balance from the Games Platform. <br>
	 * Pending local balance changes are reported first.
	 * 
	 * @param listener called when the query is completed.
	 */
	public void getAppUserBalance(final GamesPlatformListener listener) {
		// A false update flag means local changes have not reached the backend yet. They are
		// pushed first, and after a successful push this method runs again. By then the flag is
		// true, so the push is not repeated.
		if (appUserId != null && appUserId > 0 && !PreferencesManager.getInstance().getBalanceUpdate()) {
			putAppUserBalance(new GamesPLatformListenerAdapter() {

				@Override
				public void putAppUserBalanceCompleted(boolean success, Throwable exception) {
					if (success) {
						AppUserBalanceManager.this.getAppUserBalance(listener);
					} else {
						if (listener != null) listener.getAppUserBalanceCompleted(false, new GamesPlatformException(GamesPlatformException.Type.APP_USER_BALANCE_UPDATE_ERROR), null, null);
					}
				}
			});
			return;
		}
		try {
			GetAppUserBalanceRequest request = new GetAppUserBalanceRequest();
			// Sends the login auth token as the Authorization header.
			request.setHeader("Authorization");
			request.setHeaderValue(LoginManager.getInstance().getAuthToken());
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					getAppUserBalanceCompleted(request, result, exception, listener);
				}
			});
		} catch (Exception e) {
			// Errors while building or queueing the request are reported with success false and
			// null lists.
			if (listener != null) {
				listener.getAppUserBalanceCompleted(false, e, null, null);
			}
		}
	}

	/*
	 * The method is completion handler for {@link #getAppUserBalance(GamesPlatformListener)} method.
	 */
	private void getAppUserBalanceCompleted(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		List<AppUserBalance> userBalanceRough = null;
		List<CurrencyAdjustment> currencyAdjustments = null;

		if (exception == null) {
			userBalanceRough = ((GetAppUserBalanceResults) result).getAppUserBalance();
			currencyAdjustments = ((GetAppUserBalanceResults) result).getAppUserCurrencyAdjustment();
			// A null or empty server list leaves the local balance as it is. Otherwise the map is
			// replaced, not merged.
			if (userBalanceRough != null && userBalanceRough.size() > 0) {
				if (userBalance == null) {
					userBalance = new HashMap<Currency, Double>();
				} else if (userBalance.size() > 0) {
					userBalance.clear();
				}
				for (AppUserBalance row : userBalanceRough) {
					// Rows whose currency ID is not in the cached list are left out of the local
					// map, but they still reach the listener in the raw list.
					Currency c = CurrencyManager.getInstance().getCurrencyById(row.getCurrencyId());
					if (c != null) {
						userBalance.put(c, row.getCurrentBalance());
					}
				}
			}
		}
		if (listener != null) {
			listener.getAppUserBalanceCompleted(exception == null, exception, userBalanceRough, currencyAdjustments);
		}
	}

	/**
	 * This method requests the latest balance changes of the app user from the Games Platform. <br>
	 * The method returns latest appUserId currency changes (e.g coins earned or spent).
	 * 
	 * @param numberOfChanges - number of latest currency changes to return.
	 * @param listener - called when the request completes.
	 */
	public void getAppUserBalanceChanges(Integer numberOfChanges, final GamesPlatformListener listener) {
		try {
			GetAppUserBalanceChangesRequest request = new GetAppUserBalanceChangesRequest();
			request.setHeader("Authorization");
			request.setHeaderValue(LoginManager.getInstance().getAuthToken());
			request.setSession(SessionManager.getInstance().getCurrentSession());
			request.setLastNumberOfChanges(numberOfChanges);
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					getAppUserBalanceChangesCompleted(request, result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null) {
				listener.getAppUserBalanceChangesCompleted(false, e, null);
			}
		}
	}

	/*
	 * The method is completion handler for {@link #getAppUserBalanceChanges(Integer, GamesPlatformListener)} method.
	 * 
	 */
	private void getAppUserBalanceChangesCompleted(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		List<BalanceChange> balanceChanges = null;
		if (exception == null) {
			balanceChanges = ((GetAppUserBalanceChangesResults) result).getLastBalanceChanges();
		}

		if (listener != null) {
			listener.getAppUserBalanceChangesCompleted(exception == null, exception, balanceChanges);
		}
	}

	/**
	 * The method places the current balance and the balance changes stored locally to the Games Platform (backend). <br>  
	 * Nothing is sent while the balance is empty.
	 * 
	 * @param listener called when the query is completed. 
	 */
	public void putAppUserBalance(GamesPlatformListener listener) {
		// With no balance held, nothing is sent and the listener is not called.
		if (userBalance != null && userBalance.size() > 0) {
			// Snapshot of the balance as reported rows, one per currency, taken before the stored
			// copy is rewritten.
			List<ReportedBalance> userBalanceRough = new ArrayList<ReportedBalance>();
			for (Map.Entry<Currency, Double> entry : userBalance.entrySet()) {
				ReportedBalance row = new ReportedBalance();
				row.setCurrencyId(entry.getKey().getId());
				row.setAmount(entry.getValue());

				userBalanceRough.add(row);
			}

			// The stored balance and changes are wiped, then the in-memory ones are written back,
			// so the preferences hold exactly the current map. Reversing the order would wipe what
			// was just saved.
			clearBalance();
			saveBalance();

			// An empty list is sent rather than null when no changes are held. A copy is sent, so
			// changes made while the put is in flight are not part of it.
			putAppUserBalance(userBalanceRough, userBalanceChanges == null ? new ArrayList<BalanceChange>() : new ArrayList<BalanceChange>(userBalanceChanges), listener);
		}
	}

	/*
	 * This method places the given balance and balance changes to the Games Platform (backend).
	 */
	private void putAppUserBalance(List<ReportedBalance> userBalance, List<BalanceChange> userBalanceChanges, final GamesPlatformListener listener) {
		try {
			PutAppUserBalanceRequest request = new PutAppUserBalanceRequest();
			request.setHeader("Authorization");
			request.setHeaderValue(LoginManager.getInstance().getAuthToken());
			request.setSession(SessionManager.getInstance().getCurrentSession());
			request.setBalanceChanges(userBalanceChanges);
			request.setReportedBalance(userBalance);
			request.setUpdatedTimeUTC(new Date());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					putAppUserBalanceCompleted(request, result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null) {
				listener.putAppUserBalanceCompleted(false, e);
			}
		}
	}

	/*
	 * Marks completion of {@link #putAppUserBalance(GamesPlatformListener)} method.
	 */
	private void putAppUserBalanceCompleted(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		// Only a successful put clears the changes it sent, in memory and in the preferences. The
		// update flag is set only when no change made while it was in flight is left. On failure
		// they all stay queued for the next put.
		if (exception == null) {
			if (userBalanceChanges != null) {
				// Changes are only appended, so the sent ones are the first of the list.
				int sent = ((PutAppUserBalanceRequest) request).getBalanceChanges().size();
				userBalanceChanges.subList(0, Math.min(sent, userBalanceChanges.size())).clear();
			}
			clearBalanceChanges();
			if (userBalanceChanges == null || userBalanceChanges.isEmpty()) {
				PreferencesManager.getInstance().setBalanceUpdate(true);
			} else {
				PreferencesManager.getInstance().storeUserBalanceChanges(userBalanceChanges);
			}
		}
		if (listener != null) {
			listener.putAppUserBalanceCompleted(exception == null, exception);
		}
	}

	/**
	 * Reduces amounts to currency objects. It will apply changes to the available balance. 
	 * EX. User has 1000 coins, let’s assume one coin conversion to one units.
	 * Map deductMap = new HashMap();
	 * deductMap.put(<currencyObject>, 100.0d);
	 * AppUserBalanceManager.getInstance().deductCurrencies(deductMap, “deducting 100 coins.”); 
	 * 
	 * @param balanceToDeduct
	 * @param description
	 */
	public void deductCurrencies(Map<Currency, Double> balanceToDeduct, String description) {
		calculateBalances(balanceToDeduct, false, description);
	}

	/**
	 * Adds amounts to currency objects. 
	 * 
	 * @param balanceToAdd
	 * @param description
	 */
	public void addCurrencies(Map<Currency, Double> balanceToAdd, String description) {
		calculateBalances(balanceToAdd, true, description);
	}

	/**
	 * Use this method to deduct item price paid so balance changes can be generated. 
	 * 
	 * @param itemId - unique identifier of an item
	 * @param quantity - quantity to deduct
	 */
	public boolean deductItemPurchasePrice(Long itemId, Long quantity) {
		Item item = StoreManager.getInstance().getItem(itemId);
		// Unknown items and zero or negative quantities return false without deducting.
		if (item != null && quantity > 0) {
			Map<Currency, Double> price = item.getItemPrice(CurrencyManager.getInstance().getCachedCurrencies());
			// The description records the quantity and item ID, e.g. 3 of item 42 gives "3
			// items(42) purchased.".
			return deductItemPurchasePrice(price, quantity, quantity + " items(" + itemId + ") purchased.");
		}
		return false;
	}

	/**
	 * Use to deduct item price paid so balance changes can be generated.  
	 * Returns false without deducting if a price currency is missing from the balance or its balance is too low.
	 * 
	 * @param itemPrice - map with Currency object representing currency and Double as a amount 
	 * @param quantity - quantity of purchased items
	 */
	public boolean deductItemPurchasePrice(Map<Currency, Double> itemPrice, Long quantity, String description) {
		// Having nothing to deduct counts as success.
		if (itemPrice == null || itemPrice.size() <= 0 || quantity == null || quantity <= 0) {
			return true;
		}
		BigDecimal quantityBig = new BigDecimal(quantity);
		Map<Currency, Double> deductMap = new HashMap<Currency, Double>();
		for (Map.Entry<Currency, Double> itemPriceRow : itemPrice.entrySet()) {
			// The product is taken in BigDecimal before converting back, e.g. price 2.5 times
			// quantity 4 gives 10.0.
			BigDecimal priceBig = new BigDecimal(itemPriceRow.getValue());
			deductMap.put(itemPriceRow.getKey(), priceBig.multiply(quantityBig).doubleValue());

			// Every price currency is checked before anything is deducted, so a false return
			// leaves the balance untouched. A currency missing from the balance fails the purchase
			// rather than being skipped.
			if (!userBalance.containsKey(itemPriceRow.getKey())
					|| (userBalance.get(itemPriceRow.getKey()) < deductMap.get(itemPriceRow.getKey()))) {
				return false;
			}
		}
		deductCurrencies(deductMap, description);

		return true;
	}

	/*
	 * This method is used by addCurrencies and deductCurrencies methods to update 
	 * currently stored balances.
	 */
	private boolean calculateBalances(Map<Currency, Double> balances, boolean add, String description) {
		// Returns true only when a change was recorded, which needs a positive app user ID.
		boolean shouldUpdate = false;
		if (balances != null) {
			Double amount = 0.0d;
			for (Map.Entry<Currency, Double> entry : balances.entrySet()) {
				// Currencies not already in the balance are ignored, and no entry is created for
				// them.
				if (userBalance.containsKey(entry.getKey())) {
					if (add) {
						amount = userBalance.get(entry.getKey()) + entry.getValue();
					} else {
						// No floor is applied, so a deduction can take the balance below zero.
						// Only deductItemPurchasePrice checks funds first.
						amount = userBalance.get(entry.getKey()) - entry.getValue();
					}
					userBalance.put(entry.getKey(), amount);
					if (appUserId != null && appUserId > 0) {
						if (userBalanceChanges == null) {
							userBalanceChanges = new ArrayList<BalanceChange>();
						}
						BalanceChange change = new BalanceChange();
						// Deductions are recorded as negative amounts, e.g. deducting 100 gives
						// -100.
						change.setAmount(add ? entry.getValue() : -entry.getValue());
						change.setCurrencyId(entry.getKey().getId());
						change.setDescription(description);
						change.setAppUserId(appUserId);
						userBalanceChanges.add(change);
						// Each change is persisted at once and the update flag is cleared, so
						// getAppUserBalance pushes it before the next fetch.
						PreferencesManager.getInstance().storeUserBalance(userBalance);
						PreferencesManager.getInstance().storeUserBalanceChange(change);
						PreferencesManager.getInstance().setBalanceUpdate(false);
						shouldUpdate = true;
					}
				}
			}
		}
		return shouldUpdate;
	}

	/**
	 * Gets appUserId balances.
	 * 
	 * @return
	 */
	public Map<Currency, Double> getUserBalances() {
		// Returns the held map itself, so changes made by the caller change the balance.
		return userBalance;
	}

	/**
	 * Applies latest currency adjustment to the user balance. This will not call GAMES Platform. 
	 * Changes will be applied to users local balance display. 
	 * 
	 * @param adjustments
	 */
	public void applyCurrencyAdjustments(List<CurrencyAdjustment> adjustments) {
		// Only the first adjustment matching each held currency is applied. Adjustments for
		// currencies not held are ignored.
		Set<Currency> currencies = userBalance.keySet();
		Map<Currency, Double> map = new HashMap<Currency, Double>();
		for (Currency currency : currencies) {
			for (CurrencyAdjustment adjustment : adjustments) {
				// IDs are compared null-safely, so a currency with a null ID pairs only with an
				// adjustment whose currency ID is null.
				if (currency.getId() == null ? adjustment.getCurrencyId() == null
						: currency.getId().equals(adjustment.getCurrencyId())) {
					map.put(currency, adjustment.getAmount());
					break;
				}
			}
		}
		if (map.size() > 0) {
			// Goes through calculateBalances, so adjustments are recorded as additions with this
			// description, like any other balance change.
			calculateBalances(map, true, "Currency adjustments applied.");
		}
	}
}
