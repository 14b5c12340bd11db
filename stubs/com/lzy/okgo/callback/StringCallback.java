// Stand-in for OkGo 3.0.4 StringCallback (not served): receives the response body as text on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * 字符串回调
 */
public abstract class StringCallback {

    /** 请求成功 (2xx) */
    public abstract void onSuccess(Response<String> response);

    /** 请求失败: 网络错误 (状态码 -1) 或非 2xx */
    public void onError(Response<String> response) {
        Log.w("OkGo", "请求失败, 状态码 " + response.code(), response.getException());
    }
}
