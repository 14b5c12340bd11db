// Stand-in for OkGo 3.0.4 (not served): the request builder GET, POST and DELETE share; sends through OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求基类: 收集参数, execute(callback) 交给 OkHttp 异步发送, 结果回到主线程
 */
public abstract class Request<T, R extends Request<T, R>> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    private final String method;
    private final String url;
    private final HttpParams params = new HttpParams();
    private Object tag;
    private boolean isMultipart;
    private String json;

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
        // Only the common parameters are copied; OkGo's own requests also take its common headers,
        // which this stub leaves out.
        params.urlParams.putAll(OkGo.getInstance().getCommonParams().urlParams);
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** 标签 */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** 以 multipart 表单发送参数 */
    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return self();
    }

    /** 文本参数, 同名替换; GET 放在查询串, 其余放在表单 */
    public R params(String key, String value, boolean... isReplace) {
        // The isReplace flags are ignored, so a value always replaces an earlier one of the same
        // key; OkGo appends instead when false is passed.
        params.urlParams.put(key, value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    /** 文件参数, 以 multipart 发送 */
    public R params(String key, File file) {
        return addFileParams(key, Collections.singletonList(file));
    }

    public R addFileParams(String key, List<File> files) {
        params.fileParams.put(key, files);
        return self();
    }

    /** 以 JSON 文本为请求体 */
    public R upJson(String json) {
        this.json = json;
        return self();
    }

    /** 异步执行: 2xx 回调 onSuccess, 网络错误 (按重试次数重发后) 或非 2xx 回调 onError, 都在主线程 */
    public void execute(final StringCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        RequestBody body = null;
        if ("GET".equals(method)) {
            for (Map.Entry<String, String> p : params.urlParams.entrySet()) {
                urlBuilder.addQueryParameter(p.getKey(), p.getValue());
            }
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else if (isMultipart || !params.fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.urlParams.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, List<File>> p : params.fileParams.entrySet()) {
                for (File file : p.getValue()) {
                    multipart.addFormDataPart(p.getKey(), file.getName(), RequestBody.create(STREAM, file));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.urlParams.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlBuilder.build()).method(method, body).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException exception) {
                if (retried++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, false, new com.lzy.okgo.model.Response<String>(-1, null, exception));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    deliver(callback, response.isSuccessful(), new com.lzy.okgo.model.Response<>(response.code(), response.body().string(), null));
                } catch (IOException exception) {
                    deliver(callback, false, new com.lzy.okgo.model.Response<String>(response.code(), null, exception));
                }
            }
        });
    }

    private static void deliver(final StringCallback callback, final boolean success, final com.lzy.okgo.model.Response<String> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
