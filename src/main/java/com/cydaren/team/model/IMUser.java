/*
 * A read-only record with getters only; imid, name and img are all plain strings.
 */
package com.cydaren.team.model;

/**
 * 环信好友的资料（friends/selectimfriends）。
 */
public class IMUser {
    private String imid;
    private String name;
    private String img;

    public String getImid() {
        return imid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
