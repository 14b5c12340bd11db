/*
 * Confirmation screen shown after feedback has been accepted; its only button closes it, and taps
 * that come too close together are ignored.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydaren.team.R;
import com.cydaren.utils.android.util.ClickUtils;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

/**
 * 意见反馈完成页面
 */
public class FeedbackFinishActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackFinishActivity.class);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_finish);
        // The done button reuses the id btnLogout in this layout.
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        //  标题
        Objects.requireNonNull(titleText).setText("完成");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * 完成按钮
     */
    public void onDoneClick() {
        // A tap that ClickUtils treats as a fast repeat does nothing, so one press cannot trigger
        // finish twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The feedback form has already finished itself, so closing this returns to the screen
        // that opened that form.
        finish();
    }

}
