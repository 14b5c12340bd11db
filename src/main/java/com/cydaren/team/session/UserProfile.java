/*
 * Plain holder of a user's profile fields, each with a getter and setter and no validation; unset
 * strings stay null and age stays 0 until set.
 */
package com.cydaren.team.session;

/**
 * 用户基本信息
 *
 */
public class UserProfile {
    private String name;        // 姓名
    /**
     * Identifier kept as a string, stored and returned without any format check.
     */
    private String userId;
    private String address;        // 地址
    private String avatar;
    private String school;        // 所属学校
    private String email;
    private String phone;        // 手机号码
    private String intro;
    /**
     * Plain int, so an age of 0 cannot be told apart from one never set.
     */
    private int age;
	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
