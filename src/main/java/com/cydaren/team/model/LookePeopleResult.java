/*
 * Inherits id, name, img and isto for the leader; user holds the other members as the same type.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 活动的报名情况（activity/dzfindbm 的 data）：队长本人（id、name、img）和报名成员。
 */
public class LookePeopleResult extends LookePeopleModel {
    private List<LookePeopleModel> user;

    public List<LookePeopleModel> getUser() {
        return user;
    }
}
