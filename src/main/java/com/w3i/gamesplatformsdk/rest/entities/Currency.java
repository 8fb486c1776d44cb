package com.w3i.gamesplatformsdk.rest.entities;

/**
 * A currency of the app. Used as a map key: equals and hashCode go by the id alone.
 */
public class Currency {

	private Long Id;
	private String DisplayName;
	private String StoreImageUrl;

	public Long getId() {
		return Id;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public String getStoreImageUrl() {
		return StoreImageUrl;
	}

	@Override
	public int hashCode() {
		return (Id == null) ? 0 : Id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Currency))
			return false;
		Long other = ((Currency) obj).Id;
		return (Id == null) ? other == null : Id.equals(other);
	}
}
