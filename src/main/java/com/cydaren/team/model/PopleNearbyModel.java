/*
 * Read-only entry for one nearby user: profile details kept as strings and the distance as an int.
 * Distance is the only numeric field; it reads 0 when absent, which looks the same as zero metres.
 */
package com.cydaren.team.model;

/**
 * 附近的人（zbdr/selectzbdr）；distance 以米计。
 */
public class PopleNearbyModel {
    private String id;
    private String name;
    private String img;
    private String sex;
    private String age;
    private String remark;
    private int distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getRemark() {
        return remark;
    }

    public int getDistance() {
        return distance;
    }
}
