// Stand-in for the app's request library (not served): the same response under a second package.
package com.net.http.model;

import com.b.a.j.f;

/**
 * 响应
 */
public class HttpResponse<T> extends com.http.request.model.HttpResponse<T> {

    public HttpResponse(f<T> response) {
        super(response);
    }
}
