/*
 * Supplies RequestApi instances. Each call queries NetworkUtils for the network type up to three
 * times, but every branch constructs a new ServerApiImpl, so callers get a fresh instance per call
 * whatever the connection.
 */
package com.cydaren.team.api;

import com.cydaren.hyphenate.easeui.utils.lib.NetworkUtils;

/**
 * API 服务工厂类
 */
public class ApiFactory {

    /**
     * 创建 API 实例
     */
    public static RequestApi createApi() {
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return new ServerApiImpl();
        } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_4G ||
                NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_3G) {
            return new ServerApiImpl();
        } else {
            return new ServerApiImpl();
        }
    }
}
