/*
 * Holds one phone number string.
 */
package com.calsalix.trendfinance.entity.about;

/**
 * 绑定的手机号
 */
public class Phone {

	private String Mphone;

	public String getMphone() {
		return Mphone;
	}

	public void setMphone(String Mphone) {
		this.Mphone = Mphone;
	}
}
