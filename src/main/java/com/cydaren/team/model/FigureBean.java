/*
 * A read-only pair with no setters; activity_id is kept as a string.
 */
package com.cydaren.team.model;

/**
 * 首页轮播图：图片地址和对应的活动 id。
 */
public class FigureBean {
    private String picture;
    private String activity_id;

    public String getPicture() {
        return picture;
    }

    public String getActivity_id() {
        return activity_id;
    }
}
