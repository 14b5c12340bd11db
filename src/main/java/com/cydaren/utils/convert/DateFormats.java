/*
 * Parses numeric strings with a fallback default and validates integers.
 */
package com.cydaren.utils.convert;

/**
 * 数字字符串的转换与参数检查
 */
public final class DateFormats {

	private DateFormats() {
	}

	public static int toInt(String value, int defaultValue) {
		try {
			// parseInt does not trim, so " 12" gives the default; "2147483648" overflows and gives
			// the default too.
			return Integer.parseInt(value);
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	public static int toIntOrDefault(String value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	public static long toLong(String value, long defaultValue) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	public static float toFloat(String value, float defaultValue) {
		try {
			// parseFloat trims whitespace, so " 1.5" parses to 1.5, unlike toInt.
			return Float.parseFloat(value);
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	public static double toDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	/**
	 * 是否为整数（可带正负号）
	 */
	public static boolean isNumeric(String value) {
		// Whole-string match: "+12" passes, "12.0" and "" fail; length is unbounded, so
		// "99999999999" passes while toInt returns the default.
		return value != null && value.matches("[-+]?\\d+");
	}

	public static void requireNonNegative(int value) {
		// Zero passes; only negatives throw.
		if (value < 0) {
			throw new IllegalArgumentException("value must not be negative: " + value);
		}
	}

}
