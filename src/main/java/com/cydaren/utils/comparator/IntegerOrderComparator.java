/*
 * Orders Integer values ascending, or descending when built with DOWN; any other order string,
 * null included, gives ascending order. compare casts both arguments to Integer and hands them to
 * compareInts, which reads the stored order on every call to pick a direction.
 */
package com.cydaren.utils.comparator;

import java.io.Serializable;
import java.util.Comparator;

public class IntegerOrderComparator implements Serializable, Comparator {

	public static final String UP = "up";
	public static final String DOWN = "down";

	private String order;

	@Override
	public int compare(Object o1, Object o2) {
		// A non-Integer argument throws ClassCastException here, and a null one throws
		// NullPointerException when it is unboxed for the comparisons.
		Integer left = (Integer) o1;
		Integer right = (Integer) o2;
		return this.compareInts(left, right);
	}

	public IntegerOrderComparator(String order) {
		super();
		this.order = order;
	}

	public int compareInts(Integer lValue, Integer rValue) {
		if (DOWN.equals(this.order)) {
			return this.compareDescending(lValue, rValue);
		} else {
			return this.compareAscending(lValue, rValue);
		}
	}

	private int compareAscending(Integer lValue, Integer rValue) {
		if (lValue < rValue) {
			return -1; // neg means lower
		} else if (lValue > rValue) {
			return 1; // pos means lValue higher
		} else {
			return 0;
		}
	}

	private int compareDescending(Integer lValue, Integer rValue) {
		// we just flip the return code to get different behaviour.
		if (lValue > rValue) {
			return -1;
		} else if (lValue < rValue) {
			return 1;
		} else {
			return 0;
		}
	}
}
