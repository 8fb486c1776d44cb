package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps per-currency balances locally in the preferences; nothing here calls the backend.
 */
public class BalanceManager {
	private static BalanceManager balanceManager;
	private Map<Currency, Double> userBalances;

	/**
	 * Constructor for balance manager
	 */
	private BalanceManager() {
		// The map starts empty, so every add or deduct is ignored until loadBalances puts the
		// currencies in.
		userBalances = new HashMap<Currency, Double>();
	}

	public static synchronized void createInstance() {
		if (balanceManager == null) {
			balanceManager = new BalanceManager();
		}
	}

	public static synchronized void destroyInstance() {
		if (balanceManager != null) {
			balanceManager.userBalances = null;
			balanceManager = null;
		}
	}

	public static BalanceManager getInstance() {
		return balanceManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Loads balances of the given currencies from the preferences.
	 * 
	 * @param currencies
	 */
	public void loadBalances(List<Currency> currencies) {
		if (currencies != null) {
			Double amount = 0.0d;
			for (Currency currency : currencies) {
				// Overwrites the loaded currencies and keeps any others already held.
				amount = PreferencesManager.getInstance().getUserBalance(currency).doubleValue();
				userBalances.put(currency, amount);
			}
		}
	}

	/**
	 * Stores userBalances in the preferences
	 */
	public void saveBalances() {
		for (Map.Entry<Currency, Double> entry : userBalances.entrySet()) {
			// Balances are stored as float, which drops precision, e.g. 16777217 comes back as
			// 16777216.
			PreferencesManager.getInstance().storeUserBalance(entry.getKey(), entry.getValue().floatValue());
		}
	}

	/**
	 * Gets userBalances balances.
	 * 
	 * @return
	 */
	public Map<Currency, Double> getUserBalances() {
		return userBalances;
	}

	/**
	 * Reduces amounts to currency objects. It will apply changes to the local
	 * balance.
	 * 
	 * @param balanceToDeduct
	 */
	public void deductCurrencies(Map<Currency, Double> balanceToDeduct) {
		// Saves only if at least one currency was already held; unknown currencies are ignored.
		boolean shouldUpdate = calculateBalances(balanceToDeduct, false);
		if (shouldUpdate) {
			saveBalances();
		}
	}

	/**
	 * Adds amounts to currency objects. It will apply changes to the local
	 * balance.
	 * 
	 * @param balanceToAdd
	 */
	public void addCurrencies(Map<Currency, Double> balanceToAdd) {
		boolean shouldUpdate = calculateBalances(balanceToAdd, true);
		if (shouldUpdate) {
			saveBalances();
		}
	}

	/**
	 * Deducts item price paid so local balance can be updated accordingly.
	 * Returns false without deducting if a price currency is missing from the
	 * balance or its balance is too low.
	 * 
	 * @param itemPrice
	 *            - list of items prices
	 * @param quantity
	 *            - quantity of purchased items
	 */
	public boolean deductItemPurchasePrice(Map<Currency, Double> itemPrice, Long quantity) {
		if (itemPrice == null || itemPrice.size() <= 0 || quantity == null || quantity <= 0) {
			return true;
		}
		BigDecimal quantityBig = new BigDecimal(quantity);
		Map<Currency, Double> deductMap = new HashMap<Currency, Double>();
		for (Map.Entry<Currency, Double> itemPriceRow : itemPrice.entrySet()) {
			BigDecimal priceBig = new BigDecimal(itemPriceRow.getValue());
			deductMap.put(itemPriceRow.getKey(), priceBig.multiply(quantityBig).doubleValue());

			// Every currency is checked before the deduction, so a false return leaves the
			// balances untouched.
			if (!userBalances.containsKey(itemPriceRow.getKey())
					|| (userBalances.get(itemPriceRow.getKey()) < deductMap.get(itemPriceRow.getKey()))) {
				return false;
			}
		}
		deductCurrencies(deductMap);

		return true;
	}

	/**
	 * Updates currently stored balances.
	 * 
	 * @param balances
	 */
	private boolean calculateBalances(Map<Currency, Double> balances, boolean add) {
		boolean shouldUpdate = false;
		if (balances != null) {
			Double amount = 0.0d;
			for (Map.Entry<Currency, Double> entry : balances.entrySet()) {
				// No floor is applied, so a deduction can take the balance below zero.
				if (userBalances.containsKey(entry.getKey())) {
					if (add) {
						amount = userBalances.get(entry.getKey()) + entry.getValue();
					} else {
						amount = userBalances.get(entry.getKey()) - entry.getValue();
					}
					userBalances.put(entry.getKey(), amount);
					shouldUpdate = true;
				}
			}
		}
		return shouldUpdate;
	}

	/*
	 * Adds the amount to the balance of the currency and stores the balances.
	 */
	public void addAmount(Currency currency, Long amount) {
		// Unknown currencies are ignored. For a held currency, the change is saved at once.
		if (userBalances.containsKey(currency)) {
			userBalances.put(currency, userBalances.get(currency) + amount);
			saveBalances();
		}
	}

	/**
	 * Applies latest currency adjustment to the user balance. This will not
	 * call GAMES Platform. Changes will be applied to users local balance
	 * display.
	 * 
	 * @param adjustments
	 */
	public void applyCurrencyAdjustments(List<CurrencyAdjustment> adjustments) {
		boolean shouldUpdate = false;
		Set<Currency> currencies = userBalances.keySet();
		for (Currency currency : currencies) {
			for (CurrencyAdjustment adjustment : adjustments) {
				// Only the first matching adjustment is added for each held currency.
				if (currency.getId() == null ? adjustment.getCurrencyId() == null
						: currency.getId().equals(adjustment.getCurrencyId())) {
					userBalances.put(currency, userBalances.get(currency) + adjustment.getAmount());
					shouldUpdate = true;
					break;
				}
			}
		}
		if (shouldUpdate) {
			saveBalances();
		}
	}
}
