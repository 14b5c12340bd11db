// Stand-in for OkGo 3.0.4 Response (not served): status code and body of one reply.
package com.lzy.okgo.model;

/**
 * 响应
 */
public class Response<T> {
    private final int code;
    private final T body;
    private final Throwable exception;

    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    /** HTTP 状态码, 网络错误时为 -1 */
    public int code() {
        return code;
    }

    /** 响应体 */
    public T body() {
        return body;
    }

    /** 网络错误时的异常 */
    public Throwable getException() {
        return exception;
    }
}
