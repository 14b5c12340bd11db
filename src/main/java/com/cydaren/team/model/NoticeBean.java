/*
 * Read-only details behind one notice, covering the person, activity or post it concerns. Only
 * status has a setter, so it can be changed in memory after a friend request is handled while
 * every other field stays as received.
 */
package com.cydaren.team.model;

/**
 * 通知所涉及的对象：发起人、活动或动态。
 * status 为好友请求的处理结果（0 未处理，1 已同意，2 已拒绝），anonymous 0 表示匿名，
 * other 为动态 id，why 为原因说明。
 */
public class NoticeBean {
    private String userId;
    private String name;
    private String img;
    private String title;
    private String message;
    private String why;
    private String date;
    private String activity_id;
    private String other;
    private int type;
    /**
     * Reads 0 when absent from the data, which under the stated convention means the request is
     * unhandled.
     */
    private int status;
    /**
     * Reads 0 when absent from the data, which under the stated convention counts as anonymous.
     */
    private int anonymous;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getWhy() {
        return why;
    }

    public String getDate() {
        return date;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getOther() {
        return other;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAnonymous() {
        return anonymous;
    }
}
