/*
 * Eagerly created singleton; prepareLogin only delegates to clearSession, which calls
 * AppHelper.reset, so both calls have the same effect.
 */
package com.cydaren.team.im;

import com.cydaren.team.utils.AppHelper;

/**
 * 聊天登录前的准备：清掉上一个账号留下的会话数据（联系人、用户资料状态）
 */
public class ImHelper {

    private static final ImHelper instance = new ImHelper();

    public static ImHelper getInstance() {
        return instance;
    }

    public void clearSession() {
        AppHelper.getInstance().reset();
    }

    /**
     * 登录聊天服务器之前调用
     */
    public void prepareLogin() {
        clearSession();
    }
}
