// Stand-in for Hyphenate chat SDK 3.x (native libraries and the Easemob server): every user's conversations, message sending and the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Conversations per user. */
    private final Map<String, Map<String, EMConversation>> saved = new HashMap<>();
    /** Conversations deleted with their messages kept, under "user/conversationId". */
    private final Map<String, EMConversation> kept = new HashMap<>();
    /** Messages that reached a user who has not been told of them yet. */
    private final Map<String, List<EMMessage>> untold = new HashMap<>();
    /** The current user's conversations once loaded. */
    private Map<String, EMConversation> loaded = new HashMap<>();

    /** The messages that reached the signed-in user while nobody listened (a restored sign-in) come to it now. */
    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        receiveOfflineMessages(EMClient.getInstance().getCurrentUser());
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void loadAllConversations() {
        loaded = conversations(EMClient.getInstance().getCurrentUser());
    }

    synchronized void unload() {
        loaded = new HashMap<>();
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(loaded);
    }

    /** Sum of the unread counts of the loaded conversations. */
    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : loaded.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(EMClient.getInstance().getCurrentUser(), id, type, createIfNotExists);
    }

    /** Without deleteMessages the messages come back when the conversation is opened again. */
    public synchronized void deleteConversation(String id, boolean deleteMessages) {
        String user = EMClient.getInstance().getCurrentUser();
        EMConversation conversation = conversations(user).remove(id);
        if (conversation != null && !deleteMessages) {
            kept.put(user + "/" + id, conversation);
        }
    }

    /**
     * Puts the message into the sender's conversation and, as unread, into each recipient's (the
     * user it is sent to, or every other member of the group) unless the recipient has blacklisted
     * the sender; then tells the listeners it was delivered. Recipients hear of it as received when
     * they next sign in.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        synchronized (this) {
            conversation(from, message.getTo(), type, true).add(message, false);
            List<String> recipients = type == EMConversation.EMConversationType.Chat
                    ? Collections.singletonList(message.getTo())
                    : EMClient.getInstance().groupManager().members(message.getTo());
            for (String recipient : recipients) {
                if (!recipient.equals(from) && !EMClient.getInstance().contactManager().blocks(recipient, from)) {
                    String id = type == EMConversation.EMConversationType.Chat ? from : message.getTo();
                    conversation(recipient, id, type, true).add(message, true);
                    untold.computeIfAbsent(recipient, k -> new ArrayList<>()).add(message);
                }
            }
        }
        List<EMMessage> sent = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageDelivered(sent);
        }
    }

    /** Hands the messages that reached the user while away to the listeners, as received; without a listener they wait for one. */
    void receiveOfflineMessages(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = listeners.isEmpty() ? null : untold.remove(user);
        }
        if (messages != null) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(messages);
            }
        }
    }

    private Map<String, EMConversation> conversations(String user) {
        return saved.computeIfAbsent(user, k -> new HashMap<>());
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> conversations = conversations(user);
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = kept.remove(user + "/" + id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
            }
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
