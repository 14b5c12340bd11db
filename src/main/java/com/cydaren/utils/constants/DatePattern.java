/*
 * Maps each constant to a SimpleDateFormat pattern string.
 */
package com.cydaren.utils.constants;

/**
 * 常用日期类数据格式
 */
public enum DatePattern {

	/**
	 * 默认日期时间格式，如：2018-06-01 12:30:00
	 */
	DEFAULT_DATE_TIME("yyyy-MM-dd HH:mm:ss"),
	/**
	 * 默认日期格式，如：2018-06-01
	 */
	DEFAULT_DATE("yyyy-MM-dd"),
	/**
	 * 默认时间格式，如：12:30:00
	 */
	DEFAULT_TIME("HH:mm:ss"),
	/**
	 * For a date of 2018-06-01 this gives 2018年06月01日.
	 */
	YEAR_MONTH_DAY("yyyy年MM月dd日"),
	YEAR_MONTH("yyyy年MM月"),
	FOUR_YEAR_MONTH("yyyy-MM"),
	TWO_YEAR_MONTH("yy-MM"),
	/**
	 * Seventeen digits including milliseconds, such as 20180601123000000.
	 */
	YYYYMMDDHHMMSSS("yyyyMMddHHmmssSSS"),
	YYYYMMDDHHMMSS("yyyyMMddHHmmss"),
	YYYYMMDD("yyyyMMdd"),
	YYYYMM("yyyyMM"),
	YYMM("yyMM"),
	YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd HH:mm:ss.SSS"),
	/**
	 * Same string as DEFAULT_DATE, and HH_MM_SS matches DEFAULT_TIME; the constants differ as enum
	 * values only.
	 */
	YYYY_MM_DD("yyyy-MM-dd"),
	HH_MM_SS("HH:mm:ss"),
	YY_MM_DD_HH_MM_SS_SSS("yy-MM-dd HH:mm:ss.SSS"),
	YY_M_D_HH_MM_SS_SSS("yy-M-d HH:mm:ss.SSS"),
	YY_MM_DD("yy-MM-dd"),
	/**
	 * Single M and d drop leading zeros, giving 18-6-1 for 2018-06-01.
	 */
	YY_M_D("yy-M-d"),
	YYYY__MM__DD_HH_MM_SS_SSS("yyyy/MM/dd HH:mm:ss.SSS"),
	YYYY__MM__DD("yyyy/MM/dd"),
	YY__MM__DD_HH_MM_SS_SSS("yy/MM/dd HH:mm:ss.SSS"),
	YY__M__D_HH_MM_SS_SSS("yy/M/d HH:mm:ss.SSS"),
	YY__MM__DD("yy/MM/dd"),
	YY__M__D("yy/M/d");

	/**
	 * SimpleDateFormat 语法的格式
	 */
	private String pattern;

	private DatePattern(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

}
