// Stand-in for OkGo 3.0.4 (not served): OkGo's entry point; every request goes out through the OkHttpClient set here.
package com.b.a;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * OkGo: 全局配置与请求入口
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private OkHttpClient okHttpClient = new OkHttpClient();
    private final com.b.a.j.c commonParams = new com.b.a.j.c();
    private int retryCount;

    public static b_2 a() {
        return INSTANCE;
    }

    /** GET 请求 */
    public static <T> com.b.a.k.b_2<T> a(String url) {
        return new com.b.a.k.b_2<>(url);
    }

    /** POST 请求 */
    public static <T> com.b.a.k.f<T> b(String url) {
        return new com.b.a.k.f<>(url);
    }

    /** DELETE 请求 */
    public static <T> com.b.a.k.DeleteRequest<T> e(String url) {
        return new com.b.a.k.DeleteRequest<>(url);
    }

    /** 初始化; 回调经主线程 Looper 投递, 不需要保存 Application */
    public b_2 a(Application application) {
        return this;
    }

    public b_2 a(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** 缓存模式; 这里不做缓存, 即应用所设的 NO_CACHE */
    public b_2 a(com.b.a.b.b_2 cacheMode) {
        return this;
    }

    /** 缓存时长; 不做缓存, 故无作用 */
    public b_2 a(long cacheTime) {
        return this;
    }

    /** 网络错误时的重试次数 */
    public b_2 a(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** 公共参数, 加到之后创建的每个请求上 */
    public b_2 a(com.b.a.j.c params) {
        commonParams.urlParams.putAll(params.urlParams);
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public com.b.a.j.c getCommonParams() {
        return commonParams;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
