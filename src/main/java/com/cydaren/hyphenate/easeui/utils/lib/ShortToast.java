/*
 * Static shortcut that shows a message through the shared ToastUtil instance.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import com.cydaren.utils.android.util.ToastUtil;

/**
 * 短时提示
 */
public final class ShortToast {

    private ShortToast() {
    }

    public static void show(String message) {
        ToastUtil.getInstance().show(message);
    }
}
