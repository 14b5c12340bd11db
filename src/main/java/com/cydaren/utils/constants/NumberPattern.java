/*
 * Names number-format pattern strings; each enum value holds its pattern text, which getPattern
 * returns.
 */
package com.cydaren.utils.constants;

/**
 * 常用数字类数据格式
 */
public enum NumberPattern {

	/**
	 * 整数如：2,345
	 */
	INTEGER_NUMBER("#,##0"),
	/**
	 * 金额，如：2,345.44
	 */
	MONEY("#,##0.00"),
	/**
	 * 普通数字如：2345.44
	 */
	NUMBER("0.00"),
	/**
	 * 百分比如：34.553%
	 */
	PER_NUMBER("0.000%"),
	/**
	 * 普通数字如：2345
	 */
	NORMAL_NUMBER("0"),
	/**
	 * 两位数如：02
	 */
	TOW_00_NUMBER("00");

	private String pattern;

	private NumberPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Returns the pattern text unchanged, for example "#,##0.00" for MONEY.
	 */
	public String getPattern() {
		return pattern;
	}

}
