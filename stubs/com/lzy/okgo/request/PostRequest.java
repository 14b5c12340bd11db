// Stand-in for OkGo 3.0.4 PostRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * POST 请求
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super("POST", url);
    }
}
