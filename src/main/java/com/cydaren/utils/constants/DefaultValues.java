/*
 * Holds fallback values: an empty string, a zero for each numeric type, and false. These are
 * compile-time constants, so they are inlined into callers, and callers must be recompiled after a
 * change.
 */
package com.cydaren.utils.constants;

public class DefaultValues {

	/**
	 * 默认空字符串
	 */
	public final static String EMPTY_STRING = "";

	/**
	 * 默认整数0
	 */
	public final static int ZERO_INT = 0;

	/**
	 * 默认长整数0
	 */
	public final static long ZERO_LONG = 0L;

	/**
	 * 默认浮点数0
	 */
	public final static float ZERO_FLOAT = 0F;
	/**
	 * 默认双浮点数0
	 */
	public final static double ZERO_DOUBLE = 0D;

	/**
	 * 默认false
	 */
	public final static boolean FALSE_VALUE = false;

}
