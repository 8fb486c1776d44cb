/*
 * Asks the server for a store tree, one category tree or one item's details, and after each
 * successful answer files the answer's items by id in a map that getItem(Long) reads without a
 * network call. Each request carries the current session id and is queued on TaskManager, which
 * runs it after any earlier task. The queued task's taskFinished passes the answer to the matching
 * ...Completed method, which updates the map before it reports to the listener. A failure while
 * building or queueing a request goes to the same listener callback with success false.
 */
package com.w3i.gamesplatformsdk;

import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.GetCategoryTreeRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetCategoryTreeResults;
import com.w3i.gamesplatformsdk.rest.communication.GetItemDetailsRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetItemDetailsResults;
import com.w3i.gamesplatformsdk.rest.communication.GetStoreTreeRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetStoreTreeResults;
import com.w3i.gamesplatformsdk.rest.entities.Category;
import com.w3i.gamesplatformsdk.rest.entities.Item;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the store tree, categories and items, and keeps every item those answers brought, by
 * id, for getItem(Long).
 */
public class StoreManager {

	private static StoreManager storeManager;

	/**
	 * Item cache keyed by item id; entries are only added or replaced, never removed, so they last
	 * until destroyInstance drops this instance.
	 */
	private final Map<Long, Item> items = new HashMap<Long, Item>();

	private StoreManager() {
	}

	public static synchronized void createInstance() {
		if (storeManager == null) {
			storeManager = new StoreManager();
		}
	}

	public static synchronized void destroyInstance() {
		storeManager = null;
	}

	public static StoreManager getInstance() {
		return storeManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * @return the item of that id that a store, category or item answer brought, or null
	 */
	public Item getItem(Long itemId) {
		// Returns null for ids no answer has brought yet; getItem(Long, GamesPlatformListener)
		// fetches them.
		return items.get(itemId);
	}

	/**
	 * Gets the store tree of a RootCategoryType (e.g. RootCategoryType.MAIN.getValue()).
	 */
	public void getStore(int type, final GamesPlatformListener listener) {
		try {
			GetStoreTreeRequest request = new GetStoreTreeRequest();
			request.setRootCategoryType(type);
			// If SessionManager or TaskManager has no instance, the NullPointerException lands in
			// the catch below and reaches the listener as a failure with a null store.
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					getStoreCompleted(result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.getStoreTreeCompleted(false, e, null);
		}
	}

	public void getCategory(Long categoryId, final GamesPlatformListener listener) {
		try {
			GetCategoryTreeRequest request = new GetCategoryTreeRequest();
			request.setCategoryId(categoryId);
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					getCategoryCompleted(result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.getCategoryTreeCompleted(false, e, null);
		}
	}

	public void getItem(Long itemId, final GamesPlatformListener listener) {
		try {
			GetItemDetailsRequest request = new GetItemDetailsRequest();
			request.setItemId(itemId);
			request.setSession(SessionManager.getInstance().getCurrentSession());
			TaskManager.getInstance().addTask(new GamesPlatformTask(request) {
				@Override
				protected void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception) {
					getItemCompleted(result, exception, listener);
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.getItemDetailsCompleted(false, e, null);
		}
	}

	private void getStoreCompleted(GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		List<Category> store = null;
		if (exception == null) {
			store = ((GetStoreTreeResults) result).getCategories();
			// Items are put parent first, then children: if category A holds items 1 and 2 and its
			// child B holds another copy of item 2, id 2 ends up mapped to B's copy.
			keepItems(store);
		}
		if (listener != null)
			listener.getStoreTreeCompleted(exception == null, exception, store);
	}

	private void getCategoryCompleted(GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		Category category = null;
		if (exception == null) {
			category = ((GetCategoryTreeResults) result).getCategory();
			// The category is wrapped in a one-element list so keepItems walks it and all its
			// child categories the same way as a store tree; a null category skips this, and the
			// listener gets null with success true.
			if (category != null)
				keepItems(Collections.singletonList(category));
		}
		if (listener != null)
			listener.getCategoryTreeCompleted(exception == null, exception, category);
	}

	private void getItemCompleted(GamesPlatformResults result, Throwable exception, GamesPlatformListener listener) {
		Item item = null;
		if (exception == null) {
			item = ((GetItemDetailsResults) result).getItem();
			// An item answer replaces any copy that a store or category answer stored under the
			// same id.
			if (item != null)
				items.put(item.getId(), item);
		}
		if (listener != null)
			listener.getItemDetailsCompleted(exception == null, exception, item);
	}

	/** Keeps the items of the categories and of all their child categories. */
	private void keepItems(List<Category> categories) {
		// A null list ends this branch of the recursion, so a null store answer or a null child
		// list adds nothing.
		if (categories == null)
			return;
		for (Category c : categories) {
			// A category with a null items list still has its children walked.
			if (c.getItems() != null) {
				for (Item item : c.getItems())
					items.put(item.getId(), item);
			}
			keepItems(c.getChildCategories());
		}
	}
}
