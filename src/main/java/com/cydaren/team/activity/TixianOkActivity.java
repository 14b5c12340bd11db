/*
 * Shows the activity_tixian_ok layout. Its back icon and its bt_Back button both only finish the
 * Activity, which returns the user to the screen that started it.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

public class TixianOkActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_ok);


        // Both listeners are set directly in onCreate; initView, initData and initListener are
        // left empty.
        findViewById(R.id.img_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.bt_Back).setOnClickListener(this::onConfirmClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {


        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public Activity getActivity() {
        return null;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
