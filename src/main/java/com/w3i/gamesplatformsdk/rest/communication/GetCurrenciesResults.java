/*
 * Results of GET_CURRENCY_ALL: Gson fills Currencies from the answer's key of that name, and it
 * stays null when that key is absent.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.rest.entities.Currency;

import java.util.List;

/**
 * The currencies of the app.
 */
public class GetCurrenciesResults extends OnlyViolationResults {

	private List<Currency> Currencies;

	public List<Currency> getCurrencies() {
		return Currencies;
	}

	public void setCurrencies(List<Currency> currencies) {
		Currencies = currencies;
	}
}
