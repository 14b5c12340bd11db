/*
 * Mutable holder for a session's token, display name, avatar path, type, count and flag, with
 * plain accessors; the ints default to 0 and the strings to null until set.
 */
package com.cydaren.team.session;

/**
 * 用户会话信息
 * 
 */
public class UserSession {
    private String token;	// token口令
    private String name;
    private String avatar;	// 头像路径
    /**
     * Stored and returned as given; no range is checked here.
     */
    private int type;
    private int count;
    private String flag;	// 评论的标记（删除时回传）
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}


    
}
