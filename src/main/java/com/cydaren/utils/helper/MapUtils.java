/*
 * Typed readers over Map<String, Object> records, plus a few console dumps for debugging. Each
 * getter returns its default when the key is null or empty, the map is null or the stored value is
 * null. Otherwise it converts the value's trimmed toString: numbers go through DateFormats parsers
 * and booleans through StringUtil. getDate reads the value as a millisecond timestamp, and every
 * date-string method goes through formatDate, which renders with DateFormatter.
 */
package com.cydaren.utils.helper;

import com.cydaren.utils.constants.DatePattern;
import com.cydaren.utils.convert.DateFormats;
import com.cydaren.utils.convert.DateFormatter;
import com.cydaren.utils.convert.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MapUtils {
	
	public static String getString(Map<String, Object> map, String key, String defaultValue) {
		String result = defaultValue;
		if (null != key && !"".equals(key)) {
			if (null != map && null != map.get(key)) {
				String value = map.get(key).toString().trim();
				// The literal text "null" becomes an empty string rather than the default, so a
				// stored " null " yields "".
				result = "null".equals(value) ? "" : value; 
			}
		}
		return result;
	}
	
	public static String getString(Map<String, Object> map, String key) {
		return getString(map, key, "");
	}
	
	public static boolean getBoolean(Map<String, Object> map, String key) {
		String value = getString(map, key, "");
		// A missing key reaches the converter as "", with false as the fallback.
		return StringUtil.toBooleanWithDefault(value, false);
	}
	
	public static int getInt(Map<String, Object> map, String key, int defaultValue) {
		// defaultValue is both the result for a missing entry and the fallback passed to
		// DateFormats.toInt; the long, float and double getters follow the same pattern.
		return (null != key && !"".equals(key) && null != map && null != map.get(key)) ?
				DateFormats.toInt(map.get(key).toString().trim(), defaultValue) : defaultValue;
	}
	
	public static int getInt(Map<String, Object> map, String key) {
		return getInt(map, key, 0);
	}
	
	public static long getLong(Map<String, Object> map, String key, long defaultValue) {
		return (null != key && !"".equals(key) && null != map && null != map.get(key)) ?
				DateFormats.toLong(map.get(key).toString().trim(), defaultValue) : defaultValue;
	}
	
	public static long getLong(Map<String, Object> map, String key) {
		return getLong(map, key, 0);
	}
	
	public static float getFloat(Map<String, Object> map, String key, float defaultValue) {
		return (null != key && !"".equals(key) && null != map && null != map.get(key)) ?
				DateFormats.toFloat(map.get(key).toString().trim(), defaultValue) : defaultValue;
	}
	
	public static float getFloat(Map<String, Object> map, String key) {
		return getFloat(map, key, 0);
	}
	
	public static double getDouble(Map<String, Object> map, String key, double defaultValue) {
		return (null != key && !"".equals(key) && null != map && null != map.get(key)) ?
				DateFormats.toDouble(map.get(key).toString().trim(), defaultValue) : defaultValue;
	}
	
	public static double getDouble(Map<String, Object> map, String key) {
		return getDouble(map, key, 0);
	}
	
	public static Date getDate(Map<String, Object> map, String key) {
		Date result = null;
		if (null != key && !"".equals(key) && null != map && null != map.get(key)) {
			// A present value is parsed with fallback 0L, so if toLong returns that fallback the
			// result is new Date(0), the epoch, rather than null; null is returned only for a
			// missing key, map or value.
			long timestamp = DateFormats.toLong(map.get(key).toString().trim(), 0L);
			result = new Date(timestamp);
		}
		return result;
	}
	
	public static String getDateTimeString(Map<String, Object> map, String key) {
		return formatDate(map, key, DatePattern.DEFAULT_DATE_TIME.getPattern());		
	}
	
	public static String getDateString(Map<String, Object> map, String key) {
		return formatDate(map, key, DatePattern.DEFAULT_DATE.getPattern());
	}
	
	public static String getTimeString(Map<String, Object> map, String key) {
		return formatDate(map, key, DatePattern.DEFAULT_TIME.getPattern());
	}
	
	public static String getString(Map<String, Object> map, String key, DatePattern pattern) {
		// The pattern must be non-null because getPattern is called on it directly.
		return formatDate(map, key, pattern.getPattern());
	}
	
	public static String formatDate(Map<String, Object> map, String key, String pattern) {
		Date date = getDate(map, key);
		// An empty string means getDate found no entry; a present but unparseable value is still
		// formatted through the 0L fallback.
		return (date != null) ? DateFormatter.format(date, pattern) : "";
	}
	
	public static void printEntries(Map<String, Long> map){
		// Only prints each key and value to standard output and returns nothing.
		for (Map.Entry<String, Long> entry : map.entrySet()) {
		    System.out.println("key : " + entry.getKey());
		    System.out.println("value : " + entry.getValue());
		}
	}

	/*
	 * Dump Keys
	 */
	public static List<String> printKeys(Map<Integer, Integer> map) {
		// Returns the keys as strings in the map's iteration order, in addition to printing them.
		List<String> result = new ArrayList<String>();
		for (Integer key : map.keySet()) {
			System.out.println("Key = " + key);
			result.add(key.toString());
		}
		return result;
	}

	/*
	 * Dump Values
	 */
	public static List<String> printValues(Map<Integer, Integer> map) {
		List<String> result = new ArrayList<String>();
		for (Integer val : map.values()) {
			System.out.println("value = " + val);
			// val.toString() requires every value in the map to be non-null.
			result.add(val.toString());
		}
		return result;
	}

}
