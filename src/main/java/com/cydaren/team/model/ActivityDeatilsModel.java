/*
 * Extends the list item with fields that appear only on the detail screen, inheriting id, title,
 * activity_text and getItemType from ActivityBean. latitude, longitude and price are strings, so
 * callers must parse them before using them as numbers.
 */
package com.cydaren.team.model;

import java.util.ArrayList;

/**
 * 活动详情（activity/findactivity 的 data）：列表项之外的封面、地点、费用和报名信息。
 * sign 为发起人的用户 id，fbstatus 1 为已发布，datas 为详情里的图文条目。
 */
public class ActivityDeatilsModel extends ActivityBean {
    private String img;
    private ArrayList<String> imgList;
    private int person_num;
    private String activity_xxwz;
    private String latitude;
    private String longitude;
    private String price;
    private String fybh;
    private int fbstatus;
    private String sign;
    /**
     * Uses ActivitiesCreateModel, the same typed item the create and sort screens pass around.
     */
    private ArrayList<ActivitiesCreateModel> datas;

    public String getImg() {
        return img;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getActivity_xxwz() {
        return activity_xxwz;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPrice() {
        return price;
    }

    public String getFybh() {
        return fybh;
    }

    public int getFbstatus() {
        return fbstatus;
    }

    public String getSign() {
        return sign;
    }

    public ArrayList<ActivitiesCreateModel> getDatas() {
        return datas;
    }
}
