// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): the signed-in user and the chat, group and contact managers, all kept in memory for every account used in this process; the last signed-in user is also kept in the app's SharedPreferences for the next start.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    /** Error codes of EMCallBack.onError, as the SDK numbers them. */
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private volatile String currentUser = "";
    /** Keeps the signed-in user across starts of the app, as the SDK keeps its last sign-in. */
    private SharedPreferences lastUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /**
     * Signs the user of the app's last run in again (auto-login), as the SDK does when the app starts;
     * what reached them while away is handed over as on login, or to the listeners as they register.
     */
    public void init(Context context, EMOptions options) {
        lastUser = context.getSharedPreferences("hyphenate", Context.MODE_PRIVATE);
        String user = lastUser.getString("user", "");
        switchUser(user);
        chatManager.receiveOfflineMessages(user);
        contactManager.receiveInvitations(user);
    }

    /** The signed-in user, "" when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return !currentUser.isEmpty();
    }

    /**
     * Signs in on a background thread and calls back there, as the SDK does. Any non-empty user name
     * and password pass; the user then becomes current, and the messages and contact invitations sent to
     * them while they were away are handed to the listeners as received.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(() -> {
            if (username == null || username.isEmpty()) {
                callback.onError(INVALID_USER_NAME, "username is empty");
            } else if (password == null || password.isEmpty()) {
                callback.onError(INVALID_PASSWORD, "password is empty");
            } else {
                switchUser(username);
                callback.onSuccess();
                chatManager.receiveOfflineMessages(username);
                contactManager.receiveInvitations(username);
            }
        }).start();
    }

    /** Signs out on a background thread and calls back there. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(() -> {
            switchUser("");
            callback.onSuccess();
        }).start();
    }

    /** Nothing is ever migrated: this service holds no 2.x data, so onMigrate2x never comes. */
    public void addClientListener(EMClientListener listener) {
    }

    public void removeClientListener(EMClientListener listener) {
    }

    /** A new user starts with nothing loaded, until loadAllConversations and loadAllGroups; signing in again as the same user keeps what is loaded. */
    private synchronized void switchUser(String username) {
        if (lastUser != null) {
            lastUser.edit().putString("user", username).apply();
        }
        if (!username.equals(currentUser)) {
            currentUser = username;
            chatManager.unload();
            groupManager.unload();
        }
    }

    /** The signed-in user, for calls that need one. */
    String user() throws HyphenateException {
        String user = currentUser;
        if (user.isEmpty()) {
            throw new HyphenateException("User is not logged in");
        }
        return user;
    }
}
