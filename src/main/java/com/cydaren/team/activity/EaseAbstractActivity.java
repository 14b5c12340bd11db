package com.cydaren.team.activity;

import android.view.View;

import com.cydaren.utils.android.base.BaseActivity;

/**
 * 聊天相关页面（群组、黑名单、新朋友、选择联系人）的基类，
 * 在 BaseActivity 之上提供布局中 android:onClick="back" 调用的返回方法。
 */
public abstract class EaseAbstractActivity extends BaseActivity {

    /**
     * 返回：关闭本页面
     */
    public void back(View view) {
        finish();
    }
}
