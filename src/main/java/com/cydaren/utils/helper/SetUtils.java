/*
 * Set algebra on new HashSets: intersection, difference and union each copy set1 and then retain,
 * remove or add the members of set2, so neither input is modified. join concatenates trimmed
 * strings with a separator.
 */
package com.cydaren.utils.helper;

import java.util.HashSet;
import java.util.Set;

public class SetUtils {
	
	public static Set<Object> intersection(Set<Object> set1, Set<Object> set2) {
		Set<Object> result = new HashSet<Object>();
		result.addAll(set1);
		result.retainAll(set2);
		return result;
	}
	
	public static Set<Object> difference(Set<Object> set1, Set<Object> set2) {
		Set<Object> result = new HashSet<Object>();
		result.addAll(set1);
		result.removeAll(set2);
		return result;
	}
	
	public static Set<Object> union(Set<Object> set1, Set<Object> set2) {
		Set<Object> result = new HashSet<Object>();
		result.addAll(set1);
		result.addAll(set2);
		return result;
	}
	
	public static String join(Set<String> set, String separator) {
		StringBuffer sb = new StringBuffer();
		if (set != null) {
			for (String str : set) {
				// Each element is preceded by the separator, so the built string starts with one
				// extra separator that is stripped below; element order follows the set's
				// iteration order.
				sb.append(separator).append(str.trim());
			}
		}
		String result = sb.toString();
		if (result.startsWith(separator)) {
			// drop the leading separator literally, not as a regex
			result = result.substring(separator.length());
		}
		// The final trim also removes whitespace at both ends, so {"a", "b"} joined with ", "
		// gives "a, b" or "b, a", depending on the set's iteration order.
		result = (result == null) ? "" : result.trim();
		return result;
	}
	
}
