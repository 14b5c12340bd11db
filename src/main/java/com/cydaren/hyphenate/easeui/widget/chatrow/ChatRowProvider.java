package com.cydaren.hyphenate.easeui.widget.chatrow;

/**
 * 自定义聊天消息行的提供者（ChatFragmentHelper.getCustomChatRowProvider 的返回类型）。
 * 本应用没有自定义消息行，聊天列表都用默认的消息行。
 */
public interface ChatRowProvider {
}
