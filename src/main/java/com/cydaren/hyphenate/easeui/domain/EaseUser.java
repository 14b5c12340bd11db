/*
 * Holds a chat account with an optional nickname and avatar, and derives a one-letter sort key
 * from the displayed name. getInitialLetter computes the key lazily and caches it; setNickname
 * clears the cache so the next call recomputes it.
 */
package com.cydaren.hyphenate.easeui.domain;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

/**
 * 聊天用户：环信账号、昵称和头像。
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;
    /**
     * 昵称首字母，用于通讯录排序，昵称改变时重新计算
     */
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public EaseUser(String username, String avatar) {
        this.username = username;
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 未设置昵称时显示账号
     */
    public String getNickname() {
        return nickname != null ? nickname : username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        // Forces getInitialLetter to recompute the key from the new nickname.
        initialLetter = null;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 昵称第一个字的拼音首字母（大写 A-Z），其他字符为 "#"；拼音转换需 Android 10（API 29），更低版本一律为 "#"。
     */
    public String getInitialLetter() {
        if (initialLetter == null) {
            String name = getNickname();
            // Only the first UTF-16 char is transliterated. "张三" becomes "zhang" and yields "Z",
            // and "bob" yields "B". "1abc", an empty name, or any name below API 29 yields "#".
            String latin = TextUtils.isEmpty(name) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? ""
                    : Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(name.substring(0, 1));
            char letter = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
            initialLetter = letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
        }
        return initialLetter;
    }
}
