/*
 * Orders maps by the value each holds under one key, ascending by default or descending when the
 * order is DOWN. compare casts both arguments to Map and delegates to compareMaps, which reads the
 * stored order on every call; the key and order set in the constructor are shared by all
 * comparisons. Both direction methods test the two values' runtime types together, compare
 * same-typed Integer, Float or Double pairs as numbers after conversion, and otherwise fall back
 * to comparing text.
 */
package com.cydaren.utils.comparator;

import com.cydaren.utils.constants.DefaultValues;
import com.cydaren.utils.convert.DateFormats;
import com.cydaren.utils.helper.MapUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

public class MapFieldComparator implements Serializable, Comparator {

	public static final String UP = "up";
	public static final String DOWN = "down";

	private String key;
	private String order;

	@Override
	public int compare(Object o1, Object o2) {
		Map<String, Object> left = (Map<String, Object>) o1;
		Map<String, Object> right = (Map<String, Object>) o2;
		return this.compareMaps(left, right);
	}

	public MapFieldComparator(String key, String order) {
		super();
		this.key = key;
		this.order = order;
	}

	public int compareMaps(Map<String, Object> lValue, Map<String, Object> rValue) {
		if (DOWN.equals(this.order)) {
			return this.compareDescending(lValue, rValue, this.key);
		} else {
			return this.compareAscending(lValue, rValue, this.key);
		}
	}

	private int compareAscending(Map<String, Object> lValue, Map<String, Object> rValue, String key) {
		Object left = lValue.get(key);
		Object right = rValue.get(key);
		// A numeric branch is taken only when both values have the same boxed type; a pair such as
		// Integer 10 and Double 9.5, or a key missing from either map, falls through to the string
		// branch, so that order follows the text from MapUtils.getString rather than the numbers.
		if (left instanceof Integer && right instanceof Integer) {
			// Each number is turned into its string form and read back through DateFormats.toInt
			// with zero as the fallback, rather than being unboxed directly.
			int lint = DateFormats.toInt(String.valueOf(left), DefaultValues.ZERO_INT);
			int rint = DateFormats.toInt(String.valueOf(right), DefaultValues.ZERO_INT);
			if (lint < rint) {
				return -1; // neg means lower
			} else if (lint > rint) {
				return 1; // pos means lValue higher
			} else {
				return 0;
			}
		} else if (left instanceof Float && right instanceof Float) {
			float lfloat = DateFormats.toFloat(String.valueOf(left), DefaultValues.ZERO_FLOAT);
			float rfloat = DateFormats.toFloat(String.valueOf(right), DefaultValues.ZERO_FLOAT);
			// If either float is NaN, both tests fail and the pair is reported as equal.
			if (lfloat < rfloat) {
				return -1; // neg means lower
			} else if (lfloat > rfloat) {
				return 1; // pos means lValue higher
			} else {
				return 0;
			}
		} else if (left instanceof Double && right instanceof Double) {
			double ldou = DateFormats.toDouble(String.valueOf(left), DefaultValues.ZERO_DOUBLE);
			double rdou = DateFormats.toDouble(String.valueOf(right), DefaultValues.ZERO_DOUBLE);
			if (ldou < rdou) {
				return -1; // neg means lower
			} else if (ldou > rdou) {
				return 1; // pos means lValue higher
			} else {
				return 0;
			}
		} else {
			String lString = MapUtils.getString(lValue, key);
			String rString = MapUtils.getString(rValue, key);
			// Text order is case-sensitive and by UTF-16 code unit, so "B" sorts before "a".
			return lString.compareTo(rString);
		}

	}

	private int compareDescending(Map<String, Object> lValue, Map<String, Object> rValue, String key) {
		// we just flip the return code to get different behaviour.
		Object left = lValue.get(key);
		Object right = rValue.get(key);
		if (left instanceof Integer && right instanceof Integer) {
			int lint = DateFormats.toInt(String.valueOf(left), DefaultValues.ZERO_INT);
			int rint = DateFormats.toInt(String.valueOf(right), DefaultValues.ZERO_INT);
			if (lint > rint) {
				return -1; // neg means lower
			} else if (lint < rint) {
				return 1; // pos means lValue higher
			} else {
				return 0;
			}
		} else if (left instanceof Float && right instanceof Float) {
			float lfloat = DateFormats.toFloat(String.valueOf(left), DefaultValues.ZERO_FLOAT);
			float rfloat = DateFormats.toFloat(String.valueOf(right), DefaultValues.ZERO_FLOAT);
			if (lfloat > rfloat) {
				return -1; // neg means lower
			} else if (lfloat < rfloat) {
				return 1; // pos means lValue higher
			} else {
				return 0;
			}
		} else if (left instanceof Double && right instanceof Double) {
			double ldou = DateFormats.toDouble(String.valueOf(left), DefaultValues.ZERO_DOUBLE);
			double rdou = DateFormats.toDouble(String.valueOf(right), DefaultValues.ZERO_DOUBLE);
			if (ldou > rdou) {
				return -1; // neg means lower
			} else if (ldou < rdou) {
				return 1; // pos means lValue higher
			} else {
				return 0;
			}
		} else {
			String lString = MapUtils.getString(lValue, key);
			String rString = MapUtils.getString(rValue, key);
			// The arguments are swapped relative to the ascending branch, so "b" comes before "a"
			// here.
			return rString.compareTo(lString);
		}

	}
}
