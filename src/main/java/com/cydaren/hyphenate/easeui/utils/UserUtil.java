package com.cydaren.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.utils.android.util.ImageLoader2;

/**
 * 按环信账号显示用户的头像和昵称（资料取自 UserCache）
 */
public class UserUtil {

    /**
     * 显示头像，没有资料时显示默认头像
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = UserCache.get(username);
        ImageLoader2.loadAvatar(context, user == null ? null : user.getAvatar(), imageView);
    }

    /**
     * 显示昵称，没有资料时显示账号
     */
    public static void setUserNick(String username, TextView textView) {
        EaseUser user = UserCache.get(username);
        textView.setText(user == null ? username : user.getNickname());
    }
}
