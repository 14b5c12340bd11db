/*
 * Singleton whose only operation removes one key, the conversation's id, from a private
 * preferences file.
 */
package com.cydaren.hyphenate.easeui.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydaren.team.application.MyApplication;
import com.hyphenate.chat.EMConversation;

/**
 * 群聊 ding 消息（发送方要求群成员回执的消息）的回执记录，按会话 id 存在 SharedPreferences "ease_ding_message" 中。
 * 本应用不发 ding 消息，聊天服务也不回传群回执，所以这里只有删除会话时的清除。
 */
public class EaseDingMessageHelper {

    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    /**
     * 删除会话的回执记录（会话连同聊天记录一起删除时调用）
     */
    public void delete(EMConversation conversation) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("ease_ding_message", Context.MODE_PRIVATE);
        // apply writes asynchronously; removing a key that isn't there changes nothing.
        preferences.edit().remove(conversation.conversationId()).apply();
    }
}
