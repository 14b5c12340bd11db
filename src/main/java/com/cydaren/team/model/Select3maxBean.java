/*
 * Read-only id, name and image of one user; all three are strings and read as null when absent.
 */
package com.cydaren.team.model;

/**
 * 首页的活跃用户（home/selectlist 的 select3max）。
 */
public class Select3maxBean {
    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
