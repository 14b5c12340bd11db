/*
 * Holds one contact or group notice: sender, time, reason, event type, a numeric state, the group
 * it concerns and extra text. It is a mutable bean with getters and setters and no validation.
 * Until set, object fields are null and the numbers are 0.
 */
package com.cydaren.team.domain;

public class ContactNotice {
    private String sender;
    private long time;
    private String reason;
    /**
     * 对应的事件
     */
    private EventType type;
    /**
     * Its values are not defined here, so an unset notice reads 0.
     */
    private int state;

    /**
     * Stays null unless set. Nothing ties it to a group event type, so a contact notice may carry
     * one and a group notice may lack one.
     */
    private String groupId;

    private String groupName;

    /**
     * 附加信息
     */
    private String extra;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGroupId(){
        return groupId;
    }

    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    public String getGroupName(){
        return groupName;
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    public void setExtra(String extra){this.extra = extra;}

    public String getExtra(){return extra;}

    /**
     * Declaration order fixes ordinal(), so inserting a constant shifts the ordinal of every
     * constant after it. Only names are stable across such a change.
     */
    public enum EventType {
        BEINVITEED, BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED, GROUPINVITATION, GROUPINVITATION_ACCEPTED,
        GROUPINVITATION_DECLINED, MULTI_DEVICE_CONTACT_ACCEPT, //多端登录contact accept消息
        MULTI_DEVICE_CONTACT_DECLINE, //多端登录contact decline消息
        MULTI_DEVICE_CONTACT_ADD, //多端登录contact add消息
        MULTI_DEVICE_CONTACT_BAN, //多端登录contact ban消息
        MULTI_DEVICE_CONTACT_ALLOW, //多端登录contact allow消息
        MULTI_DEVICE_GROUP_CREATE, //多端登录群组创建消息
        MULTI_DEVICE_GROUP_DESTROY, //多端登录群组销毁消息
        MULTI_DEVICE_GROUP_JOIN, //多端登录群组加入消息
        MULTI_DEVICE_GROUP_LEAVE, //多端登录群组离开消息
        MULTI_DEVICE_GROUP_APPLY, //多端登录群组申请消息
        MULTI_DEVICE_GROUP_APPLY_ACCEPT, //多端登录群组申请消息接受
        MULTI_DEVICE_GROUP_APPLY_DECLINE, //多端登录群组申请消息拒绝
        MULTI_DEVICE_GROUP_INVITE, //多端登录群组邀请消息
        MULTI_DEVICE_GROUP_INVITE_ACCEPT, //群组邀请被接受
        MULTI_DEVICE_GROUP_INVITE_DECLINE, //群组邀请被拒绝
        MULTI_DEVICE_GROUP_KICK, // 多端群组踢人消息
        MULTI_DEVICE_GROUP_BAN, // 多端群组禁止消息
        MULTI_DEVICE_GROUP_ALLOW, // 多端群组取消禁止
        MULTI_DEVICE_GROUP_BLOCK, // 多端群组屏蔽
        MULTI_DEVICE_GROUP_UNBLOCK, // 多端群组取消屏蔽
        MULTI_DEVICE_GROUP_ASSIGN_OWNER, // 多端群组转移群主
        MULTI_DEVICE_GROUP_ADD_ADMIN, // 多端群组添加管理员
        MULTI_DEVICE_GROUP_REMOVE_ADMIN, // 多端群组删除管理员
        MULTI_DEVICE_GROUP_ADD_MUTE, // 多端群组加入禁言列表
        MULTI_DEVICE_GROUP_REMOVE_MUTE // 多端群组把用户移除禁言列表
    }

}
