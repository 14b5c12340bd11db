/*
 * Wraps a single unread count, which reads 0 when absent.
 */
package com.cydaren.team.model;

/**
 * 未读通知数（friends/getnotreadnum 的 data）。
 */
public class NoticeNumberModel {
    private int num;

    public int getNum() {
        return num;
    }
}
