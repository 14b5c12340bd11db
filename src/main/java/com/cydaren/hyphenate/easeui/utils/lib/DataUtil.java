/*
 * Holds one static helper for logout, which drops both the cached entry keyed "login/getuser" and
 * the stored password key in a single CacheManager.remove call.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import com.cydaren.hyphenate.easeui.utils.AppConstants;

/**
 * 用户数据
 */
public final class DataUtil {

    private DataUtil() {
    }

    /**
     * 退出登录时清除缓存的用户信息和密码
     */
    public static void exit() {
        CacheManager.getInstance().remove("login/getuser", AppConstants.KEY_PASSWORD);
    }
}
