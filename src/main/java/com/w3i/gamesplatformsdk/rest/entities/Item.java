package com.w3i.gamesplatformsdk.rest.entities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item of the store. A custom item is paid in the app's currencies (CurrencyPrices: currency id
 * to amount); an in-app purchase item is bought from the market at its PurchasePrice.
 */
public class Item {

	private Long Id;
	/** One of ItemType's values. */
	private Integer Type;
	private String DisplayName;
	private String Description;
	private String StoreImageUrl;
	private Double PurchasePrice;
	private Map<Long, Double> CurrencyPrices;
	private List<Attribute> DisplayInSummary;
	private List<Attribute> DisplayInDetails;

	public Long getId() {
		return Id;
	}

	public Integer getType() {
		return Type;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public String getDescription() {
		return Description;
	}

	public String getStoreImageUrl() {
		return StoreImageUrl;
	}

	public Double getPurchasePrice() {
		return PurchasePrice;
	}

	public List<Attribute> getDisplayInSummary() {
		return DisplayInSummary;
	}

	public List<Attribute> getDisplayInDetails() {
		return DisplayInDetails;
	}

	/**
	 * The item's price in each of the given currencies that it has a price in.
	 *
	 * @return currency to amount, or null when none of the currencies prices the item
	 */
	public Map<Currency, Double> getItemPrice(List<Currency> currencies) {
		if (currencies == null || CurrencyPrices == null)
			return null;
		Map<Currency, Double> price = new HashMap<Currency, Double>();
		for (Currency c : currencies) {
			Double amount = CurrencyPrices.get(c.getId());
			if (amount != null)
				price.put(c, amount);
		}
		return price.isEmpty() ? null : price;
	}
}
