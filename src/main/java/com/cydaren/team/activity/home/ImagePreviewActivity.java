/*
 * Shows one image, loaded from a path passed in the launch Intent, and returns to the caller with
 * result code 186 when the forward button is pressed. createIntent stores the path, initView loads
 * it into coverView, and finishWithResult sends the launching Intent itself back as result data.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydaren.team.R;
import com.cydaren.utils.android.util.ImageLoader2;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

public class ImagePreviewActivity extends BaseActivity {

    private static final String IMAGE_PREVIEW_KEY = "image_preview";

    ImageView coverView;

    public static Intent createIntent(Context context, String path){
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(IMAGE_PREVIEW_KEY, path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        coverView = findViewById(R.id.iv_cover);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText("图片编辑");
        // The heading is set before this check, so it appears even when there is no Intent or no
        // path.
        if (getIntent() == null) return;
        String path = getIntent().getStringExtra(IMAGE_PREVIEW_KEY);
        // A missing path leaves coverView showing whatever the layout gives it.
        if (path != null){
            ImageLoader2.load(context, path, coverView);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onForwardClick(View view) {
        super.onForwardClick(view);
        finishWithResult();
    }

    private void finishWithResult(){
        // No extras are added, so the caller gets back only the path it passed in.
        Intent intent = getIntent();
        setResult(186, intent);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
