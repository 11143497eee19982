/*
 * Holds one news article as thirteen String fields, filled either field by field through setters
 * or all at once by the thirteen-argument constructor, and marked Serializable so it can go
 * through Java object serialization. equals and hashCode rest on Art_Code alone. As a result, two
 * beans with the same code count as one article no matter how their titles, counts or times
 * differ.
 */
package com.calsalix.trendfinance.entity.news;

import java.io.Serializable;

/**
 * 财经要闻成长类
 */
public class News_Bean implements Serializable{

	/**
	 * 新闻标识Code
	 */
	private String Art_Code;
	
	/**
	 * 新闻标题
	 */
	private String Art_Title;
	
	/**
	 * 来源名称
	 */
	private String Art_Media_Name;
	
	/**
	 * 新闻图片
	 */
	private String Art_Image;
	
	/**
	 * 阅读数
	 */
	private String Art_VisitCount;
	
	/**
	 * 栏目ID
	 */
	private String Art_ColumnId;
	
	/**
	 * 创建时间
	 */
	private String Art_ShowTime;
	
	
	/**
	 * 文章内容
	 */
	private String Art_Docu_Reader;
	
	/**
	 * 文章 标签
	 */
	private String Art_AppLabel;
	
	
	/**
	 * 文章 来源标识
	 */
	private String Art_AppMark;
	
	/**
	 * 文章关键字
	 */
	private String Art_Key;
	
	/**
	 * 重要性
	 */
	private String Art_Importance;
	
	
	/**
	 * 发表时间
	 */
	private String Art_CreateTime;
	
	public News_Bean()
	{
		super();
	}
	
	/**
	 * Arguments are assigned in the same order as the fields are declared. Because all of them are
	 * Strings, swapping two arguments at a call site compiles without complaint and stores the
	 * values in the wrong fields.
	 */
	public News_Bean(String art_Code, String art_Title, String art_Media_Name,
			String art_Image, String art_VisitCount, String art_ColumnId,
			String art_ShowTime, String art_Docu_Reader, String art_AppLabel,
			String art_AppMark, String art_Key, String art_Importance,
			String art_CreateTime) {
		super();
		Art_Code = art_Code;
		Art_Title = art_Title;
		Art_Media_Name = art_Media_Name;
		Art_Image = art_Image;
		Art_VisitCount = art_VisitCount;
		Art_ColumnId = art_ColumnId;
		Art_ShowTime = art_ShowTime;
		Art_Docu_Reader = art_Docu_Reader;
		Art_AppLabel = art_AppLabel;
		Art_AppMark = art_AppMark;
		Art_Key = art_Key;
		Art_Importance = art_Importance;
		Art_CreateTime = art_CreateTime;
	}


	public String getArt_Code() {
		return Art_Code;
	}
	public String getArt_Title() {
		return Art_Title;
	}
	public String getArt_Media_Name() {
		return Art_Media_Name;
	}
	public String getArt_Image() {
		return Art_Image;
	}
	/**
	 * The visit count is a String, so numeric sorting or summing needs parsing by the caller.
	 */
	public String getArt_VisitCount() {
		return Art_VisitCount;
	}
	public String getArt_ColumnId() {
		return Art_ColumnId;
	}
	public String getArt_ShowTime() {
		return Art_ShowTime;
	}
	public String getArt_Docu_Reader() {
		return Art_Docu_Reader;
	}
	public String getArt_AppLabel() {
		return Art_AppLabel;
	}
	public String getArt_AppMark() {
		return Art_AppMark;
	}
	public String getArt_Key() {
		return Art_Key;
	}
	public String getArt_Importance() {
		return Art_Importance;
	}
	public String getArt_CreateTime() {
		return Art_CreateTime;
	}
	
	public void setArt_Code(String art_Code) {
		Art_Code = art_Code;
	}
	public void setArt_Title(String art_Title) {
		Art_Title = art_Title;
	}
	public void setArt_Media_Name(String art_Media_Name) {
		Art_Media_Name = art_Media_Name;
	}
	public void setArt_Image(String art_Image) {
		Art_Image = art_Image;
	}
	public void setArt_VisitCount(String art_VisitCount) {
		Art_VisitCount = art_VisitCount;
	}
	public void setArt_ColumnId(String art_ColumnId) {
		Art_ColumnId = art_ColumnId;
	}
	public void setArt_ShowTime(String art_ShowTime) {
		Art_ShowTime = art_ShowTime;
	}
	public void setArt_Docu_Reader(String art_Docu_Reader) {
		Art_Docu_Reader = art_Docu_Reader;
	}
	public void setArt_AppLabel(String art_AppLabel) {
		Art_AppLabel = art_AppLabel;
	}
	public void setArt_AppMark(String art_AppMark) {
		Art_AppMark = art_AppMark;
	}
	public void setArt_Key(String art_Key) {
		Art_Key = art_Key;
	}
	public void setArt_Importance(String art_Importance) {
		Art_Importance = art_Importance;
	}
	public void setArt_CreateTime(String art_CreateTime) {
		Art_CreateTime = art_CreateTime;
	}
	
	/**
	 * Uses only Art_Code, matching equals: a null code hashes to 31, and a code of "1" hashes to
	 * 31+49 = 80.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((Art_Code == null) ? 0 : Art_Code.hashCode());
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
		News_Bean other = (News_Bean) obj;
		if (Art_Code == null) {
			if (other.Art_Code != null)
				return false;
		} else if (!Art_Code.equals(other.Art_Code))
			return false;
		return true;
	}
	
	
}
