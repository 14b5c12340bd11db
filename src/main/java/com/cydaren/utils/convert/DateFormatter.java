/*
 * Formats dates by pattern with the default locale.
 */
package com.cydaren.utils.convert;

import com.cydaren.utils.constants.DatePattern;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class DateFormatter {

	private DateFormatter() {
	}

	public static String format(Date date, DatePattern pattern) {
		return format(date, pattern.getPattern());
	}

	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat per call, so no instance is shared across threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

}
