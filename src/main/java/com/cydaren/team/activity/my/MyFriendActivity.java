/*
 * Shows the friend list by placing a FriendListFragment in the fl_content container under a titled
 * bar; it loads no data and sets no listeners of its own.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydaren.hyphenate.easeui.utils.lib.FragmentUtils;
import com.cydaren.team.R;
import com.cydaren.team.fragment.FriendListFragment;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

/**
 * 好友列表界面
 */

public class MyFriendActivity extends BaseActivity {


    public static Intent newIntent(Context context) {
        return new Intent(context, MyFriendActivity.class);
    }



    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);


        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {

        Objects.requireNonNull(titleText).setText(getString(R.string.my_good_friend));

        // A new fragment instance is created each time initView runs, and onCreate calls it once
        // per activity creation.
        FriendListFragment f = FriendListFragment.newInstance();
        FragmentUtils.showFragment(fragmentManager, f, R.id.fl_content);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
