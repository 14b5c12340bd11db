/*
 * Hosts a ChatFragment2 in R.id.fl_content and sets the toolbar title from the intent. An explicit
 * title wins. Otherwise the title is the group name for chat type 2, or the user nickname for
 * every other type.
 */
package com.cydaren.team.activity.msg;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydaren.hyphenate.easeui.utils.UserUtil;
import com.cydaren.hyphenate.easeui.utils.lib.FragmentUtils;
import com.cydaren.team.R;
import com.cydaren.team.fragment.ChatFragment2;
import com.cydaren.utils.android.base.BaseActivity;

/**
 * 聊天页面。Intent 参数："userId" 对方环信账号或群 id，"chatType" 1 单聊（默认）、2 群聊、3 聊天室，
 * "Title" 标题（可选，没有时显示对方昵称或群名）。参数原样交给 ChatFragment2。
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String title = getIntent().getStringExtra("Title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else if (getIntent().getIntExtra("chatType", 1) == 2) {
            UserUtil.setGroupName(getIntent().getStringExtra("userId"), titleView);
        } else {
            UserUtil.setUserNick(getIntent().getStringExtra("userId"), titleView);
        }
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            ChatFragment2 chatFragment = new ChatFragment2();
            // All intent extras, including userId and chatType, become the fragment's arguments.
            chatFragment.setArguments(getIntent().getExtras());
            FragmentUtils.addFragment(fragmentManager, chatFragment, R.id.fl_content);
        }
    }
}
