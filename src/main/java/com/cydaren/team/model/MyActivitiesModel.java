/*
 * Read-only record of one activity the user takes part in: its identity, title, type, a date
 * string, two counts, the publish status, a ticket code and the list of UserBean people attached
 * to it. There are only getters, so a string or list field that was never filled reads as null and
 * an int reads as 0.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 我的活动（activity/activitylist）：userId 为发起人，code 为报名券码，fbstatus 1 为已发布。
 */
public class MyActivitiesModel {
    private String id;
    private String userId;
    private String title;
    private int type;
    private String date1;
    private int person_num;
    private int active_num;
    private int fbstatus;
    private String code;
    private List<UserBean> user;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getDate1() {
        return date1;
    }

    public int getPerson_num() {
        return person_num;
    }

    public int getActive_num() {
        return active_num;
    }

    public int getFbstatus() {
        return fbstatus;
    }

    public String getCode() {
        return code;
    }

    public List<UserBean> getUser() {
        return user;
    }
}
