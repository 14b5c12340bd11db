/*
 * Wraps a set of java.util.Calendar field constants as enum values, each holding the matching
 * Calendar int.
 */
package com.cydaren.utils.constants;

import java.util.Calendar;

/**
 * 日期常用字段
 */
public enum CalendarField {
	/**
	 * 年
	 */
	YEAR(Calendar.YEAR),
	/**
	 * 月
	 */
	MONTH(Calendar.MONTH),
	/**
	 * 日期在月份中的天数
	 */
	DAY(Calendar.DATE),
	/**
	 * 小时(12小时，0-11)
	 */
	HOUR(Calendar.HOUR),
	/**
	 * 小时(24小时，0-23)
	 */
	HOUR_OF_DAY(Calendar.HOUR_OF_DAY),
	/**
	 * 分
	 */
	MINUTE(Calendar.MINUTE),
	/**
	 * 秒
	 */
	SECOND(Calendar.SECOND);
	private int value;

	private CalendarField(int value) {
		this.value = value;
	}

	/**
	 * Returns the Calendar field number, which Calendar get, set and add accept.
	 */
	public int getValue() {
		return value;
	}

}
