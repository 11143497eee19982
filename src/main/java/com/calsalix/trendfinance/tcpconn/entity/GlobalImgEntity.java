/*
 * One flag-image entry: code, type and image, all strings.
 */
package com.calsalix.trendfinance.tcpconn.entity;

/**
 * 国旗列表中的一项，code_type 为16进制
 */
public class GlobalImgEntity {
	private String code;
	private String code_type;
	private String image;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode_type() {
		return code_type;
	}
	public void setCode_type(String code_type) {
		// Hex text: "1101" parsed with radix 16 is 0x1101, which is 4353.
		this.code_type = code_type;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
