// Stand-in for OkGo 3.0.4 CacheMode (not served).
package com.lzy.okgo.cache;

/**
 * 缓存模式
 */
public enum CacheMode {
    NO_CACHE
}
