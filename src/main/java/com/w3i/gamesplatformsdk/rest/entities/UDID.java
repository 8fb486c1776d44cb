package com.w3i.gamesplatformsdk.rest.entities;

/**
 * One identifier of the device and its kind. equals and hashCode cover both fields, since
 * CreateSessionRequest compares and hashes lists of them.
 */
public class UDID {

	/** Kind of the Settings.Secure.ANDROID_ID identifier. */
	public static final int ANDROID_ID = 1;

	private Integer Type;
	private String Value;

	public UDID(int type, String value) {
		Type = type;
		Value = value;
	}

	public Integer getType() {
		return Type;
	}

	public String getValue() {
		return Value;
	}

	@Override
	public int hashCode() {
		return 31 * ((Type == null) ? 0 : Type.hashCode()) + ((Value == null) ? 0 : Value.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UDID))
			return false;
		UDID other = (UDID) obj;
		return ((Type == null) ? other.Type == null : Type.equals(other.Type))
				&& ((Value == null) ? other.Value == null : Value.equals(other.Value));
	}
}
