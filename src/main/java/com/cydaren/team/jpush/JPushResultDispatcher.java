// Stand-in for the JPush SDK's alias call (no push service here): send records the alias in the app's preferences and logs the result.
package com.cydaren.team.jpush;

import android.content.Context;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;

/**
 * 推送别名的设置与结果分发。这里没有推送服务：设置别名时把别名记在应用的偏好设置里，
 * 并按请求序号记下设置成功。
 */
public class JPushResultDispatcher {

    private static final String TAG = "JPushResultDispatcher";
    private static final JPushResultDispatcher INSTANCE = new JPushResultDispatcher();

    /**
     * 请求序号，调用方每次发送前加一
     */
    public static int sequence;

    public static JPushResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 执行一次别名操作，sequence 标识这次请求
     */
    public void send(Context context, int sequence, PushMessage message) {
        if (message.setAlias) {
            context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", message.alias).apply();
            Logger.log(TAG, "sequence=" + sequence, "action=" + message.action, "设置别名成功: " + message.alias);
        }
    }

    /**
     * 一次别名操作的内容
     */
    public static class PushMessage {
        public int action;
        public String alias;
        public boolean setAlias;
    }

}
