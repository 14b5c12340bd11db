/*
 * Formats BigDecimal values by a NumberPattern.
 */
package com.cydaren.utils.convert;

import com.cydaren.utils.constants.NumberPattern;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public final class NumberFormatter {

	private NumberFormatter() {
	}

	public static String format(BigDecimal number, NumberPattern pattern) {
		// New DecimalFormat per call; rounding follows its default HALF_EVEN mode.
		return new DecimalFormat(pattern.getPattern()).format(number);
	}

}
