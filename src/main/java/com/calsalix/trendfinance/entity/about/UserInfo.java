/*
 * Logged-in user data: numeric id, nickname, avatar and phone number.
 */
package com.calsalix.trendfinance.entity.about;

/**
 * 登录用户信息
 */
public class UserInfo {

	/**
	 * An int, so it stays 0 when the source never sets it.
	 */
	private int User_Id;
	private String UserNickName;
	private String UserAvatar;
	private String Phone_number;

	public int getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(int User_Id) {
		this.User_Id = User_Id;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String UserNickName) {
		this.UserNickName = UserNickName;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String UserAvatar) {
		this.UserAvatar = UserAvatar;
	}

	public String getPhone_number() {
		return Phone_number;
	}

	public void setPhone_number(String Phone_number) {
		this.Phone_number = Phone_number;
	}
}
