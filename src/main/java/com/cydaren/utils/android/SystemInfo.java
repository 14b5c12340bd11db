/*
 * Reads the screen width in pixels from Resources.getSystem, which needs no Context, through one
 * shared instance.
 */
package com.cydaren.utils.android;

import android.content.res.Resources;

/**
 * 设备信息
 */
public class SystemInfo {

	private static final SystemInfo INSTANCE = new SystemInfo();

	public static SystemInfo getInstance() {
		return INSTANCE;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

}
