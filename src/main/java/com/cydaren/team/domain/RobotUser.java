/*
 * EaseUser whose username is lower-cased before the superclass constructor runs, so a null name
 * throws.
 */
package com.cydaren.team.domain;

import com.cydaren.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
