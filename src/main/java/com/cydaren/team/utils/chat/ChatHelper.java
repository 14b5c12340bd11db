/*
 * Keeps one shared instance whose reset clears the group mention records held by
 * EaseAtMessageHelper, so the next account starts with none.
 */
package com.cydaren.team.utils.chat;

import com.cydaren.hyphenate.easeui.model.EaseAtMessageHelper;

/**
 * 聊天界面按账号保存的状态
 */
public class ChatHelper {

    private static final ChatHelper instance = new ChatHelper();

    public static ChatHelper getInstance() {
        return instance;
    }

    /**
     * 换账号或退出时清除上一个账号的状态（@我 的群）
     */
    public void reset() {
        EaseAtMessageHelper.get().clear();
    }
}
