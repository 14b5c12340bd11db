/*
 * Read-only id, name and image of one person; missing fields read as null.
 */
package com.cydaren.team.model;

/**
 * 活动列表里的发布者 / 参与者。
 */
public class UserBean {
    private String userId;
    private String name;
    private String img;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
