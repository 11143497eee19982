/*
 * Old user record with setters only, no getters, so its values can be set but not read through
 * this class.
 */
package com.calsalix.trendfinance.entity.comments;

/**
 * 旧登录接口的用户信息
 */
public class MyUserInfo {

	/**
	 * A boxed Integer, so it stays null when the source leaves it out, not 0.
	 */
	private Integer Is_sucess;
	private String Head_portrait;
	private String User_id;
	private String Nickname;
	private String Sex;
	private String Cur_date;

	public void setIs_sucess(Integer Is_sucess) {
		this.Is_sucess = Is_sucess;
	}

	public void setHead_portrait(String Head_portrait) {
		this.Head_portrait = Head_portrait;
	}

	public void setUser_id(String User_id) {
		this.User_id = User_id;
	}

	public void setNickname(String Nickname) {
		this.Nickname = Nickname;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public void setCur_date(String Cur_date) {
		this.Cur_date = Cur_date;
	}
}
