/*
 * Static process-wide map from chat account to EaseUser, filled by save and read by UserUtil, plus
 * two system-state helpers for chat screens.
 */
package com.cydaren.hyphenate.easeui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.util.NetUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天用户资料（昵称、头像）的缓存，按环信账号保存；以及聊天页面用到的几个系统状态。
 */
public class UserCache {

    /**
     * ConcurrentHashMap allows access from several threads but rejects null keys, so a user with a
     * null username can't be saved.
     */
    private static final Map<String, EaseUser> users = new ConcurrentHashMap<>();

    /**
     * 保存（或更新）用户资料
     */
    public static void save(EaseUser user) {
        // A later save for the same account replaces the earlier object.
        users.put(user.getUsername(), user);
    }

    /**
     * 账号对应的用户资料，没有缓存时为 null
     */
    public static EaseUser get(String username) {
        return users.get(username);
    }

    /**
     * 当前在最上层的页面的类名，取不到时为 ""
     */
    public static String getTopActivityName(Activity activity) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Asks for at most one task and returns the class name of that task's top activity.
        return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
    }

    /**
     * 是否连着网络
     */
    public static boolean isNetworkAvailable(FragmentActivity activity) {
        return NetUtils.hasNetwork(activity);
    }
}
