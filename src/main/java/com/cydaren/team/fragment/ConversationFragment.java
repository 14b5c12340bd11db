/*
 * Shows the chat conversation list on top of BaseConversationFragment, adding a network-error
 * banner, taps that open a chat screen and a long-press menu that deletes a conversation. initView
 * puts the banner into the inherited error container. setUpView wires the list and the context
 * menu. onConnectionDisconnected chooses the banner text. onContextItemSelected removes the chosen
 * conversation from the chat SDK, the local ConversationRecordStore and the helper caches, then
 * refreshes the list.
 */
package com.cydaren.team.fragment;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.NetUtils;
import com.cydaren.hyphenate.easeui.model.EaseAtMessageHelper;
import com.cydaren.hyphenate.easeui.model.EaseDingMessageHelper;
import com.cydaren.hyphenate.easeui.ui.BaseConversationFragment;
import com.cydaren.team.R;
import com.cydaren.team.activity.msg.ChatActivity;
import com.cydaren.team.db.ConversationRecordStore;

/**
 * 环信会话列表页面
 */

public class ConversationFragment extends BaseConversationFragment {

    /**
     * 实例化方法
     */
    public static ConversationFragment newInstance() {
        ConversationFragment fragment = new ConversationFragment();
        return fragment;
    }


    /**
     * Assigned in initView and written in onConnectionDisconnected, so initView must have run
     * before a disconnect is reported.
     */
    private TextView netErrorView;
    /**
     * 加载布局文件 并初始化控件
     */
    @Override
    protected void initView(){
        super.initView();
        //添加网络错误提示布局
        LinearLayout netErrorItemContainer = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        // errorItemContainer is inherited and not declared here; the inflated banner is appended
        // to it.
        errorItemContainer.addView(netErrorItemContainer);
        netErrorView = (TextView) netErrorItemContainer.findViewById(R.id.tv_connect_errormsg);
    }
    /**
     * 设置会话列表事件
     */
    @Override
    protected void setUpView() {
        super.setUpView();
        //注册上下文菜单
        registerForContextMenu(conversationListView);
        //会话列表项的点击事件
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The conversation id serves as the chat partner's id: a user id for single chats,
                // or the group or room id otherwise.
                EMConversation conversation = conversationListView.getItem(position);
                String userId = conversation.conversationId();
                // A conversation whose id is the logged-in user's own id opens no chat; a short
                // toast is shown instead.
                if (userId.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {

                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // chatType is 3 for a chat room and 2 for any other group conversation; single
                    // chats carry no chatType extra at all.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }

                    }
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
            }
        });

        super.setUpView();

    }

    /**
     * 网络连接状态发生变化
     */
    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // Tells the two failure cases apart: the device has a network but the chat server is
        // unreachable, or the device has no network.
        if (NetUtils.hasNetwork(getActivity())) {
            netErrorView.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            netErrorView.setText(R.string.the_current_network);
        }
    }

    /**
     * 上下文菜单弹出事件
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item ids in this menu are what onContextItemSelected compares against
        // R.id.delete_message.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }
    /**
     * 上下文菜单选项选中事件
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // True only for the delete_message item; any other item still deletes the conversation but
        // passes false, so its messages are kept.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        }
        // The cast relies on the menu having come from conversationListView, which setUpView
        // registered, so menuInfo carries the adapter position.
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons == null) {
            return true;
        }
        // Group chats also drop their entry from the @-me tracking, so a deleted group no longer
        // shows a mention flag.
        if(tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat){
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        // If any step throws, the steps after it are skipped and the error is only printed; the
        // list is still refreshed below.
        try {
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            new ConversationRecordStore(getActivity()).delete(tobeDeleteCons.conversationId());
            if(deleteMessage){
                EaseDingMessageHelper.get().delete(tobeDeleteCons);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Rebuilds the list whether or not the deletion succeeded.
        refresh();
        return true;
    }

    /**
     * Exposes the inherited empty flag to callers outside the fragment.
     */
    public boolean isEmpty(){
        return empty;
    }

}
