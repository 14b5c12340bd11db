/*
 * One notice row for a multi-type list adapter: getItemType returns the raw type, so each type
 * value picks its own item kind. The isread setter lets the read state change in memory, and the
 * object list holds the notice's details, null when absent.
 */
package com.cydaren.team.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一条通知（friends/getnotice）。条目类型即 type（1 好友请求 … 9），isread 1 为已读。
 */
public class NoticeModel implements MultiItemEntity {
    private String id;
    private int type;
    private int isread;
    private String date;
    private List<NoticeBean> object;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getDate() {
        return date;
    }

    public List<NoticeBean> getObject() {
        return object;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
