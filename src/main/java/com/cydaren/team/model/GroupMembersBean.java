/*
 * Keeps only each member's id; nothing else from a member entry is mapped here.
 */
package com.cydaren.team.model;

import java.util.List;

/**
 * 活动群成员的应答（activity/groupusers）。
 */
public class GroupMembersBean extends DataResponse<List<GroupMembersBean.DataBean>> {
    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
