package com.cydaren.team.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flyco.tablayout.SlidingTabLayout;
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
import com.cydaren.team.api.ApiFactory;
import com.cydaren.team.im.ImHelper;
import com.cydaren.team.model.NoticeNumberModel;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.utils.session.SessionHelper;
import com.cydaren.team.widget.MyViewPager;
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
 * 消息界面（消息、通知）
 */
public class MessageFragment2 extends BaseFragment {

    SlidingTabLayout tabLayout;
    MyViewPager viewPager;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver changeReceiver;

    private ConversationFragment conversationFragment = null;

    public static MessageFragment2 newInstance() {
        return new MessageFragment2();
    }

    private int unreadMessageCount = 0;
    private int noticeCount = 0;


    @Override
    public void initData() {
        conversationFragment = ConversationFragment.newInstance();
        if (AppUtils2.isLoggedIn()) {
            if (AppHelper.getInstance().isImLoggedIn()) {
                EMClient.getInstance().chatManager().loadAllConversations();
                //get groups
                EMClient.getInstance().groupManager().loadAllGroups();
                registerReceiver();
                EMClient.getInstance().addClientListener(clientListener);
                SessionHelper.getInstance().init(getActivity(), true);
            } else {
                loginIm();
            }
        } else {
            AppUtils2.logout();
        }
    }


    @Override
    public void initView() {
        viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);



        ApiFactory.createApi().getNoticeNumber(SpUtils.getInstance().getString("user_id"),noticeCallback);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadCount();
    }

    @Override
    protected void onMessageEvent(BusEvent event) {
        if (event.getAction().equals(BusEvent.NOTICE_READ)) {
            noticeCount--;
            if (noticeCount > 0) {
                tabLayout.showMsg(1, noticeCount);
            } else {
                tabLayout.hideMsg(1);
            }
            EventBusUtils.post(new BusEvent(BusEvent.UNREAD_CHANGED));
        } else if (event.getAction().equals(BusEvent.UNREAD_CHANGED)) {
            if (noticeCount <= 0) {
                noticeCount = 0;
            }
            if (unreadMessageCount <= 0) {
                unreadMessageCount = 0;
            }
            EventBusUtils.post(new BusEvent(BusEvent.TOTAL_UNREAD_COUNT, noticeCount + unreadMessageCount));
        } else if (event.getAction().equals(BusEvent.REGISTER_MESSAGE_LISTENER)) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } else if (event.getAction().equals(BusEvent.NOTICE_COUNT_LOADED)) {
            EventBusUtils.post(new BusEvent(BusEvent.UNREAD_CHANGED));
        }
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //notify
            for (EMMessage message : messages) {
                AppHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            refreshMessages();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshMessages();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshMessages();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            if (success) {
                refreshMessages();
            }
        }
    };

    private void refreshMessages() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refresh unread count
                updateUnreadCount();
                if (tabLayout.getCurrentTab() == 0) {
                    if (conversationFragment != null) {
                        conversationFragment.refresh();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_msg2);
        tabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        viewPager = (MyViewPager) findView(R.id.viewPager);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        initListener();


    }


    private StringCallback noticeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Logger.logWithTag(context.getString(R.string.okgo), response.body());
            String msg = "";
            if (response.code() == 200) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    msg = object.getString("message");
                    if (object.getInt("code") == 1) {
                        NoticeNumberModel noticeNumber = JsonUtils.fromJson(object.getString("data"), NoticeNumberModel.class);
                        if (noticeNumber != null) {
                            noticeCount = noticeNumber.getNum();
                            if (noticeCount > 0) {
                                tabLayout.showMsg(1, noticeCount);
                            } else {
                                tabLayout.hideMsg(1);
                            }
                            EventBusUtils.post(new BusEvent(BusEvent.NOTICE_COUNT_LOADED));
                        }

                    } else {
                        showMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logArgs(getString(R.string.json_exception), e.getMessage());
                }
            } else {
                showMessage(HttpErrorUtils.getErrorMessage(response.code()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            showToast(R.string.dl_server_err);
        }
    };

    /**
     * adapter
     */
    class MessagePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return conversationFragment;
                case 1:
                    return NoticeFragment.newInstance();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "消息";
                case 1:
                    return "通知";

            }
            return null;
        }

    }

    private void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh unread count
                updateUnreadCount();
                // refresh conversation list
                if (tabLayout.getCurrentTab() == 0) {
                    if (conversationFragment != null) {
                        conversationFragment.refresh();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(changeReceiver, intentFilter);
    }

    public int getUnreadMessageCount() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
        return unreadMsgCountTotal;
    }

    /**
     * update unread message count
     */
    public void updateUnreadCount() {
        unreadMessageCount = getUnreadMessageCount();
        if (unreadMessageCount > 0) {
            tabLayout.showMsg(0, unreadMessageCount);
        } else {
            tabLayout.hideMsg(0);
        }
        EventBusUtils.post(new BusEvent(BusEvent.UNREAD_CHANGED));
    }

    private void loginIm() {
        if (!UserCache.isNetworkAvailable(getActivity())) {
            ToastUtil.getInstance().show(R.string.network_isnot_available);
            return;
        }
        ImHelper.getInstance().prepareLogin();
        EMClient.getInstance().login(SpUtils.getInstance().getString("ease_account", ""), SpUtils.getInstance().getString("ease_pwd", ""), new EMCallBack() {
            @Override
            public void onSuccess() {
                //get groups
                EMClient.getInstance().groupManager().loadAllGroups();
                //get conversations
                EMClient.getInstance().chatManager().loadAllConversations();
                // 与已登录时的 initData 一样：监听联系人、群组变动和客户端事件，再在主线程准备会话
                registerReceiver();
                EMClient.getInstance().addClientListener(clientListener);
                activity.runOnUiThread(() -> SessionHelper.getInstance().init(activity, true));
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

    }

    private void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(changeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            unregisterReceiver();
        }
        EMClient.getInstance().removeClientListener(clientListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
