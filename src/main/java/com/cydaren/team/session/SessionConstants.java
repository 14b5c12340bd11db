/*
 * Carries a token and optional tag through BaseMessage, and holds two random UUID strings, session
 * and device, created once when the class loads and so new in each process.
 */
package com.cydaren.team.session;

import com.cydaren.utils.android.base.BaseMessage;

import java.util.UUID;

/**
 * 会话相关常量信息
 */
public class SessionConstants extends BaseMessage {
    public static final String SESSION_ID = UUID.randomUUID().toString();

    public static final String DEVICE_ID = UUID.randomUUID().toString();

    public SessionConstants(String token, Object tag) {
        super(token, tag);
    }

    public SessionConstants(String token) {
        super(token);
    }
}
