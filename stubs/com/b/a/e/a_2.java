// Stand-in for OkGo 3.0.4 CookieJarImpl (not served): hands OkHttp's cookies to the cookie store.
package com.b.a.e;

import com.b.a.e.a.b_2;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie 管理
 */
public class a_2 implements CookieJar {
    private final b_2 cookieStore;

    public a_2(b_2 cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.save(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.load(url);
    }
}
