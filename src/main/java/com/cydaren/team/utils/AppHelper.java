/*
 * Process-wide chat helper, created lazily by getInstance. Its constructor registers a message
 * listener that caches each sender's nick and avatar, and a contact listener that stores
 * invitations. onSessionStarted records the user, notifies listeners and starts a contact load.
 * loadContacts fetches names on a worker thread, fills contactList on the main thread, and then
 * enriches the entries through UserManager. logout resets this state on the main thread once the
 * server confirms.
 */
package com.cydaren.team.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.hyphenate.easeui.model.EaseAtMessageHelper;
import com.cydaren.hyphenate.easeui.utils.UserCache;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.db.InviteMessageDao;
import com.cydaren.team.domain.RobotUser;
import com.cydaren.team.helper.UserManager;
import com.cydaren.team.utils.settings.SettingsModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信聊天的全局帮助类：登录状态、联系人、新消息提醒、退出登录。收到的好友邀请存进 InviteMessageDao（申请与通知页面列出）。
 * <p>
 * 会话准备好（onSessionStarted）、联系人载入后，用本地广播 ACTION_GROUP_CHANGED / ACTION_CONTACT_CHANGED
 * 通知消息页和群组页刷新；连接状态的变化通知 UserManager 中登记的 ConnectionListener（主线程）。
 */
public class AppHelper {

    /**
     * Sent through LocalBroadcastManager, so receivers must register there rather than with the
     * system to get them.
     */
    public static final String ACTION_CONTACT_CHANGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANGED = "action_group_changed";

    private static final String TAG = "AppHelper";

    /**
     * 聊天服务器连接状态的监听
     */
    public interface ConnectionListener {
        void onConnectionChanged(boolean connected);
    }

    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static AppHelper instance;

    /**
     * Main-thread handler used to move contact updates and logout cleanup off worker and SDK
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Initialized in the constructor; this class calls its reset, notifyListeners and fetchUsers.
     */
    private final UserManager userManager = new UserManager();
    private final Notifier notifier = new Notifier();
    /**
     * 联系人：环信好友加上服务器上的好友，按环信账号；只在主线程修改
     */
    private final Map<String, EaseUser> contactList = new HashMap<>();
    /**
     * 已准备好会话的环信账号，reset 时清除
     */
    private String sessionUser;

    /**
     * 收到的消息：记下 @我 的群，缓存发送人随消息带来的昵称和头像
     */
    private final EMMessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Mentions are parsed for every batch, including messages that carry no nick.
            EaseAtMessageHelper.get().parseMessages(messages);
            for (EMMessage message : messages) {
                // nick and avatar are custom message attributes. A message without nick leaves the
                // cache untouched, and a missing avatar is stored as null.
                String nick = message.getStringAttribute("nick", null);
                if (nick != null) {
                    EaseUser user = new EaseUser(message.getFrom(), message.getStringAttribute("avatar", null));
                    user.setNickname(nick);
                    // loadContacts later looks contacts up in UserCache, so a sender seen in chat
                    // can show this nickname before the server profile arrives.
                    UserCache.save(user);
                }
            }
        }
    };

    private AppHelper() {
        // UserManager gets the application context before any listener is attached.
        userManager.init(MyApplication.getContext());
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Each incoming invitation is saved with its reason through a new InviteMessageDao.
        EMClient.getInstance().contactManager().setContactListener((username, reason) ->
                new InviteMessageDao(MyApplication.getContext()).saveInvitation(username, reason));
    }

    public static synchronized AppHelper getInstance() {
        // The synchronized check stops two threads from both running the constructor and
        // registering the listeners twice.
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * 是否已登录聊天服务器
     */
    public boolean isLoggedIn() {
        // Delegates to isLoggedInBefore, which reports a previous login rather than the live
        // connection; isImLoggedIn and isLogin return the same value.
        return EMClient.getInstance().isLoggedInBefore();
    }

    public boolean isImLoggedIn() {
        return isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public Map<String, EaseUser> getContactList() {
        // Returns the live map, not a copy, so callers see the updates loadContacts makes.
        return contactList;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * 聊天机器人账号；本应用没有机器人
     */
    public Map<String, RobotUser> getRobotMap() {
        // Immutable empty map; putting into it throws UnsupportedOperationException.
        return Collections.emptyMap();
    }

    /**
     * 用户资料和连接监听的管理
     */
    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * 登录聊天服务器、载入会话和群组之后（主线程）：通知连接监听，发群组变动广播，载入联系人
     */
    public void onSessionStarted() {
        // Records which account the session belongs to, so isSessionStarted turns false after a
        // user switch or a reset.
        sessionUser = EMClient.getInstance().getCurrentUser();
        // Listeners hear connected=true before the contact load starts.
        userManager.notifyListeners(true);
        sendBroadcast(ACTION_GROUP_CHANGED);
        loadContacts();
    }

    /**
     * 会话已为当前登录环信的账号准备好
     */
    public boolean isSessionStarted() {
        // Comparing with the current user rejects a session left over from another account; if no
        // user is logged in, equals(null) gives false.
        return sessionUser != null && sessionUser.equals(EMClient.getInstance().getCurrentUser());
    }

    /**
     * 载入联系人：先取环信好友（后台线程），再通过 UserManager 从服务器取好友的昵称和头像，
     * 每一步完成后发联系人变动广播
     */
    public void loadContacts() {
        // Each call starts a new thread; when calls overlap, each one clears and refills the map,
        // and the last one posted wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking server call, which is why it runs on the worker thread; on failure
                    // it throws HyphenateException and the map is left as it was.
                    final List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // Map changes and broadcasts are posted to the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first drops contacts removed on the server. Each entry
                            // comes from UserCache when present, otherwise it is a bare EaseUser
                            // holding only the name.
                            contactList.clear();
                            for (String username : usernames) {
                                EaseUser user = UserCache.get(username);
                                contactList.put(username, user != null ? user : new EaseUser(username));
                            }
                            // This first broadcast lets pages show names at once, before the
                            // server profiles arrive.
                            sendBroadcast(ACTION_CONTACT_CHANGED);
                            userManager.fetchUsers(usernames, new EMValueCallBack<List<EaseUser>>() {
                                @Override
                                public void onSuccess(List<EaseUser> users) {
                                    // Fetched users replace entries by username; a contact missing
                                    // from the fetch keeps its entry from the first pass.
                                    for (EaseUser user : users) {
                                        contactList.put(user.getUsername(), user);
                                    }
                                    sendBroadcast(ACTION_CONTACT_CHANGED);
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                    // On failure the map keeps the cached or bare entries from the
                                    // first pass.
                                    Logger.error(TAG, errorMsg);
                                }
                            });
                        }
                    });
                } catch (HyphenateException e) {
                    // Only logged: no broadcast is sent, so pages keep their previous list.
                    Logger.error(TAG, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 清除上一个账号的会话、联系人和用户资料状态（主线程）
     */
    public void reset() {
        // Clearing sessionUser keeps isSessionStarted false until the next onSessionStarted.
        sessionUser = null;
        contactList.clear();
        userManager.reset();
    }

    /**
     * 退出聊天服务器；成功后清除会话数据并通知连接监听（主线程），回调在后台线程
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Cleanup is posted to the main thread while the caller's onSuccess runs right
                // away on the SDK thread, so the callback can run before reset does.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        userManager.notifyListeners(false);
                    }
                });
                // callback is invoked without a null check, so it must not be null.
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                // On failure nothing is reset, and the local state stays with the current account.
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    private void sendBroadcast(String action) {
        // Local broadcasts stay inside this app and are delivered asynchronously on the main
        // thread.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(new Intent(action));
    }

    /**
     * 只处理收到的消息的监听，其余事件不用
     */
    public abstract static class MessageListener implements EMMessageListener {

        /**
         * Empty overrides let subclasses implement only onMessageReceived, which this class leaves
         * abstract.
         */
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    }

    /**
     * 新消息提醒：按设置页的开关振动、播放系统通知音，一秒内只提醒一次，静音模式下不提醒
     */
    public class Notifier {

        /**
         * Time of the last alert in milliseconds; it starts at 0, so the first message is never
         * throttled.
         */
        private long lastNotifyTime;

        /**
         * synchronized so that messages arriving on different threads cannot both pass the
         * one-second check.
         */
        public synchronized void vibrateAndPlayTone(EMMessage message) {
            SpUtils sp = SpUtils.getInstance();
            // The notification switch defaults to on. For throttling, a message 600 ms after the
            // last alert returns here, while one at 1200 ms goes through.
            if (!sp.getBoolean(SettingsModel.KEY_NOTIFICATION, true) || System.currentTimeMillis() - lastNotifyTime < 1000) {
                return;
            }
            // The timestamp is set before the ringer check, so a message in silent mode still
            // starts a new one-second window.
            lastNotifyTime = System.currentTimeMillis();
            Context context = MyApplication.getContext();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Silent mode stops both vibration and sound.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            // Pattern: no delay, 180 ms on, 80 ms off, 120 ms on; -1 plays it once without
            // repeating.
            if (sp.getBoolean(SettingsModel.KEY_VIBRATE, true)) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
            }
            // Sound also requires the normal ringer mode, so vibrate mode gets vibration only.
            if (sp.getBoolean(SettingsModel.KEY_SOUND, true) && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // getRingtone can return null when no notification sound is available, and then
                // nothing plays.
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        }
    }
}
