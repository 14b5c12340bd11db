/*
 * Stateless singleton that makes a new short Toast per call on the application context.
 */
package com.cydaren.utils.android.util;

import android.widget.Toast;

import com.cydaren.team.application.MyApplication;

/**
 * 短提示，显示在应用的 Context 上，页面关闭后也能显示。
 */
public class ToastUtil {

	private static final ToastUtil INSTANCE = new ToastUtil();

	public static ToastUtil getInstance() {
		return INSTANCE;
	}

	public void show(String message) {
		Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param resId 字符串资源
	 */
	public void show(int resId) {
		// An unknown resource id makes Toast.makeText throw Resources.NotFoundException.
		Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every alias forwards to one of the two show overloads.
	 */
	public void showRes(int resId) {
		show(resId);
	}

	public void showToast(String message) {
		show(message);
	}

	public void showToast(int resId) {
		show(resId);
	}

}
