/*
 * Read-only marker data for one nearby activity. Latitude and longitude are kept as strings, so
 * any numeric use needs parsing, and a missing value reads as null.
 */
package com.cydaren.team.model;

/**
 * 地图上的附近活动（zbdr/selectweizhi）。
 */
public class NearbyActivityModel {
    private String id;
    private String title;
    private String img;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
