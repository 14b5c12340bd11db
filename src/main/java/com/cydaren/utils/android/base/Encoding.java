/*
 * Maps each constant to its charset name string, in the form Charset.forName accepts.
 */
package com.cydaren.utils.android.base;

/**
 * 常用字符集
 */
public enum Encoding {

	UTF_8("UTF-8"),
	GBK("GBK"),
	ISO_8859_1("ISO-8859-1");

	private String value;

	private Encoding(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
