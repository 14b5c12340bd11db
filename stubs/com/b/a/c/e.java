// Stand-in for OkGo 3.0.4 StringCallback (not served): receives the response body as text on the main thread.
package com.b.a.c;

import android.util.Log;

import com.b.a.j.f;

/**
 * 字符串回调
 */
public abstract class e {

    /** 请求成功 (2xx) */
    public abstract void c(f<String> response);

    /** 请求失败: 网络错误 (状态码 -1) 或非 2xx */
    public void b(f<String> response) {
        Log.w("OkGo", "请求失败, 状态码 " + response.a(), response.getException());
    }
}
