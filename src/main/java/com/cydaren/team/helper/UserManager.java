/*
 * Keeps per-session user state: a guard flag for user fetches, a lazily built current user and a
 * list of connection listeners. fetchUsers asks the backend for the users of the stored account.
 * It turns each entry that has an IM id into an EaseUser, saves it to UserCache and passes the
 * list to the callback. getCurrentUser builds the user once from EMClient and stored preferences,
 * and reset clears it. init must run before the listener methods, because the list is null until
 * then.
 */
package com.cydaren.team.helper;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.hyphenate.easeui.utils.UserCache;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.model.IMUser;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.utils.chat.ChatHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager{

    protected Context context = null;
    /**
     * Null until init. Each init call replaces the list and drops any listeners registered
     * earlier.
     */
    private List<AppHelper.ConnectionListener> listeners;
    /**
     * True from the start of a request until its success or error callback, or until reset.
     */
    private boolean fetching = false;
    private EaseUser currentUser;

    /**
     * Returns true in every case.
     */
    public synchronized boolean init(Context context) {
        listeners = new ArrayList<>();
        return true;
    }

    public void fetchUsers(List<String> userIds, final EMValueCallBack<List<EaseUser>> callback) {
        // only one request at a time
        if(fetching){
            return;
        }
        fetching = true;

        // The request uses the account stored under "ease_account".
        String account = SpUtils.getInstance().getString("ease_account");
        ApiFactory.createApi().getUsersByAccount(account, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Cleared before the login check, so a response that arrives after logout still
                // frees the guard.
                fetching = false;
                if(!AppHelper.getInstance().isLogin()){
                    return;
                }
                if (response.code() == 200) {
                    try {
                        JSONObject result = new JSONObject(response.body());
                        String msg = result.getString("message");
                        int code = result.getInt("code");
                        // Read even when code is not 1, so a missing "data" key throws. The catch
                        // then ends the callback with nothing delivered.
                        String data = result.getString("data");
                        if (code == 1) {
                            List<IMUser> users = JsonUtils.parseList(data, IMUser.class);
                            if (users != null && users.size()>0) {
                                List<EaseUser> easeUsers = new ArrayList<>();
                                for(int i=0; i<users.size(); i++){
                                    // Entries with an empty IM id are skipped. For example, three
                                    // users with one blank id give a list of two.
                                    if(users != null && users.size()>0 && !TextUtils.isEmpty(users.get(i).getImid())){
                                        EaseUser user = new EaseUser(users.get(i).getImid(),users.get(i).getImg());
                                        user.setNickname(users.get(i).getName());
                                        UserCache.save(user);
                                        easeUsers.add(user);
                                    }
                                }
                                // This is the only place the callback is invoked. Errors, logout,
                                // non-200 status, a code other than 1 and an empty list all leave
                                // it uncalled.
                                callback.onSuccess(easeUsers);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
               fetching = false;

            }
        });
    }

    public boolean isFetching(){
        return fetching;
    }



    public synchronized void reset() {
        fetching = false;
        // Cleared so that the next getCurrentUser call rebuilds the user from the stored values.
        currentUser = null;
        // Also resets ChatHelper, so one call clears both the user state and the chat state.
        ChatHelper.getInstance().reset();

    }


    /**
     * 添加连接监听
     */
    public void addListener(AppHelper.ConnectionListener listener) {
        if (listener == null) {
            return;
        }

        // Null is ignored, and a listener already present by equals is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除连接监听
     */
    public void removeListener(AppHelper.ConnectionListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    public void notifyListeners(boolean connected) {
        // Listeners must not add or remove themselves during this loop, because ArrayList
        // iteration would throw ConcurrentModificationException.
        for (AppHelper.ConnectionListener listener : listeners) {
            listener.onConnectionChanged(connected);
        }
    }

    public synchronized EaseUser getCurrentUser() {
        if (currentUser == null) {
            // Built only on the first call after construction or reset. Later preference changes
            // are not seen until reset runs.
            String username = EMClient.getInstance().getCurrentUser();
            currentUser = new EaseUser(username);
            String nick = getNickname();
            // When no nickname is stored as non-null, the IM username is used. For example,
            // username "abc" gets nickname "abc".
            currentUser.setNickname(nick != null ? nick : username);
            currentUser.setAvatar(getAvatar());
        }
        return currentUser;
    }


    private String getNickname() {
        return SpUtils.getInstance().getString("user_nickname");
    }
    private String getAvatar() {
        return SpUtils.getInstance().getString("user_avatar");
    }

}
