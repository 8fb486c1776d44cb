package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrenciesRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrenciesResults;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrencyAdjustmentRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetCurrencyAdjustmentResults;
import com.w3i.gamesplatformsdk.rest.communication.RedeemAdjustmentRequest;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;

import java.util.List;

/**
 * Manager that is responsible for handling currency types.
 *
 */
public class CurrencyManager {
	/**
	 * Cached currency list; it is null until the first successful getCurrencies and again after
	 * destroyInstance.
	 */
	private List<Currency> currencies;
	private static CurrencyManager currencyManager;

	/**
	 * Constructor for currency manager
	 */
	private CurrencyManager() {
	}

	public static synchronized void createInstance() {
		if (currencyManager == null) {
			currencyManager = new CurrencyManager();
		}
	}

	public static synchronized void destroyInstance() {
		if (currencyManager != null) {
			currencyManager.currencies = null;
			currencyManager = null;
		}
	}

	public static CurrencyManager getInstance() {
		return currencyManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/*
	 * Gets currencies from the local cache. 
	 */
	public List<Currency> getCachedCurrencies() {
		return currencies;
	}

	/**
	 * Returns currency object by its ID.
	 * 
	 * @param currencyId
	 * @return
	 */
	public Currency getCurrencyById(Long currencyId) {
		// Returns the first currency with an equal ID, or null when nothing is cached or no ID
		// matches.
		if (currencies != null && currencies.size() > 0) {
			for (Currency c : currencies) {
				if (c.getId().equals(currencyId)) return c;
			}
		}
		return null;
	}

	/**
	 * This method gets the currencies list from GAMES PLATFORM server and assigns data to appUserId balance
	 * 
	 * @param listener will be called when the returned list is ready.
	 */
	public void getCurrencies(final GamesPlatformListener listener) {
		try {
			// The list is fetched only once. While it is cached, the listener gets it at once and
			// no request is sent. This request carries no Authorization header.
			if (currencies == null) {
				GetCurrenciesRequest request = new GetCurrenciesRequest();
				request.setSession(SessionManager.getInstance().getCurrentSession());
				TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
					@Override
					protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
						getCurrenciesCompleted(request, result, exception, listener);
					}
				});
			} else if (listener != null) {
				listener.getCurrenciesCompleted(true, null, currencies);
			}
		} catch (Exception e) {
			if (listener != null)
				listener.getCurrenciesCompleted(false, e, null);
		}
	}

	/*
	 * The method is completion handler for {@link #getCurrencies(GamesPlatformListener)} method.
	 */
	private void getCurrenciesCompleted(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		if (exception == null) {
			// The balance is loaded only after the list is cached, because loading looks
			// currencies up in it. AppUserBalanceManager must already exist at this point.
			currencies = ((GetCurrenciesResults) result).getCurrencies();
			AppUserBalanceManager.getInstance().loadBalance();
		}
		if (listener != null)
			listener.getCurrenciesCompleted(exception == null, exception, currencies);
	}

	/**
	 * This method gets the currency adjustments made since the previous adjustment time from the platform backend. <br>
	 * On success the new adjustment time is stored in the preferences and the adjustments are applied to the
	 * app user's balance.
	 * 
	 * @param listener called with the list of {@link CurrencyAdjustment} objects when the request completes.
	 */
	public void getCurrencyAdjustments(final GamesPlatformListener listener) {

		try {
			GetCurrencyAdjustmentRequest request = new GetCurrencyAdjustmentRequest();
			// Asks only for adjustments made after the stored time.
			request.setPreviousAdjustmentDateTime(Utils.convertFromLong(PreferencesManager.getInstance().getPreviousAdjustmentDateTime()));
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					getCurrencyAdjustmentsCompleted(request, result, exception, listener);
				}
			});
		} catch (Exception e) {
			// Errors while building or queueing the request are reported with success false and a
			// null list.
			if (listener != null)
				listener.getCurrencyAdjustmentsCompleted(false, e, null);
		}
	}

	/*
	 * The method is completion handler for {@link #getCurrencyAdjustments(GamesPlatformListener)} method.
	 */
	private void getCurrencyAdjustmentsCompleted(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		List<CurrencyAdjustment> adjustments = null;
		if (exception == null) {
			// The new time is stored before the adjustments are applied, so the next request
			// starts after this batch. The listener receives the same list that was applied.
			PreferencesManager.getInstance().storePreviousAdjustmentDateTime(((GetCurrencyAdjustmentResults) result).getAdjustmentDateTime().getTime());
			AppUserBalanceManager.getInstance().applyCurrencyAdjustments(((GetCurrencyAdjustmentResults) result).getAdjustments());
			adjustments = ((GetCurrencyAdjustmentResults) result).getAdjustments();
		}
		if (listener != null) {
			listener.getCurrencyAdjustmentsCompleted(exception == null, exception, adjustments);
		}
	}

	/**
	 * Posts a request to notify GAMES Platform that the adjustment at the stored adjustment time is redeemed. <br>
	 */
	public void redeemAdjustment(final GamesPlatformListener listener) {
		try {
			RedeemAdjustmentRequest request = new RedeemAdjustmentRequest();
			// Uses the stored adjustment time, so the redemption refers to the last batch fetched
			// by getCurrencyAdjustments.
			request.setAdjustmentDateTime(Utils.convertFromLong(PreferencesManager.getInstance().getPreviousAdjustmentDateTime()));
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					redeemAdjustmentCompleted(request, result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null) {
				listener.redeemAdjustmentCompleted(false, e);
			}
		}
	}

	/*
	 * The method is completion handler for {@link #redeemAdjustment(GamesPlatformListener)} method.
	 */
	private void redeemAdjustmentCompleted(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		if (listener != null) {
			listener.redeemAdjustmentCompleted(exception == null, exception);
		}
	}
}
