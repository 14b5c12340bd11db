/*
 * Keeps an in-memory set of group ids where the current user was mentioned. parseMessages adds
 * groups from incoming messages, and conversation rows query the set with hasAtMeMsg. Opening a
 * chat or calling clear removes entries. Nothing is persisted, so the set starts empty in each
 * process.
 */
package com.cydaren.hyphenate.easeui.model;

import android.text.TextUtils;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群聊里 @我 的消息：记下收到 "@我的昵称" 的群，会话列表据此提示，打开该群聊天或删除会话时移除。
 */
public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    /**
     * The synchronized wrapper makes every call lock the set across threads. Being a set, it keeps
     * one entry per group however many mentions arrive.
     */
    private final Set<String> atMeGroups = Collections.synchronizedSet(new HashSet<String>());

    public static EaseAtMessageHelper get() {
        return instance;
    }

    /**
     * 检查收到的消息，群文字消息里有 "@" 加当前用户昵称时记下该群
     */
    public void parseMessages(List<EMMessage> messages) {
        // The nickname comes from the stored "user_nickname" preference; without it nothing is
        // recorded.
        String nickname = SpUtils.getInstance().getString("user_nickname");
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        for (EMMessage message : messages) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat && message.getType() == EMMessage.Type.TXT
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains("@" + nickname)) {
                // For group messages getTo is the group id.
                atMeGroups.add(message.getTo());
            }
        }
    }

    /**
     * 该群有没有未看的 @我 消息
     */
    public boolean hasAtMeMsg(String groupId) {
        return atMeGroups.contains(groupId);
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }

    /**
     * 换账号时清空
     */
    public void clear() {
        atMeGroups.clear();
    }
}
