package com.w3i.gamesplatformsdk;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Small helpers shared by the SDK.
 */
public final class Utils {

	private Utils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Element by element, in order, so two lists found equal also have the same List.hashCode().
	 */
	public static boolean areEquals(List<?> a, List<?> b) {
		if (a == null || b == null)
			return a == b;
		if (a.size() != b.size())
			return false;
		for (int i = 0; i < a.size(); i++) {
			Object x = a.get(i);
			if (x == null ? b.get(i) != null : !x.equals(b.get(i)))
				return false;
		}
		return true;
	}

	/**
	 * @return the date of the given milliseconds, or null for null
	 */
	public static Date convertFromLong(Long time) {
		return time == null ? null : new Date(time);
	}

	/**
	 * @return the amount for display, with two decimals at most
	 */
	public static String getPriceString(Double amount) {
		return amount == null ? "" : new DecimalFormat("#,##0.##").format(amount);
	}
}
