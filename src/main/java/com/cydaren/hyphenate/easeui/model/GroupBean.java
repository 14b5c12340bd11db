/*
 * Gson target for group names stored as JSON; the fields are filled by reflection and stay null
 * when absent.
 */
package com.cydaren.hyphenate.easeui.model;

import java.util.List;

/**
 * 群名里保存的群资料（JSON）：显示名称和成员头像。
 */
public class GroupBean {
    private String name;
    private List<String> img;

    public String getName() {
        return name;
    }

    public List<String> getImg() {
        return img;
    }
}
