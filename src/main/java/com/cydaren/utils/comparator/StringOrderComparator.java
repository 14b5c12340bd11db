/*
 * Orders strings by natural String order, reversed when the order is DOWN; any other order value,
 * null included, gives ascending order. compare casts both arguments to String and passes them to
 * compareStrings.
 */
package com.cydaren.utils.comparator;

import java.io.Serializable;
import java.util.Comparator;

public class StringOrderComparator implements Serializable, Comparator {

	public static final String UP = "up";
	public static final String DOWN = "down";

	private String order;

	@Override
	public int compare(Object o1, Object o2) {
		String left = ((String) o1);
		String right = ((String) o2);
		return this.compareStrings(left, right);
	}

	public StringOrderComparator(String order) {
		super();
		this.order = order;
	}

	public int compareStrings(String lValue, String rValue) {
		if (DOWN.equals(this.order)) {
			return this.compareDescending(lValue, rValue);
		} else {
			return this.compareAscending(lValue, rValue);
		}
	}

	private int compareAscending(String lValue, String rValue) {
		// A null lValue throws NullPointerException here, and a null rValue makes compareTo throw
		// as well.
		return lValue.compareTo(rValue);
	}

	private int compareDescending(String lValue, String rValue) {
		// we just flip the return code to get different behaviour.
		return rValue.compareTo(lValue);
	}
}
