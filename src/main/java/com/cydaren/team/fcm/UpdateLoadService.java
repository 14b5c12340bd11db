/*
 * Runs a file download inside a started service. startDownload passes the URL as an intent extra.
 * onStartCommand enqueues an asynchronous OkHttp call. The callback streams the body to disk on
 * OkHttp's worker thread. Success and failure both end in finish, which moves to the main thread
 * to toast and then stops the service for that start.
 */
package com.cydaren.team.fcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.utils.android.util.ToastUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新版本安装包下载服务。用应用的 OkHttp 客户端把安装包下载到应用的外部文件目录（Download/update.apk），
 * 开始、完成和失败以提示告诉用户，下载结束后服务停止。
 */
public class UpdateLoadService extends Service {

    private static final String TAG = "UpdateLoadService";
    private static final String EXTRA_URL = "url";

    /**
     * Bound to the main looper so that finish, called from the network thread, can show toasts and
     * stop the service on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void startDownload(Context context, String url) {
        context.startService(new Intent(context, UpdateLoadService.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so the app cache
        // folder is used instead; every download overwrites the same update.apk.
        final File apk = new File(dir != null ? dir : getCacheDir(), "update.apk");
        // 沿用应用客户端的超时、代理和 Cookie，去掉日志拦截器，免得它把整个安装包读进内存打印
        OkHttpClient.Builder builder = OkGo.getInstance().getOkHttpClient().newBuilder();
        // newBuilder copies the interceptor list, so clearing it here leaves the shared OkGo
        // client unchanged.
        builder.interceptors().clear();
        ToastUtil.getInstance().show("开始下载新版本");
        // enqueue returns at once; the work continues in the callback after onStartCommand has
        // returned.
        builder.build().newCall(new Request.Builder().url(intent.getStringExtra(EXTRA_URL)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, e.getMessage());
                finish(startId, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body, its stream and the file are closed in reverse order however the block
                // exits.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    // A non-success status becomes an IOException, so it follows the same logging
                    // and failure toast as a broken transfer.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the body.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    finish(startId, apk);
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                    finish(startId, null);
                }
            }
        });
        // If the system kills the process, the service is not recreated and that download is not
        // retried.
        return START_NOT_STICKY;
    }

    /**
     * 在主线程提示结果并停止这次下载对应的服务
     */
    private void finish(final int startId, final File apk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().show(apk != null ? "新版本已下载到 " + apk.getPath() : "新版本下载失败，请稍后再试");
                // stopSelf(startId) stops the service only if no newer start has arrived, so an
                // earlier download finishing does not end one still running.
                stopSelf(startId);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
