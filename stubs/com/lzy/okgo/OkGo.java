// Stand-in for OkGo 3.0.4 (not served): OkGo's entry point; every request goes out through the OkHttpClient set here.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * OkGo: 全局配置与请求入口
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient = new OkHttpClient();
    private final HttpParams commonParams = new HttpParams();
    private int retryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** GET 请求 */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** POST 请求 */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** DELETE 请求 */
    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    /** 初始化; 回调经主线程 Looper 投递, 不需要保存 Application */
    public OkGo init(Application application) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** 缓存模式; 这里不做缓存, 即应用所设的 NO_CACHE */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** 缓存时长; 不做缓存, 故无作用 */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** 网络错误时的重试次数 */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** 公共参数, 加到之后创建的每个请求上 */
    public OkGo addCommonParams(HttpParams params) {
        commonParams.urlParams.putAll(params.urlParams);
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
