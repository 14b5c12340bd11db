/*
 * Throttles taps with two independent static timestamps shared by every caller in the process.
 */
package com.cydaren.utils.android.util;

/**
 * 防重复点击：时间窗口内的再次点击返回 true，调用方直接忽略。
 */
public class ClickUtils {

	private static final long FAST_CLICK_DELAY = 500;
	private static final long FAST_DOUBLE_CLICK_DELAY = 1000;
	private static long lastClickTime;
	private static long lastDoubleClickTime;

	/**
	 * 距上次有效点击不足 500 毫秒
	 */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		// A rejected tap leaves the timestamp alone, so taps at 0, 300 and 600 ms return false,
		// true, false.
		if (now - lastClickTime < FAST_CLICK_DELAY) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/**
	 * 距上次有效点击不足 1 秒
	 */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		if (now - lastDoubleClickTime < FAST_DOUBLE_CLICK_DELAY) {
			return true;
		}
		lastDoubleClickTime = now;
		return false;
	}

}
