/*
 * Static helpers for lists: null-tolerant emptiness and membership checks, joining of trimmed
 * strings, order-preserving de-duplication and in-place sorting. Each sort method builds a
 * comparator from the comparator package with its UP or DOWN constant and passes it to
 * Collections.sort.
 */
package com.cydaren.utils.helper;

import com.cydaren.utils.comparator.IntegerOrderComparator;
import com.cydaren.utils.comparator.MapFieldComparator;
import com.cydaren.utils.comparator.StringOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListUtils {

	public static boolean isList(Object var) {
		return var instanceof List;
	}

	public static boolean isEmpty(List<?> list) {
		return (list == null) ? true : list.isEmpty();
	}

	public static <E> boolean contains(E value, List<E> list) {
		// A null or empty list gives false without calling list.contains.
		return (isEmpty(list)) ? false : list.contains(value);
	}
	
	public static String join(List<String> list, String separator) {
		StringBuffer sb = new StringBuffer();
		if (list != null) {
			int length = list.size();
			if (length > 0) {
				// Unlike the array join, the separator is used untrimmed, while the elements are
				// still trimmed: ["a ", "b"] with ", " gives "a, b".
				sb.append(list.get(0).trim());
				for (int i = 1; i < length; i++) {
					sb.append(separator).append(list.get(i).trim());
				}
			}
		}
		return sb.toString();
	}
	
	public static <E> List<E> distinct(List<E> list) {
		// LinkedHashSet keeps the first occurrence of each element in its original order, so [3,
		// 1, 3, 2] becomes [3, 1, 2]; the input list is left unchanged.
		Set<E> temp = new LinkedHashSet<E>(list);
		List<E> result = new ArrayList<E>(temp);
		return result;
	}

	public static void sortIntegersAsc(List<Integer> list) {
		// list.size() needs a non-null list; the check only skips sorting when the list is empty.
		if (list.size() > 0) {
			Collections.sort(list, new IntegerOrderComparator(IntegerOrderComparator.UP));
		}
	}

	public static void sortIntegersDesc(List<Integer> list) {
		if (list.size() > 0) {
			Collections.sort(list, new IntegerOrderComparator(IntegerOrderComparator.DOWN));
		}
	}

	public static void sortStringsAsc(List<String> list) {
		if (list.size() > 0) {
			Collections.sort(list, new StringOrderComparator(StringOrderComparator.UP));
		}
	}

	public static void sortStringsDesc(List<String> list) {
		if (list.size() > 0) {
			Collections.sort(list, new StringOrderComparator(StringOrderComparator.DOWN));
		}
	}

	/**
	 * Orders the maps by the value stored under key; how missing or mixed-type values compare is
	 * decided inside MapFieldComparator.
	 */
	public static void sortByKeyAsc(List<Map<String, Object>> list, String key) {
		if (list.size() > 0) {
			Collections.sort(list, new MapFieldComparator(key, MapFieldComparator.UP));
		}
	}

	public static void sortByKeyDesc(List<Map<String, Object>> list, String key) {
		if (list.size() > 0) {
			Collections.sort(list, new MapFieldComparator(key, MapFieldComparator.DOWN));
		}
	}
	
}
