/*
 * Opens a screen that only inflates activity_person_details; the three init hooks called from
 * onCreate are empty, so it reads nothing from its Intent and loads no data.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

public class PersonDetailsActivity extends BaseActivity {

    /**
     * No extras are added, and nothing in onCreate would read any.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, PersonDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_details);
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
