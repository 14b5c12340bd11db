/*
 * Reports connectivity, server reachability and the app version. initData runs the check: the
 * network line comes from NetworkUtils, then an OkGo GET to the API base URL updates the server
 * line when it finishes. The check button runs initData again.
 */
package com.cydaren.team.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.utils.lib.NetworkUtils;
import com.cydaren.team.R;
import com.cydaren.team.api.ApiEndpoints;
import com.cydaren.team.utils.AppUtils;
import com.cydaren.utils.android.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

/**
 * 服务检测：网络是否连接、应用的服务器是否有应答（请求服务器根地址，有任何 HTTP 应答即为连通），以及当前版本。
 */
public class ServiceCheckActivity extends BaseActivity {

    private TextView networkText;
    private TextView serverText;

    public static Intent newIntent(Context context) {
        return new Intent(context, ServiceCheckActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_check);
        initView();
        initData();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText("服务检测");
        networkText = findView(R.id.tv_network);
        serverText = findView(R.id.tv_server);
        TextView versionText = findView(R.id.tv_version);
        versionText.setText("版本: " + AppUtils.getVersionName(this));
        findViewById(R.id.btn_check).setOnClickListener(v -> initData());
    }

    /**
     * 检测一次网络和服务器
     */
    @Override
    public void initData() {
        // Only NETWORK_NO counts as disconnected, so Wi-Fi, mobile and unknown types all show as
        // connected.
        networkText.setText(NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO ? "网络: 未连接" : "网络: 已连接");
        serverText.setText("服务器: 检测中…");
        // Tagged with this activity, which OkGo can use to cancel the request by tag.
        OkGo.<String>get(ApiEndpoints.getBaseUrl()).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any success response counts as connected, whatever its body.
                serverText.setText("服务器: 连接正常");
            }

            // Error statuses such as 404 or 500 arrive here too and are still shown as reachable.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // 状态码 -1 是没有连上；其他状态码说明服务器有应答
                serverText.setText(response.code() == -1 ? "服务器: 无法连接" : "服务器: 连接正常");
            }
        });
    }

}
