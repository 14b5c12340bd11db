/*
 * Holds app-wide constants; the private constructor prevents instances.
 */
package com.cydaren.hyphenate.easeui.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 应用常量
 */
public final class AppConstants {

    /**
     * 上海市中心（人民广场），地图没有定位时的默认中心点
     */
    public static final LatLng SHANGHAI_CENTER = new LatLng(31.230416, 121.473701);

    /**
     * 登录密码在 CacheManager 中的缓存键
     */
    public static final String KEY_PASSWORD = "login/password";

    private AppConstants() {
    }
}
