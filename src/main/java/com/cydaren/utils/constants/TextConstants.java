/*
 * Collects shared text constants, a letter-case enum, and lists of date and number patterns. The
 * two alphanumeric strings run in parallel: each has 62 characters in the order A–Z, a–z, 1–9, 0,
 * so index i in the full-width string matches index i in the half-width one. Each special
 * character sits beside its escaped form: percent, underscore and left bracket are wrapped in
 * brackets, and the single quote is doubled. DATE_FORMATS and NUMBER_PATTERNS are not final, so
 * reassigning them or their elements changes them for every reader.
 */
package com.cydaren.utils.constants;

/**
 * 文本常量类
 */
public class TextConstants {
	/**
	 * 空字符串
	 */
	public static final String EMPTY = "";
	/**
	 * true
	 */
	public static final String TRUE_TEXT = "true";
	/**
	 * false
	 */
	public static final String FALSE_TEXT = "false";
	/**
	 * 全角字母数字定义
	 */
	public static final String FULL_WIDTH_ALPHANUMERIC = "ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ１２３４５６７８９０";

	/**
	 * 半角字母数字
	 */
	public static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

	/**
	 * 全角空格
	 */
	public static final char FULL_WIDTH_SPACE = '　';
	/**
	 * 半角空格
	 */
	public static final char SPACE = ' ';
	/**
	 * 半角左中括号
	 */
	public static final String LEFT_BRACKET = "[";
	/**
	 * 转义半角左中括号
	 */
	public static final String ESCAPED_LEFT_BRACKET = "[[]";
	/**
	 * 半角下划线
	 */
	public static final String UNDERSCORE = "_";
	/**
	 * 转义半角下划线
	 */
	public static final String ESCAPED_UNDERSCORE = "[_]";
	/**
	 * 半角百分号
	 */
	public static final String PERCENT = "%";
	/**
	 * 转义半角百分号
	 */
	public static final String ESCAPED_PERCENT = "[%]";
	/**
	 * 半角单引号
	 */
	public static final String QUOTE = "'";
	/**
	 * 转义半角单引号
	 */
	public static final String ESCAPED_QUOTE = "''";
	/**
	 * 字母大小写
	 */
	public static enum CaseType {
		/**
		 * UPPER_CASE_MODE and LOWER_CASE_MODE alias these same two instances, so either name can
		 * be compared with ==.
		 */
		LOWER_CASE, UPPER_CASE
	}

	/**
	 * 字母大写变量
	 */
	public static final CaseType UPPER_CASE_MODE = CaseType.UPPER_CASE;
	/**
	 * 字母小写变量
	 */
	public static final CaseType LOWER_CASE_MODE = CaseType.LOWER_CASE;
	
	/**
	 * 日期格式
	 */
	public static DatePattern[] DATE_FORMATS = {
		DatePattern.DEFAULT_DATE_TIME, DatePattern.DEFAULT_DATE_TIME, DatePattern.DEFAULT_DATE,
		DatePattern.DEFAULT_TIME, DatePattern.YEAR_MONTH_DAY, DatePattern.YEAR_MONTH,
		DatePattern.FOUR_YEAR_MONTH, DatePattern.TWO_YEAR_MONTH, DatePattern.YYYYMMDDHHMMSSS,
		DatePattern.YYYYMMDDHHMMSS, DatePattern.YYYYMMDD, DatePattern.YYYYMM, DatePattern.YYMM,
		DatePattern.YYYY_MM_DD_HH_MM_SS_SSS, DatePattern.YYYY_MM_DD, DatePattern.HH_MM_SS,
		DatePattern.YY_MM_DD_HH_MM_SS_SSS, DatePattern.YY_M_D_HH_MM_SS_SSS, DatePattern.YY_MM_DD,
		DatePattern.YY_M_D, DatePattern.YYYY__MM__DD_HH_MM_SS_SSS, DatePattern.YYYY__MM__DD,
		DatePattern.YY__MM__DD_HH_MM_SS_SSS, DatePattern.YY__M__D_HH_MM_SS_SSS,
		DatePattern.YY__MM__DD, DatePattern.YY__M__D};
	/**
	 * 数字格式
	 */
	public static NumberPattern[] NUMBER_PATTERNS = {NumberPattern.INTEGER_NUMBER,
			NumberPattern.MONEY, NumberPattern.NUMBER, NumberPattern.PER_NUMBER,
			NumberPattern.NORMAL_NUMBER, NumberPattern.TOW_00_NUMBER};

}
