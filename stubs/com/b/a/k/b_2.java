// Stand-in for OkGo 3.0.4 GetRequest (not served).
package com.b.a.k;

/**
 * GET 请求
 */
public class b_2<T> extends Request<T, b_2<T>> {
    public b_2(String url) {
        super("GET", url);
    }
}
