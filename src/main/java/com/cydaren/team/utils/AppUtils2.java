/*
 * Tracks login through values kept in SpUtils, picks image links out of activity text, turns post
 * times into relative labels and makes the status bar transparent. Login state is read from
 * user_id, and clearing writes empty strings under each key in USER_KEYS, so isLoggedIn returns
 * false right after clearUserInfo or logout.
 */
package com.cydaren.team.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.cydaren.hyphenate.easeui.utils.lib.RegexUtils;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.model.ActivityTextBean;
import com.cydaren.utils.convert.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 登录状态、活动内容和界面的工具
 */
public final class AppUtils2 {

    /**
     * 登录时保存的用户信息（见 LoginActivity）
     */
    private static final String[] USER_KEYS = {"user_id", "user_img", "user_nickname", "user_avatar",
            "ease_account", "ease_pwd", "login_flag"};

    /**
     * Accepts http or https, then at least one character, then a dot and jpg, gif or png.
     */
    private static final String IMAGE_URL_REGEX = "https?://.+\\.(jpg|gif|png)";

    private AppUtils2() {
    }

    /**
     * 保存了用户 id 即为已登录
     */
    public static boolean isLoggedIn() {
        return !TextCheckUtil.isEmpty(SpUtils.getInstance().getString("user_id"));
    }

    /**
     * 清除登录时保存的用户信息
     */
    public static void clearUserInfo() {
        // Writes "" rather than removing the key, and isLoggedIn treats an empty user_id as logged
        // out.
        for (String key : USER_KEYS) {
            SpUtils.getInstance().putString(key, "");
        }
    }

    /**
     * 退出登录（会话失效或被踢下线时）
     */
    public static void logout() {
        clearUserInfo();
    }

    /**
     * 活动内容中的图片地址（http/https 开头，jpg、gif、png 结尾的文本）
     */
    public static ArrayList<String> getImageList(List<ActivityTextBean> texts) {
        ArrayList<String> images = new ArrayList<>();
        // A null list gives an empty list, not null; matching texts keep their order.
        if (texts != null) {
            for (ActivityTextBean text : texts) {
                if (RegexUtils.matches(IMAGE_URL_REGEX, text.getText())) {
                    images.add(text.getText());
                }
            }
        }
        return images;
    }

    public static ArrayList<String> extractImageUrls(List<ActivityTextBean> texts) {
        return getImageList(texts);
    }

    /**
     * 发布时间显示为“刚刚”“N分钟前”“N小时前”“N天前”，超过 30 天显示日期；无法解析时原样返回
     */
    public static String formatTimeAgo(String time) {
        // Empty or unparseable input, including null, is returned unchanged.
        Date date = TextCheckUtil.isEmpty(time) ? null : StringUtil.parseDateAuto(time);
        if (date == null) {
            return time;
        }
        // Whole minutes elapsed, rounded down. A time in the future gives a negative count and
        // falls into the first branch. Example: 150 minutes ago gives 150 / 60 = 2 hours.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            // Example: 3000 minutes gives 3000 / 1440 = 2 days.
            return minutes / (24 * 60) + "天前";
        }
        // From 43200 minutes (30 days) on, the absolute date is shown instead.
        return AppUtils.formatDate(date);
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The layout flags let content draw under the status bar; the transparent color then lets
        // that content show through the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
