// Stand-in for OkGo 3.0.4 PostRequest (not served).
package com.b.a.k;

/**
 * POST 请求
 */
public class f<T> extends Request<T, f<T>> {
    public f(String url) {
        super("POST", url);
    }
}
