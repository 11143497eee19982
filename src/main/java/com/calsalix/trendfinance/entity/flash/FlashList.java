/*
 * One flash item as received, either a news line or a data release. FlashListAdapters2 in this
 * document reads Type to choose: "2" shows Finance_Name with the before, prediction, result and
 * effect values and a star rank, and any other Type shows News_Content. Several fields, such as
 * ID, the image and video URLs, Finance_Time, Finance_Country, ClassName, Icon and Reading, have
 * setters only.
 */
package com.calsalix.trendfinance.entity.flash;

/**
 * 快讯
 */
public class FlashList {

	private String ID;
	/**
	 * FlashListAdapters2 shows the part after the first "T" minus the last three characters, so it
	 * expects a form like "...THH:mm:ss".
	 */
	private String UpdateTime;
	private String News_Content;
	private String News_ImageUrl;
	/**
	 * Only the value "1" turns the content red in the flash list.
	 */
	private String News_Important;
	/**
	 * Passed as the "News_paperId" extra to the article page; a null or empty value makes the row
	 * ignore taps.
	 */
	private String News_ReferUrl;
	private String News_VideoUrl;
	private String News_Effect;
	private String Finance_Name;
	private String Finance_Before;
	private String Finance_Prediction;
	private String Finance_Result;
	private String Finance_Effect;
	private String Finance_Time;
	private String Finance_Country;
	/**
	 * The flash list shows one star for "1", two for "2" and three for anything else, and switches
	 * on it directly, so Type "2" items need a non-null value.
	 */
	private String Finance_Rank;
	/**
	 * Compared with "2" by value, so null counts as a news item.
	 */
	private String Type;
	private String ClassName;
	private String Icon;
	private String Reading;

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}

	public String getNews_Content() {
		return News_Content;
	}

	public void setNews_Content(String News_Content) {
		this.News_Content = News_Content;
	}

	public void setNews_ImageUrl(String News_ImageUrl) {
		this.News_ImageUrl = News_ImageUrl;
	}

	public String getNews_Important() {
		return News_Important;
	}

	public void setNews_Important(String News_Important) {
		this.News_Important = News_Important;
	}

	public String getNews_ReferUrl() {
		return News_ReferUrl;
	}

	public void setNews_ReferUrl(String News_ReferUrl) {
		this.News_ReferUrl = News_ReferUrl;
	}

	public void setNews_VideoUrl(String News_VideoUrl) {
		this.News_VideoUrl = News_VideoUrl;
	}

	public void setNews_Effect(String News_Effect) {
		this.News_Effect = News_Effect;
	}

	public String getFinance_Name() {
		return Finance_Name;
	}

	public void setFinance_Name(String Finance_Name) {
		this.Finance_Name = Finance_Name;
	}

	public String getFinance_Before() {
		return Finance_Before;
	}

	public void setFinance_Before(String Finance_Before) {
		this.Finance_Before = Finance_Before;
	}

	public String getFinance_Prediction() {
		return Finance_Prediction;
	}

	public void setFinance_Prediction(String Finance_Prediction) {
		this.Finance_Prediction = Finance_Prediction;
	}

	public String getFinance_Result() {
		return Finance_Result;
	}

	public void setFinance_Result(String Finance_Result) {
		this.Finance_Result = Finance_Result;
	}

	public String getFinance_Effect() {
		return Finance_Effect;
	}

	public void setFinance_Effect(String Finance_Effect) {
		this.Finance_Effect = Finance_Effect;
	}

	public void setFinance_Time(String Finance_Time) {
		this.Finance_Time = Finance_Time;
	}

	public void setFinance_Country(String Finance_Country) {
		this.Finance_Country = Finance_Country;
	}

	public String getFinance_Rank() {
		return Finance_Rank;
	}

	public void setFinance_Rank(String Finance_Rank) {
		this.Finance_Rank = Finance_Rank;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public void setClassName(String ClassName) {
		this.ClassName = ClassName;
	}

	public void setIcon(String Icon) {
		this.Icon = Icon;
	}

	public void setReading(String Reading) {
		this.Reading = Reading;
	}
}
