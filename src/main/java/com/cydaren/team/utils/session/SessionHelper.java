/*
 * Logs in to the Hyphenate client with the account and password stored in SpUtils. The login then
 * loads conversations and groups on the callback thread and hands off to init on the main thread.
 * A volatile flag blocks a second login while one is running; success clears it on the main thread
 * and failure on the callback thread. init marks the session started in AppHelper, which
 * isLoggedIn reads, and can post events that ask the message page to listen.
 */
package com.cydaren.team.utils.session;

import android.app.Activity;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.im.ImHelper;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.event.BusEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 聊天会话：用登录时保存的 ease_account / ease_pwd 登录环信，登录后准备会话。
 */
public class SessionHelper {

    private static final String TAG = "SessionHelper";

    private static final SessionHelper instance = new SessionHelper();

    /**
     * 正在登录，同一时间只登录一次
     */
    private volatile boolean loggingIn;

    public static SessionHelper getInstance() {
        return instance;
    }

    /**
     * 已登录环信，且这个账号的会话已准备好
     */
    public boolean isLoggedIn() {
        return AppHelper.getInstance().isSessionStarted();
    }

    /**
     * 登录环信（回调在后台线程）：成功后载入会话和群组，再回到主线程 init；正在登录时不再登录
     *
     * @param listenMessages 见 init
     */
    public void login(final Activity activity, final boolean listenMessages) {
        // A call made while a login is in flight returns at once, and its listenMessages value is
        // dropped.
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        ImHelper.getInstance().prepareLogin();
        // Missing values fall back to empty strings, which are passed to the client as they are.
        EMClient.getInstance().login(SpUtils.getInstance().getString("ease_account", ""), SpUtils.getInstance().getString("ease_pwd", ""), new EMCallBack() {
            @Override
            public void onSuccess() {
                // These loads finish on the callback thread before the switch, so conversations
                // and groups are already in memory when init runs.
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared only when the main thread runs this, so a login call made
                        // between onSuccess and this point still returns early.
                        loggingIn = false;
                        init(activity, listenMessages);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // A failure only resets the flag and logs; nothing retries, and init is not
                // called.
                loggingIn = false;
                Logger.error(TAG, "环信登录失败：" + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 已登录环信、已载入会话和群组后（主线程）准备会话：通知会话列表、发群组广播、载入联系人
     *
     * @param listenMessages 为 true 时让消息页注册新消息监听（BusEvent REGISTER_MESSAGE_LISTENER / ADD_MESSAGE_LISTENER）
     */
    public void init(Activity activity, boolean listenMessages) {
        // Marked before the events are posted, so isLoggedIn already returns true when they go
        // out.
        AppHelper.getInstance().onSessionStarted();
        if (listenMessages) {
            EventBusUtils.post(new BusEvent(BusEvent.REGISTER_MESSAGE_LISTENER));
            EventBusUtils.post(new BusEvent(BusEvent.ADD_MESSAGE_LISTENER));
        }
    }
}
