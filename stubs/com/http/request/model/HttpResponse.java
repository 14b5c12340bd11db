// Stand-in for the app's request library (not served): OkGo's Response under readable names.
package com.http.request.model;

import com.b.a.j.f;

/**
 * 响应
 */
public class HttpResponse<T> extends f<T> {

    public HttpResponse(f<T> response) {
        super(response.a(), response.e(), response.getException());
    }

    /** HTTP 状态码 */
    public int code() {
        return a();
    }

    /** 响应体 */
    public T body() {
        return e();
    }
}
