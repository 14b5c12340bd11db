// Stand-in for OkGo 3.0.4 CacheMode (not served).
package com.b.a.b;

/**
 * 缓存模式
 */
public enum b_2 {
    NO_CACHE
}
