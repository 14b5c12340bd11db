/*
 * Opens a screen that only inflates activity_order; the three init hooks called from onCreate are
 * empty, so it shows the layout as defined and reads nothing from its Intent.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

public class OrderActivity extends BaseActivity {

    /**
     * A bare Intent with no extras, which matches onCreate reading none.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, OrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initData();
        initListener();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
