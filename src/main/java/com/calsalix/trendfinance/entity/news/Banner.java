/*
 * Holds four text values for a banner entry: an alt text, an image source, a link and extra info.
 * They are set through the four-argument constructor or the setters and read back through the
 * getters.
 */
package com.calsalix.trendfinance.entity.news;

public class Banner {

	/**
	 * 文字说明
	 */
	private String Alt;
	
	/**
	 * 图片地址
	 */
	private String Src;
	
	/**
	 * 链接地址
	 */
	private String Link;
	
	/**
	 * 扩展内容
	 */
	private String Info;

	public Banner(String alt, String src, String link, String info) {
		super();
		Alt = alt;
		Src = src;
		Link = link;
		Info = info;
	}

	public Banner() {
		super();
	}

	public String getAlt() {
		return Alt;
	}

	public String getSrc() {
		return Src;
	}

	public String getLink() {
		return Link;
	}

	public String getInfo() {
		return Info;
	}

	public void setAlt(String alt) {
		Alt = alt;
	}

	public void setSrc(String src) {
		Src = src;
	}

	public void setLink(String link) {
		Link = link;
	}

	public void setInfo(String info) {
		Info = info;
	}

	@Override
	public String toString() {
		// Prints all four fields in declaration order, and string concatenation shows any null one
		// as the text null.
		return "Bannner [Alt=" + Alt + ", Src=" + Src + ", Link=" + Link
				+ ", Info=" + Info + "]";
	}
	
}
