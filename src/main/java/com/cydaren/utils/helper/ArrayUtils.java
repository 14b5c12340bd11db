/*
 * Static helpers for String arrays: a membership test, conversion to a list or set, and joining.
 * Each of these compares or emits elements with surrounding whitespace trimmed.
 */
package com.cydaren.utils.helper;

import com.cydaren.utils.convert.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArrayUtils {
	
	public static boolean isArray(Object var) {
		return var instanceof Object[];
	}
	
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
	
	public static boolean contains(String[] array, String value) {
		boolean result = false;
		if (array == null || value == null) {
			return result;
		}
		// Both the value and each element are trimmed before comparing, so " a" matches "a "; the
		// loop needs every element to be non-null.
		String trimmedValue = value.trim();
		for (String str : array) {
			if (trimmedValue.equals(str.trim())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public static List<String> toList(String[] array) {
		List<String> list = new ArrayList<String>();
		// The array itself is not null-checked here, unlike in contains and join; toSet works the
		// same way.
		for (String str : array) {
			list.add(StringUtil.trimToEmpty(str));
		}
		return list;
	}
	
	public static Set<String> toSet(String[] array) {
		Set<String> set = new HashSet<String>();
		for (String str : array) {
			set.add(StringUtil.trimToEmpty(str));
		}
		return set;
	}
	
	public static String join(String[] array, String separator) {
		// The separator passes through trimToEmpty and the elements are trimmed, so {" a", "b "}
		// joined with "-" gives "a-b", and a null or empty array gives "".
		separator = StringUtil.trimToEmpty(separator);
		StringBuffer sb = new StringBuffer();
		if (array != null) {
			int length = array.length;
			if (length > 0) {
				sb.append(array[0].trim());
				for (int i = 1; i < length; i++) {
					sb.append(separator).append(array[i].trim());
				}
			}
		}
		return sb.toString();
	}
	
}
