/*
 * Shows and hides the soft keyboard through InputMethodManager and estimates its height from the
 * window's visible frame. registerKeyboardListener adds a global layout listener to the decor view
 * and keeps it in a static map keyed by activity. unregisterKeyboardListener, called with the same
 * activity, takes the listener back out of the map and detaches it.
 */
package com.cydaren.team.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 软键盘显示、隐藏和高度变化监听
 */
public final class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        /**
         * @param height 软键盘高度（像素），收起时为 0
         */
        void onKeyboardChange(int height);
    }

    /**
     * Keyed by activity so that unregister can find the listener that was added for it.
     */
    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new HashMap<>();

    private KeyboardUtils() {
    }

    private static InputMethodManager manager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 为当前获得焦点的输入框弹出软键盘
     */
    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view is passed instead, so the call still targets a view
        // in this window.
        manager(activity).showSoftInput(focus != null ? focus : activity.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Activity activity) {
        showSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        // The decor view's window token identifies this window, so hiding works even when no view
        // has focus.
        manager(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * 窗口可见区域变化时计算软键盘高度，高度改变时通知 listener
     */
    public static void registerKeyboardListener(Activity activity, OnKeyboardChangeListener listener) {
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so a first layout with the keyboard closed (height 0) sends no
            // notification.
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // Height is the root view height minus the bottom of the visible area. Example: a
                // 2000px root with a visible bottom of 1200px gives 800.
                int height = decor.getRootView().getHeight() - visible.bottom;
                // Only changes are reported, because layout passes fire often with the same
                // height.
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardChange(height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, layoutListener);
    }

    public static void unregisterKeyboardListener(Activity activity) {
        // For an activity that never registered, remove returns null and nothing is detached.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
