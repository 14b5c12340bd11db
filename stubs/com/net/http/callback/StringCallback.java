// Stand-in for the app's request library (not served): OkGo's StringCallback under readable names, so it goes to the same requests.
package com.net.http.callback;

import com.b.a.c.e;
import com.b.a.j.f;
import com.net.http.model.HttpResponse;

/**
 * 字符串回调
 */
public abstract class StringCallback extends e {

    /** 请求成功 (2xx) */
    public abstract void onSuccess(HttpResponse<String> response);

    /** 请求失败: 网络错误或非 2xx */
    public void onError(HttpResponse<String> response) {
        super.b(response);
    }

    @Override
    public void c(f<String> response) {
        onSuccess(new HttpResponse<>(response));
    }

    @Override
    public void b(f<String> response) {
        onError(new HttpResponse<>(response));
    }
}
