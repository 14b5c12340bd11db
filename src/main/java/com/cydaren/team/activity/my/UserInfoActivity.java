/*
 * Placeholder profile screen that only loads activity_user_info; its initView, initData and
 * initListener hooks are empty.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

public class UserInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initData();
        initListener();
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

    /**
     * Builds the explicit Intent callers use to start this screen; it carries no extras.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,UserInfoActivity.class);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
