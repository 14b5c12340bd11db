/*
 * Shows a screen titled for creating an activity, whose content is a TitleFragment. onCreate sets
 * the layout, and initData sets the title and adds the fragment into the content container. The
 * forward button only runs the base handling, because the fragment reference is used for nothing
 * beyond a null check.
 */
package com.cydaren.team.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydaren.hyphenate.easeui.utils.lib.FragmentUtils;
import com.cydaren.team.R;
import com.cydaren.team.fragment.TitleFragment;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

public class CreateActivitiesTitleActivity extends BaseActivity {

    private TitleFragment titleFragment = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, CreateActivitiesTitleActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activities_title);
        initData();
        initView();
        setListeners();
    }

    /**
     * Only delegates to the base class; this screen adds nothing of its own to the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void initData() {
        // requireNonNull throws at once if the base class left titleText null.
        Objects.requireNonNull(titleText).setText("创建活动");
        // One fragment is created and added on each onCreate.
        titleFragment = TitleFragment.newInstance(false, "");
        FragmentUtils.addFragment(fragmentManager, titleFragment, R.id.fl_content);
    }

    @Override
    public void onForwardClick(View v) {
        super.onForwardClick(v);
        if (titleFragment == null) {
            return;
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
