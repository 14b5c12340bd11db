/*
 * Hosts a RedPacketsFragment in the fl_my_red_packets container under the title 我的红包. initView
 * places the fragment through FragmentUtils using the base class's fragmentManager, and the data
 * and listener hooks are empty.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydaren.hyphenate.easeui.utils.lib.FragmentUtils;
import com.cydaren.team.R;
import com.cydaren.team.fragment.RedPacketsFragment;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

/**
 * 我的红包
 */

public class MyRedPacketsActivity extends BaseActivity {

    /**
     * Starts the screen with no extras.
     */
    public static Intent createIntent (Context context) {
        return new Intent(context, MyRedPacketsActivity.class);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packets);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView () {
        // titleView comes from BaseActivity; requireNonNull fails at once if it is missing.
        Objects.requireNonNull(titleView).setText("我的红包");
        RedPacketsFragment redPacketsFragment = RedPacketsFragment.newInstance();
        FragmentUtils.loadFragment(fragmentManager, redPacketsFragment, R.id.fl_my_red_packets);
    }

    @Override
    public void initData () {

    }

    @Override
    public void initListener () {

    }

    @Override
    public Activity getActivity () {
        return this;
    }

}
