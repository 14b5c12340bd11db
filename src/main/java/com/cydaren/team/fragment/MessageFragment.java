package com.cydaren.team.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.UserCache;
import com.cydaren.hyphenate.easeui.utils.lib.Logger;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.im.ImHelper;
import com.cydaren.team.model.NoticeNumberModel;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.utils.session.SessionHelper;
import com.cydaren.utils.android.base.BaseEvent;
import com.cydaren.utils.android.base.BaseFragment;
import com.cydaren.utils.android.util.EventBusUtils;
import com.cydaren.utils.android.util.ToastUtil;
import com.cydaren.utils.event.BusEvent;
import com.cydaren.utils.constants.HttpErrorUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment {

    private static final String TAG = "MsgFragment";

    private BroadcastReceiver receiver;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;

    private int currentTab = -1;

    public static final int TAB_CHAT = 0;
    public static final int TAB_CONTACT = 1;

    private SparseArray<Fragment> tabFragments = null;
    private ConversationFragment conversationFragment = null;

    private int unreadMessageCount = 0;
    private int noticeCount = 0;

    TextView unreadMsgView;
    TextView unreadNoticeView;

    Button menuChatButton;
    Button menuContactButton;

    public MessageFragment() {

    }

    public static MessageFragment newInstance(int tab) {
        if (tab == TAB_CHAT) {
            EventBusUtils.post(new BaseEvent(BaseEvent.SHOW_CHAT_TAB));
        } else if (tab == TAB_CONTACT) {
            EventBusUtils.post(new BaseEvent(BaseEvent.SHOW_CONTACT_TAB));
        }

        MessageFragment msgFragment = new MessageFragment();
        // 上面的事件只到已有的消息页；新建的这一页还没注册，打开时按参数里的标签显示
        Bundle args = new Bundle();
        args.putInt("tab", tab == TAB_CONTACT ? TAB_CONTACT : TAB_CHAT);
        msgFragment.setArguments(args);

        return msgFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        setContentLayout(R.layout.fragment_msg);

        unreadMsgView = (TextView) findView(R.id.unread_msg_number);
        unreadNoticeView = (TextView) findView(R.id.unread_notice_number);

        menuChatButton = (Button) findView(R.id.main_menu_01);
        menuContactButton = (Button) findView(R.id.main_menu_02);

        findView(R.id.main_menu_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick(v);
            }
        });
        findView(R.id.main_menu_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick(v);
            }
        });
        return rootView;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        initData();

        onSetup();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUnreadCount();

        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = 0; i<fragments.size(); i++)
                if (fragments.get(i) instanceof ConversationFragment) {
                    if (((ConversationFragment)fragments.get(i)).isKicked()) {
                        AppUtils2.logout();
                        activity.finish();
                        launchActivity(LoginActivity.newIntent(activity));
                    }
                }
        }

        EventBusUtils.post(new BusEvent(BusEvent.CHECK_LOGIN_STATE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        EMClient.getInstance().removeClientListener(clientListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void initViews() {
        conversationFragment = ConversationFragment.newInstance();
        tabFragments = new SparseArray<>();
        tabFragments.put(TAB_CHAT, conversationFragment);
        tabFragments.put(TAB_CONTACT, NoticeFragment.newInstance());
    }

    @Override
    public void initData() {
        switchTab(getArguments() == null ? TAB_CHAT : getArguments().getInt("tab"), false);
        ApiFactory.createApi().fetchNoticeNumber(SpUtils.getInstance().getString("user_id"), noticeCallback);
    }

    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.main_menu_01:
                switchTab(TAB_CHAT, true);
                break;
            case R.id.main_menu_02:
                switchTab(TAB_CONTACT, true);
                break;
        }
    }

    @Override
    protected void onBusEvent(BusEvent event) {
        super.onBusEvent(event);
        if (event.getType().equals(BusEvent.SHOW_CHAT_TAB)) {
            switchTab(TAB_CHAT, true);
        } else if (event.getType().equals(BusEvent.SHOW_CONTACT_TAB)) {
            switchTab(TAB_CONTACT, true);
        } else if (event.getType().equals(BusEvent.IM_CONNECTED)) {
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().groupManager().loadAllGroups();

            EventBusUtils.post(new BusEvent(BusEvent.IM_READY));
        } else if (event.getType().equals(BusEvent.IM_LOGIN)) {
            loginIm();
        } else if (event.getType().equals(BusEvent.IM_READY)) {
            registerReceiver();

            EMClient.getInstance().addClientListener(clientListener);

            SessionHelper.getInstance().init(getActivity(), true);
        } else if (event.getType().equals(BusEvent.ADD_MESSAGE_LISTENER)) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } else if (event.getType().equals(BusEvent.CHECK_LOGIN_STATE)) {
            if (AppUtils2.isLoggedIn()) {
                if (AppHelper.getInstance().isImLoggedIn()) {
                    EventBusUtils.post(new BusEvent(BusEvent.IM_CONNECTED));
                } else {
                    EventBusUtils.post(new BusEvent(BusEvent.IM_LOGIN));
                }
            } else {
                AppUtils2.logout();
            }
        } else if (event.getType().equals(BusEvent.UNREAD_NOTICE_LOADED)) {
            unreadNoticeView.setVisibility(noticeCount <= 0 ? View.GONE : View.VISIBLE);
            unreadNoticeView.setText(String.valueOf(noticeCount));

            EventBusUtils.post(new BusEvent(BusEvent.REFRESH_UNREAD_COUNT));
        } else if (event.getType().equals(BusEvent.UNREAD_NOTICE_DECREASE)) {
            noticeCount--;
            unreadNoticeView.setVisibility(noticeCount <= 0 ? View.GONE : View.VISIBLE);
            unreadNoticeView.setText(String.valueOf(noticeCount));

            EventBusUtils.post(new BusEvent(BusEvent.REFRESH_UNREAD_COUNT));
        } else if (event.getType().equals(BusEvent.REFRESH_UNREAD_COUNT)) {
            if (noticeCount <= 0) noticeCount = 0;
            if (unreadMessageCount <= 0) unreadMessageCount = 0;

            EventBusUtils.post(new BusEvent(BusEvent.UNREAD_TOTAL, unreadMessageCount + noticeCount));
        }
    }

    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            if (success) {
                updateUnreadOnUi();
            }
        }
    };

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage m : list) {
                AppHelper.getInstance().getNotifier().vibrateAndPlayTone(m);
            }

            updateUnreadOnUi();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {

            updateUnreadOnUi();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            updateUnreadOnUi();
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };

    private void loginIm() {
        if (!UserCache.isNetworkAvailable(getActivity())) {
            ToastUtil.getInstance().show(R.string.network_isnot_available);
            return;
        }

        ImHelper.getInstance().clearSession();

        EMClient.getInstance().login(SpUtils.getInstance().getString("ease_account", ""),
                SpUtils.getInstance().getString("ease_pwd", ""), new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Logger.info("MsgFragment", "环信login: onSuccess==========================");

                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        Logger.info("MsgFragment", "环信login: onProgress==========================" + progress);
                    }

                    @Override
                    public void onError(final int code, final String message) {

                        Logger.debug("MsgFragment", "环信login: onError:========================== " + code + message);
                    }
                });
    }

    private void registerReceiver() {
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
        // 每次回到这一页都会走到这里：先注销上一次注册的接收器
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadCount();

                if (currentTab == TAB_CHAT && conversationFragment != null) {
                    conversationFragment.refreshConversations();
                }

                intent.getAction().equals("action_group_changed");
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void updateUnreadOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadCount();

                if (currentTab == TAB_CHAT && conversationFragment != null) {
                    conversationFragment.refreshConversations();
                }
            }
        });
    }

    public void updateUnreadCount() {
        unreadMessageCount = getUnreadMessageCount();
        if (unreadMessageCount > 0) {
            unreadMsgView.setText(String.valueOf(unreadMessageCount));
            unreadMsgView.setVisibility(View.VISIBLE);
        } else {
            unreadMsgView.setVisibility(View.INVISIBLE);
        }

        EventBusUtils.post(new BusEvent(BusEvent.REFRESH_UNREAD_COUNT));
    }

    /**
     * get unread message count
     */
    public int getUnreadMessageCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    private void switchTab(int tab, boolean animate) {
        if (tab == currentTab) {
            return;
        }

        Fragment currentFragment = currentTab < 0 ? null : tabFragments.get(currentTab);
        Fragment targetFragment = tabFragments.get(tab);

        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (animate == true) {
            if (tab > currentTab) {
                transaction.setCustomAnimations(R.anim.util_enter_from_right, R.anim.util_exit_to_left);
            } else {
                transaction.setCustomAnimations(R.anim.util_enter_from_left, R.anim.util_exit_to_right);
            }
        }

        if (currentFragment != null) {
            currentFragment.onPause();
        }

        if (targetFragment.isAdded()) {
            targetFragment.onResume();
        } else {
            transaction.add(R.id.main_content, targetFragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(targetFragment);
        transaction.commit();

        currentTab = tab;

        menuChatButton.setSelected(tab == TAB_CHAT);
        menuContactButton.setSelected(tab == TAB_CONTACT);
    }

    private StringCallback noticeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.debug(context.getString(R.string.okgo), response.body());

            if (response.code() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");

                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        NoticeNumberModel info = JsonUtils.fromJson(data, NoticeNumberModel.class);
                        if (info != null) {
                            noticeCount = info.getNum();
                        }

                        EventBusUtils.post(new BusEvent(BusEvent.UNREAD_NOTICE_LOADED));

                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.info(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showToast(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToastRes(R.string.dl_server_err);
        }
    };

    @Override
    public void onSetup() {

    }
}
