/*
 * Shows chat identities in views: users resolve through UserCache and groups through the SDK's
 * loaded group list, with the raw id as fallback text in both cases.
 */
package com.cydaren.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.hyphenate.easeui.model.GroupBean;
import com.cydaren.utils.android.util.ImageLoader2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

/**
 * 按环信账号显示用户的头像和昵称（资料取自 UserCache），按群 id 显示群名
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
        // When a profile is cached, getNickname may itself fall back to the account.
        textView.setText(user == null ? username : user.getNickname());
    }

    /**
     * 显示群名：活动群的群名是 GroupBean JSON（见 GroupListAdapter），取其中的名字；不在已载入的群里时显示群 id
     */
    public static void setGroupName(String groupId, TextView textView) {
        // The id is set first, so it stays when no loaded group matches.
        textView.setText(groupId);
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                // A name that isn't a GroupBean JSON object parses to null, so the raw group name
                // is shown instead.
                GroupBean bean = JsonUtils.fromJson(group.getGroupName(), GroupBean.class);
                textView.setText(bean == null ? group.getGroupName() : bean.getName());
            }
        }
    }
}
