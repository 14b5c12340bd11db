/*
 * Shows an image built from the "code" string passed in the launching Intent, under a bold titled
 * toolbar whose back icon closes the screen.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cydaren.team.R;
import com.cydaren.team.utils.CacheFileUtil;
import com.cydaren.utils.android.base.BaseActivity;

public class MyQrCodeActivity extends BaseActivity {

    private ImageView qrImage;
    private String qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        initView();
        initData();
        initListener();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void initView() {
        initToolbar("我的卷码");
        // The Intent must carry extras with a "code" entry; if getExtras returned null, this line
        // would throw.
        qrCode = getIntent().getExtras().getString("code");
        qrImage = (ImageView) findView(R.id.iv_code);
        // Requests a 300 by 300 pixel bitmap for the code and shows whatever CacheFileUtil
        // returns.
        Bitmap bitmap = CacheFileUtil.createQrCode(qrCode, 300, 300, null);
        qrImage.setImageBitmap(bitmap);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Fills the toolbar fields inherited from BaseActivity and hides the right-hand view, since
     * this screen has no action there.
     */
    protected void initToolbar(String title) {
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbarTitle = (TextView) findView(R.id.tv_toolbar_title);
        toolbarRight = (TextView) findView(R.id.add_friends);

        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        toolbarTitle.setTextSize(18);

        toolbarRight.setVisibility(View.GONE);
        // The navigation icon acts as back and only finishes this Activity.
        toolbar.setNavigationIcon(R.drawable.icon_black_right);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQrCodeActivity.this.finish();
            }
        });
    }
}
