// Stand-in for OkGo 3.0.4 GetRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * GET 请求
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super("GET", url);
    }
}
