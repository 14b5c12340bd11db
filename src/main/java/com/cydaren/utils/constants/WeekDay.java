/*
 * Maps Monday and Sunday to their java.util.Calendar day constants, which getValue returns.
 */
package com.cydaren.utils.constants;

import java.util.Calendar;

/**
 * 周定义
 */
public enum WeekDay {
	/**
	 * 周一定义
	 */
	MONDAY(Calendar.MONDAY),
	/**
	 * 周日定义
	 */
	SUNDAY(Calendar.SUNDAY);

	private int value;

	private WeekDay(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
