// Stand-in for OkGo 3.0.4 Response (not served): status code and body of one reply.
package com.b.a.j;

/**
 * 响应
 */
public class f<T> {
    private final int code;
    private final T body;
    private final Throwable exception;

    public f(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    /** HTTP 状态码, 网络错误时为 -1 */
    public int a() {
        return code;
    }

    /** 响应体 */
    public T e() {
        return body;
    }

    /** 网络错误时的异常 */
    public Throwable getException() {
        return exception;
    }
}
