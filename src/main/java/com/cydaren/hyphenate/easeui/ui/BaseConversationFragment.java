/*
 * Fragment that either lists chat conversations or shows one chat, decided in onCreate by whether
 * the "userId" argument is present. Both modes share one RowAdapter, whose getView picks the row
 * layout by the same test. refresh reloads the adapter from the chat SDK: sorted conversations in
 * list mode, all messages of the opened conversation in chat mode. List mode registers a
 * connection listener that toggles the error area. Chat mode opens the conversation, wires the
 * input bar and item clicks, calls the helper set through setChatFragmentHelper, and registers a
 * message listener.
 */
package com.cydaren.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cydaren.hyphenate.easeui.model.EaseAtMessageHelper;
import com.cydaren.hyphenate.easeui.utils.UserUtil;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.widget.chatrow.ChatRowProvider;
import com.cydaren.team.R;
import com.cydaren.team.activity.other.PreviewImageActivity;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.utils.android.util.ImageLoader2;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 环信会话的基类，两种用法：
 * <ul>
 * <li>会话列表（参数里没有 "userId"）：按最后一条消息的时间倒序列出有消息的会话，显示名称、最后一条消息和未读数；
 * 没连上聊天服务器时显示 errorItemContainer。</li>
 * <li>聊天（参数 "userId" 为对方账号或群 id，"chatType" 1 单聊（默认）、2 群聊、3 聊天室）：列出会话的消息并标为已读，
 * 发送输入的文字或选中的图片（先经 ChatFragmentHelper.setMessageAttributes 加扩展属性），收到新消息时刷新。</li>
 * </ul>
 * 列表在 onViewCreated 里依次调用 initView、setUpView；聊天依次调用 initView、initChat。
 */
public class BaseConversationFragment extends Fragment {

    /**
     * 输入栏"图片"按钮的扩展菜单项 id，也是选图片的请求码
     */
    private static final int ITEM_PICTURE = 12;
    /**
     * Shares the value 12 with ITEM_PICTURE; onActivityResult treats a result with this code and
     * RESULT_OK as a picked image.
     */
    private static final int REQUEST_CODE_LOCAL = 12;

    /**
     * 会话列表；聊天时列出消息
     */
    protected ConversationList conversationListView;
    /**
     * 列表上方的提示区（网络错误等）
     */
    protected ViewGroup errorItemContainer;
    /**
     * 会话列表为空
     */
    protected boolean empty;
    /**
     * 聊天对象：对方账号或群 id；会话列表时为 null
     */
    protected String toChatUsername;
    /**
     * 1-based; initChat and sendMessage subtract 1 to index SDK enum values, so the value must
     * stay within those enums' range.
     */
    protected int chatType;

    /**
     * Set only in initChat; refresh reads it in chat mode.
     */
    private EMConversation conversation;
    /**
     * Supplied through setChatFragmentHelper; chat-mode sends, clicks and avatar taps all call it.
     */
    private ChatFragmentHelper chatFragmentHelper;
    /**
     * Holds EMConversation items in list mode and EMMessage items in chat mode, hence the Object
     * element type.
     */
    private ArrayAdapter<Object> adapter;
    private EditText inputView;

    /**
     * Used only in list mode, where onViewCreated registers it and calls it once with the current
     * login state so the error area is right from the start.
     */
    private final AppHelper.ConnectionListener connectionListener = connected -> {
        if (connected) {
            onConnectionConnected();
        } else {
            onConnectionDisconnected();
        }
    };

    private final EMMessageListener messageListener = new AppHelper.MessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Single-chat messages are matched by sender, group and room messages by recipient
                // (the group or room id), against the open chat's id.
                String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                if (id.equals(toChatUsername)) {
                    // post runs refresh on the list view's UI thread, and the return means one
                    // refresh per batch however many messages match.
                    conversationListView.post(() -> refresh());
                    return;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString("userId");
            // A missing chatType defaults to 1, single chat.
            chatType = args.getInt("chatType", 1);
        }
        // Created before any view exists, so every later refresh has an adapter to clear.
        adapter = new RowAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first because both branches use the views it looks up.
        initView();
        if (toChatUsername != null) {
            initChat();
        } else {
            setUpView();
            AppHelper.getInstance().getUserManager().addListener(connectionListener);
            // Applies the current state at once instead of waiting for the next change.
            connectionListener.onConnectionChanged(AppHelper.getInstance().isLoggedIn());
        }
    }

    /**
     * 找到列表、提示区和输入栏
     */
    protected void initView() {
        conversationListView = getView().findViewById(R.id.lv_conversation);
        errorItemContainer = getView().findViewById(R.id.ll_error_item);
        inputView = getView().findViewById(R.id.et_chat_input);
    }

    /**
     * 会话列表：放上会话并刷新
     */
    protected void setUpView() {
        conversationListView.setAdapter(adapter);
        refresh();
    }

    /**
     * 聊天：打开会话，放上消息，接好输入栏和消息点击，开始接收新消息
     */
    protected void initChat() {
        // chatType - 1 indexes the conversation type enum, so 2 picks its second constant. Passing
        // true creates the conversation if it doesn't exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EMConversation.EMConversationType.values()[chatType - 1], true);
        // Opening a group chat clears its mention marker, so the conversation list stops showing
        // the mention prefix.
        EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
        getView().findViewById(R.id.ll_chat_input).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.btn_chat_send).setOnClickListener(v -> {
            String content = inputView.getText().toString();
            // Empty text is not sent; the input is cleared only after a send.
            if (!content.isEmpty()) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                inputView.setText("");
            }
        });
        // The picture button only forwards ITEM_PICTURE to the helper; onActivityResult acts on a
        // result only if it returns with request code 12.
        getView().findViewById(R.id.tv_chat_image).setOnClickListener(v -> chatFragmentHelper.onExtendMenuItemClick(ITEM_PICTURE, v));
        conversationListView.setOnItemClickListener((parent, view, position, id) -> {
            EMMessage message = (EMMessage) adapter.getItem(position);
            // 图片消息默认打开大图
            if (!chatFragmentHelper.onMessageBubbleClick(message) && message.getType() == EMMessage.Type.IMAGE) {
                ArrayList<String> images = new ArrayList<>(Collections.singletonList(((EMImageMessageBody) message.getBody()).getLocalUrl()));
                startActivity(PreviewImageActivity.createIntent(getActivity(), 0, images));
            }
        });
        conversationListView.setOnItemLongClickListener((parent, view, position, id) -> {
            chatFragmentHelper.onMessageBubbleLongClick((EMMessage) adapter.getItem(position));
            // Returning true consumes the long press, so it doesn't also count as a click.
            return true;
        });
        conversationListView.setDivider(null);
        conversationListView.setAdapter(adapter);
        // Registered after the adapter is set, so a posted refresh finds the list ready.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume; in chat mode this runs after onViewCreated has opened the
        // conversation.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes both listeners whichever mode was used.
        AppHelper.getInstance().getUserManager().removeListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    /**
     * 重新读取：会话列表按最后一条消息时间倒序；聊天时读出全部消息、标为已读并滚到最后
     */
    public void refresh() {
        // Clearing first makes refresh a full reload; ArrayAdapter notifies the list on clear and
        // on addAll.
        adapter.clear();
        if (toChatUsername == null) {
            List<EMConversation> conversations = new ArrayList<>();
            for (EMConversation item : EMClient.getInstance().chatManager().getAllConversations().values()) {
                // Conversations with no message are skipped, which also keeps the comparator from
                // meeting a null last message.
                if (item.getLastMessage() != null) {
                    conversations.add(item);
                }
            }
            // Newest first: last-message times 100, 300, 200 sort to 300, 200, 100.
            Collections.sort(conversations, (lhs, rhs) -> Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime()));
            adapter.addAll(conversations);
            empty = conversations.isEmpty();
        } else {
            // Every chat refresh marks all messages read, which resets the unread count that list
            // rows show.
            conversation.markAllMessagesAsRead();
            adapter.addAll(conversation.getAllMessages());
            // Jumps to the newest message; with no messages this passes -1.
            conversationListView.setSelection(adapter.getCount() - 1);
        }
    }

    public void refreshConversations() {
        refresh();
    }

    /**
     * 聊天服务器上登录的已不是本应用登录的账号（被别的账号顶替）
     */
    public boolean isKicked() {
        String user = EMClient.getInstance().getCurrentUser();
        // An empty current user counts as not kicked; otherwise any mismatch with the stored
        // "ease_account" does.
        return !user.isEmpty() && !user.equals(SpUtils.getInstance().getString("ease_account"));
    }

    /**
     * 连上聊天服务器：隐藏提示区并刷新
     */
    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
        refresh();
    }

    /**
     * 没连上聊天服务器：显示提示区
     */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    public void setChatFragmentHelper(ChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /**
     * 设好聊天类型和扩展属性后发送，再刷新消息
     */
    protected void sendMessage(EMMessage message) {
        // The same 1-based mapping as in initChat, applied to the message chat type enum.
        message.setChatType(EMMessage.ChatType.values()[chatType - 1]);
        // Attributes are added before sendMessage so they travel with the message; rows later read
        // its "nick" and "avatar" attributes.
        chatFragmentHelper.setMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Refreshes right after handing the message to the SDK so it shows in the list.
        refresh();
    }

    /**
     * 选图片返回：发送选中的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCAL && resultCode == Activity.RESULT_OK) {
            // Reads the file path from the DATA column of the returned content URI;
            // try-with-resources closes the cursor.
            try (Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // A null cursor or an empty result sends nothing.
                    sendMessage(EMMessage.createImageSendMessage(cursor.getString(0), false, toChatUsername));
                }
            }
        }
    }

    /**
     * 消息的文字：文字消息的内容，图片消息为 "[图片]"
     */
    private String content(EMMessage message) {
        // Every non-text message, not only images, shows the picture string.
        return message.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) message.getBody()).getMessage() : getString(R.string.im_picture);
    }

    /**
     * 会话列表的行（ease_row_conversation）或聊天消息的行（ease_row_message）
     */
    private class RowAdapter extends ArrayAdapter<Object> {

        RowAdapter(Context context) {
            super(context, 0);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The mode is fixed for the fragment's life, so a recycled row always has the layout
            // this call expects.
            boolean chat = toChatUsername != null;
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(chat ? R.layout.ease_row_message : R.layout.ease_row_conversation, parent, false);
            ImageView avatar = row.findViewById(R.id.avatar);
            TextView name = row.findViewById(R.id.name);
            TextView message = row.findViewById(R.id.message);
            if (chat) {
                final EMMessage item = (EMMessage) getItem(position);
                // A message is mine when its sender is the logged-in account; that decides
                // alignment and bubble color.
                boolean mine = item.getFrom().equals(EMClient.getInstance().getCurrentUser());
                ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
                ImageLoader2.loadAvatar(getContext(), item.getStringAttribute("avatar", null), avatar);
                // Falls back to the sender account when the message has no "nick" attribute.
                name.setText(item.getStringAttribute("nick", item.getFrom()));
                message.setText(content(item));
                message.setBackgroundResource(mine ? R.color.bg_tab_selected : R.color.white);
                // Listeners are set again on every bind, so a recycled row refers to its current
                // message.
                avatar.setOnClickListener(v -> chatFragmentHelper.onAvatarClick(item.getFrom()));
                avatar.setOnLongClickListener(v -> {
                    chatFragmentHelper.onAvatarLongClick(item.getFrom());
                    return true;
                });
            } else {
                EMConversation item = (EMConversation) getItem(position);
                String id = item.conversationId();
                String text = content(item.getLastMessage());
                if (item.isGroup()) {
                    avatar.setImageResource(R.drawable.em_group_icon);
                    // Group rows use the fixed group icon and the name from UserUtil; a pending
                    // mention prefixes the message text.
                    UserUtil.setGroupName(id, name);
                    if (EaseAtMessageHelper.get().hasAtMeMsg(id)) {
                        text = getString(R.string.im_at_me) + text;
                    }
                } else {
                    // Single-chat rows take avatar and nickname from UserCache through UserUtil,
                    // with the account as fallback text.
                    UserUtil.setUserAvatar(getContext(), id, avatar);
                    UserUtil.setUserNick(id, name);
                }
                message.setText(text);
                TextView unread = row.findViewById(R.id.tv_unread);
                unread.setText(String.valueOf(item.getUnreadMsgCount()));
                // Hidden when the count is zero.
                unread.setVisibility(item.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
            }
            return row;
        }
    }

    /**
     * 会话列表控件：按位置取会话
     */
    public static class ConversationList extends ListView {

        public ConversationList(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public EMConversation getItem(int position) {
            // The cast holds only in list mode; in chat mode the items are messages.
            return (EMConversation) getItemAtPosition(position);
        }
    }

    /**
     * 聊天页面的回调，由子类实现并通过 setChatFragmentHelper 设置
     */
    public interface ChatFragmentHelper {

        /**
         * 发送前给消息加扩展属性
         */
        void setMessageAttributes(EMMessage message);

        /**
         * 进入聊天详情
         */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /**
         * @return true 表示已处理，不再做默认处理（图片消息打开大图）
         */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /**
         * 输入栏扩展菜单项（ITEM_PICTURE 为选图片）的点击
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * 自定义消息行的提供者，没有时返回 null
         */
        ChatRowProvider getCustomChatRowProvider();
    }
}
