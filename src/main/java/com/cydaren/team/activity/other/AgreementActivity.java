/*
 * Shows the user agreement from a local HTML asset in a WebView under a fixed title. onCreate
 * binds the WebView first, then calls initView, initData and initListener in that order; only
 * initView does any work, and it depends on that binding.
 */
package com.cydaren.team.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

public class AgreementActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AgreementActivity.class);
    }

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        webView = (WebView) findViewById(R.id.webView);
        initView();
        initData();
        initListener();
    }

    @Override
    public Activity getActivity() {
        return AgreementActivity.this;
    }

    @Override
    public void initView() {
        // titleView is an inherited field; requireNonNull throws a NullPointerException here if
        // the base class has not set it.
        Objects.requireNonNull(titleView).setText("用户协议");
        // Scripts and zoom are switched off and a single-column layout is requested, so the
        // bundled page shows as plain, screen-fitted content.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl("file:///android_asset/agreement.html");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


}
