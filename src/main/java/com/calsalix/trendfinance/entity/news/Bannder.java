/*
 * Groups a title value, a roll value and a list of DataItem entries into one plain holder with
 * getters and setters. Nothing is checked, and the list is stored as the reference passed in, so
 * the getter returns that same list object.
 */
package com.calsalix.trendfinance.entity.news;

import java.util.List;

/**
 * 热门推荐扩展
 *
 */
public class Bannder {
	
	/**
	 * 标题
	 */
	private String IsTitle;
	
	/**
	 * 滚动
	 */
	private String IsRoll;
	
	/**
	 * item集合
	 */
	private List<DataItem> DataItemList;

	
	public Bannder() {
		super();
	}

	public Bannder(String isTitle, String isRoll,
			List<DataItem> dataItemList) {
		super();
		IsTitle = isTitle;
		IsRoll = isRoll;
		DataItemList = dataItemList;
	}

	public String getIsTitle() {
		return IsTitle;
	}

	public String getIsRoll() {
		return IsRoll;
	}

	public List<DataItem> getDataItemList() {
		return DataItemList;
	}

	public void setIsTitle(String isTitle) {
		IsTitle = isTitle;
	}

	public void setIsRoll(String isRoll) {
		IsRoll = isRoll;
	}

	public void setDataItemList(List<DataItem> dataItemList) {
		DataItemList = dataItemList;
	} 
	
}
