// Stand-in for OkGo 3.0.4 DBCookieStore (not served): keeps cookies in memory for the app's lifetime, no database.
package com.lzy.okgo.cookie.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 存储 (内存)
 */
public class DBCookieStore {
    /** 键: 域名 + 路径 + 名称 */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /** 只存于内存, 不写数据库, 故不用 context */
    public DBCookieStore(Context context) {
    }

    public synchronized void save(List<Cookie> received) {
        for (Cookie cookie : received) {
            cookies.put(cookie.domain() + cookie.path() + ";" + cookie.name(), cookie);
        }
    }

    /** 未过期且与 url 匹配的 Cookie */
    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> matched = new ArrayList<>();
        long now = System.currentTimeMillis();
        cookies.values().removeIf(cookie -> cookie.expiresAt() < now);
        for (Cookie cookie : cookies.values()) {
            if (cookie.matches(url)) {
                matched.add(cookie);
            }
        }
        return matched;
    }
}
