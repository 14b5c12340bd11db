// Stand-in for OkGo 3.0.4 HttpLoggingInterceptor (not served): logs each request and reply through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 网络日志拦截器：应用只用 BODY 级别、INFO 日志级别，请求和回复都打印头和内容
 */
public class HttpLoggingInterceptor implements Interceptor {

    /** 打印级别 */
    public enum Level {
        BODY
    }

    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    /**
     * Empty in this stub, so headers and bodies are always logged; in OkGo the print level chooses
     * how much gets logged.
     */
    public void setPrintLevel(Level level) {
    }

    /**
     * Ignored here, so messages always go out at INFO; OkGo logs at the level set.
     */
    public void setColorLevel(java.util.logging.Level level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        if (request.body() != null && !(request.body() instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append('\n').append(buffer.readUtf8());
        }
        logger.info(log.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.info("<-- " + response.code() + ' ' + request.url() + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)\n"
                + response.headers() + '\n' + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
