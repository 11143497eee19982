/*
 * Holds six String values for one list item and treats two items as the same whenever their Url
 * values match, ignoring the other five fields.
 */
package com.calsalix.trendfinance.entity.news;

/**
 * 热门推荐扩展
 *
 */
public class DataItem {

	/**
	 * 是否粗体
	 */
	private String IsBold;
	
	/**
	 * 标题
	 */
	private String Title;
	
	/**
	 * 链接地址
	 */
	private String Url;
	
	/**
	 * 类名称
	 */
	private String ClassName;
	
	/**
	 * 是否分割
	 */
	private String IsSplit;
	
	/**
	 * 是否滚动合并
	 */
	private String IsRollRowEnd;

	public DataItem() {
		super();
	}

	public DataItem(String isBold, String title, String url, String className,
			String isSplit, String isRollRowEnd) {
		super();
		IsBold = isBold;
		Title = title;
		Url = url;
		ClassName = className;
		IsSplit = isSplit;
		IsRollRowEnd = isRollRowEnd;
	}

	public String getIsBold() {
		return IsBold;
	}

	public String getTitle() {
		return Title;
	}

	public String getUrl() {
		return Url;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getIsSplit() {
		return IsSplit;
	}

	public String getIsRollRowEnd() {
		return IsRollRowEnd;
	}

	public void setIsBold(String isBold) {
		IsBold = isBold;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public void setIsSplit(String isSplit) {
		IsSplit = isSplit;
	}

	public void setIsRollRowEnd(String isRollRowEnd) {
		IsRollRowEnd = isRollRowEnd;
	}

	/**
	 * Hashes only Url so it agrees with equals: a null Url gives 31*1+0 = 31, and an item whose
	 * Url is "a" gives 31+97 = 128.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Url == null) ? 0 : Url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataItem other = (DataItem) obj;
		if (Url == null) {
			if (other.Url != null)
				return false;
		} else if (!Url.equals(other.Url))
			return false;
		return true;
	} 

}
