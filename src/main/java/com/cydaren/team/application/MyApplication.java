/*
 * Keeps a static reference to the running application so static helpers can reach a Context, then
 * sets up the chat SDK after the base class initialization.
 */
package com.cydaren.team.application;

import android.content.Context;

import com.cydaren.utils.BaseApplication;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * 应用入口。保存全局实例供 getInstance()/getContext() 使用，HTTP 客户端由 BaseApplication 初始化。
 */
public class MyApplication extends BaseApplication {

    /**
     * Null until onCreate runs, and getInstance and getContext return the same object.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        // 先保存实例，BaseApplication 的初始化和之后的页面都可能用到它
        instance = this;
        super.onCreate();
        // 聊天 SDK：恢复上次登录的账号（自动登录），启动页据此判断是否已登录
        EMClient.getInstance().init(this, new EMOptions());
    }

}
