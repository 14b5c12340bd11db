/*
 * A read-only member entry; the getter for the boolean isto is named isIsto, following the
 * is-prefix form.
 */
package com.cydaren.team.model;

/**
 * 报名活动的成员；isto 表示已验票到场。
 */
public class LookePeopleModel {
    private String id;
    private String name;
    private String img;
    private boolean isto;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public boolean isIsto() {
        return isto;
    }
}
