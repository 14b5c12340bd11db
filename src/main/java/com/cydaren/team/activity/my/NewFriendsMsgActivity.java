/*
 * Lists the contact requests and notices held by ConversationRecordStore and marks them as read.
 * initView loads the stored messages, reverses their stored order so the last one appears at the
 * top, binds them to an InviteMessageAdapter and then resets the saved unread count to 0. initData
 * and initListener are empty.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.cydaren.team.R;
import com.cydaren.team.activity.EaseAbstractActivity;
import com.cydaren.team.adapter.InviteMessageAdapter;
import com.cydaren.team.db.ConversationRecordStore;
import com.cydaren.team.domain.ContactNotice;

import java.util.Collections;
import java.util.List;

/**
 * 申请与通知
 */

public class NewFriendsMsgActivity extends EaseAbstractActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_friends_msg);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView () {
        ListView contactsView = findViewById(R.id.list);
        ConversationRecordStore conversationRecordStore = new ConversationRecordStore(this);
        List<ContactNotice> msgs = conversationRecordStore.getMessages();
        // Reverses the list in place before it goes to the adapter.
        Collections.reverse(msgs);

        InviteMessageAdapter adapter = new InviteMessageAdapter(this, 1, msgs);
        contactsView.setAdapter(adapter);
        // Resetting the count after the list is bound means that opening this screen counts every
        // notice as read.
        conversationRecordStore.saveUnreadCount(0);
    }

    @Override
    public void initData () {

    }

    @Override
    public void initListener () {

    }

    @Override
    public Activity getActivity () {
        return this;
    }

}
