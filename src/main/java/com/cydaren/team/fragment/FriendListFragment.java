/*
 * Lists the user's contacts in a ListView backed by ContactAdapter, filled from the values of
 * AppHelper's contact map. onViewCreated sets up views, then listeners, then data. initData first
 * shows what the map already holds and then asks AppHelper to reload. An ACTION_CONTACT_CHANGED
 * local broadcast re-reads the map. The receiver is registered in initListener and removed in
 * onDestroyView, so it lives only as long as the view.
 */
package com.cydaren.team.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydaren.hyphenate.easeui.adapter.ContactAdapter;
import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.hyphenate.easeui.widget.EaseSidebar;
import com.cydaren.team.R;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.activity.my.GroupsActivity;
import com.cydaren.team.activity.my.NewFriendsMsgActivity;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.utils.android.base.BaseFragment;

import java.util.ArrayList;

/**
 * 好友列表：AppHelper 的联系人（环信好友和服务器上的好友，昵称、头像来自服务器），
 * 打开时重新载入，联系人变动广播到来时刷新；点一位好友进入单聊。列表上方两行进入申请与通知、群聊。
 */
public class FriendListFragment extends BaseFragment {

    private ContactAdapter contactAdapter;

    /**
     * Ignores the intent's contents and re-reads the whole map on every broadcast.
     */
    private final BroadcastReceiver contactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showContacts();
        }
    };

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_friend_list);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates contactAdapter, and initData calls showContacts, which
        // needs it.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        ListView listView = findView(R.id.list);
        // Starts with an empty list; rows arrive only through setUsers in showContacts.
        contactAdapter = new ContactAdapter(context, R.layout.ease_row_contact, new ArrayList<EaseUser>());
        listView.setAdapter(contactAdapter);
        // The no-friends view shows whenever the adapter has no items, including before the first
        // load.
        listView.setEmptyView(findView(R.id.tv_no_friends));
        ((EaseSidebar) findView(R.id.sidebar)).setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatType", 1);
                // No header views are added to this list, so the clicked position indexes the
                // adapter's users directly.
                intent.putExtra("userId", contactAdapter.getUser(position).getUsername());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        findView(R.id.tv_new_friends).setOnClickListener(v -> startActivity(new Intent(context, NewFriendsMsgActivity.class)));
        findView(R.id.tv_groups).setOnClickListener(v -> startActivity(new Intent(context, GroupsActivity.class)));
        // Registered each time initListener runs and paired with the unregister in onDestroyView;
        // without that pairing, a recreated view would stack receivers.
        LocalBroadcastManager.getInstance(context).registerReceiver(contactReceiver, new IntentFilter(AppHelper.ACTION_CONTACT_CHANGED));
    }

    @Override
    public void initData() {
        // Showing the current map first keeps the list filled while loadContacts runs; later
        // changes reach the list only through the receiver.
        showContacts();
        AppHelper.getInstance().loadContacts();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so a late broadcast cannot reach an adapter
        // whose list view is gone.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(contactReceiver);
        super.onDestroyView();
    }

    private void showContacts() {
        // Reads AppHelper's map on every call, so each refresh shows its latest contents.
        contactAdapter.setUsers(AppHelper.getInstance().getContactList().values());
    }
}
