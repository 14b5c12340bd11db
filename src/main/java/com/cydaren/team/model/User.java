/*
 * Adds an id and a password to the fields inherited from IMUser; both have getters only.
 */
package com.cydaren.team.model;

/**
 * 登录应答的用户（login/zmlogin、login/sjloginyes、login/otherlogin 的 data）：环信资料之外的用户 id 和密码。
 */
public class User extends IMUser {
    private String id;
    private String password;

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
