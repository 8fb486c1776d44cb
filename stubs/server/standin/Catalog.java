/*
 * STAND-IN (part of the stand-in server): the catalog of the one app the server knows, read from
 * stubs/data/catalog.json (the test class path's /catalog.json), and the store pictures beside it.
 */
package standin;

import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.CurrencyAdjustment;
import com.w3i.gamesplatformsdk.rest.entities.Item;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Catalog {

	/** The currency adjustments the publisher made at one time. */
	public static final class AdjustmentBatch {
		public Date Time;
		public List<CurrencyAdjustment> Adjustments;
		/** Set when a redeem named this batch's time or a later one. */
		public transient boolean redeemed;
	}

	private int PublisherId;
	private int AppId;
	private List<Currency> Currencies;
	/** The store tree of RootCategoryType.MAIN: its top categories. */
	private List<Category> Store;
	private List<AdjustmentBatch> AdjustmentBatches;
	private transient Map<Long, Category> categories;
	private transient Map<Long, Item> items;

	static Catalog load(StandInServer server) throws IOException {
		try (Reader in = new InputStreamReader(Catalog.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
			Catalog catalog = server.gson.fromJson(in, Catalog.class);
			catalog.categories = new HashMap<Long, Category>();
			catalog.items = new HashMap<Long, Item>();
			catalog.index(catalog.Store);
			return catalog;
		}
	}

	private void index(List<Category> list) {
		if (list == null)
			return;
		for (Category c : list) {
			categories.put(c.getId(), c);
			if (c.getItems() != null)
				for (Item i : c.getItems())
					items.put(i.getId(), i);
			index(c.getChildCategories());
		}
	}

	/** A picture of stubs/data by its file name, or null when there is none. */
	public byte[] image(String name) {
		if (!name.matches("[\\w-]+\\.png"))
			return null;
		try (InputStream in = Catalog.class.getResourceAsStream("/" + name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	public int publisherId() {
		return PublisherId;
	}

	public int appId() {
		return AppId;
	}

	public List<Currency> currencies() {
		return Currencies;
	}

	public List<Category> store() {
		return Store;
	}

	public List<AdjustmentBatch> batches() {
		return AdjustmentBatches;
	}

	/** Every currency adjustment, oldest batch first. */
	public List<CurrencyAdjustment> adjustments() {
		List<CurrencyAdjustment> all = new ArrayList<CurrencyAdjustment>();
		for (AdjustmentBatch b : AdjustmentBatches)
			all.addAll(b.Adjustments);
		return all;
	}

	public Category category(Long id) {
		return categories.get(id);
	}

	public Item item(Long id) {
		return items.get(id);
	}
}
