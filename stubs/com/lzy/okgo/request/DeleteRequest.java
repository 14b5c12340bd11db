// Stand-in for OkGo 3.0.4 DeleteRequest (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * DELETE 请求
 */
public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
