/*
 * A mutable holder with setters but no getters here; each setter stores its argument as given,
 * including the list reference itself.
 */
package com.cydaren.team.model;

import java.util.ArrayList;

/**
 * 示例活动（MockDataProvider 生成）。
 */
public class ActivityModel {
    private String img;
    private ArrayList<String> imgList;
    private String name;
    private String title;

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
