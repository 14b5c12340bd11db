/*
 * Whitespace-only input comes back as an empty string.
 */
package com.cydaren.utils.android.util;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

	/**
	 * 去掉首尾空白后的输入内容
	 */
	public static String getText(EditText editText) {
		return editText.getText().toString().trim();
	}

}
