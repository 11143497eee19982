/*
 * Article body with title, media name, content, show time, image, original title, reader, visit
 * count and related-article text. URL, short title and key have setters only; the URL is read back
 * only through getShareUrl.
 */
package com.calsalix.trendfinance.entity.flash;

/**
 * 快讯/文章正文
 */
public class Flash_News {

	private String Art_Url;
	private String Art_SimTitle;
	private String Art_Key;
	private String Art_Code;
	private String Art_Title;
	private String Art_Media_Name;
	private String Art_Content;
	/**
	 * Kept as one string; this class does not parse it.
	 */
	private String Art_ArtRelationJson;
	/**
	 * Stored as text with no format check here.
	 */
	private String Art_ShowTime;
	private String Art_Image;
	private String Art_OriginalTitle;
	private String Art_Docu_Reader;
	/**
	 * A string, not a number, so any sum or sort on it must parse it first.
	 */
	private String Art_VisitCount;

	public void setArt_Url(String Art_Url) {
		this.Art_Url = Art_Url;
	}

	public void setArt_SimTitle(String Art_SimTitle) {
		this.Art_SimTitle = Art_SimTitle;
	}

	public void setArt_Key(String Art_Key) {
		this.Art_Key = Art_Key;
	}

	public String getArt_Code() {
		return Art_Code;
	}

	public void setArt_Code(String Art_Code) {
		this.Art_Code = Art_Code;
	}

	public String getArt_Title() {
		return Art_Title;
	}

	public void setArt_Title(String Art_Title) {
		this.Art_Title = Art_Title;
	}

	public String getArt_Media_Name() {
		return Art_Media_Name;
	}

	public void setArt_Media_Name(String Art_Media_Name) {
		this.Art_Media_Name = Art_Media_Name;
	}

	public String getArt_Content() {
		return Art_Content;
	}

	public void setArt_Content(String Art_Content) {
		this.Art_Content = Art_Content;
	}

	public String getArt_ArtRelationJson() {
		return Art_ArtRelationJson;
	}

	public void setArt_ArtRelationJson(String Art_ArtRelationJson) {
		this.Art_ArtRelationJson = Art_ArtRelationJson;
	}

	public String getArt_ShowTime() {
		return Art_ShowTime;
	}

	public void setArt_ShowTime(String Art_ShowTime) {
		this.Art_ShowTime = Art_ShowTime;
	}

	public String getArt_Image() {
		return Art_Image;
	}

	public void setArt_Image(String Art_Image) {
		this.Art_Image = Art_Image;
	}

	public String getArt_OriginalTitle() {
		return Art_OriginalTitle;
	}

	public void setArt_OriginalTitle(String Art_OriginalTitle) {
		this.Art_OriginalTitle = Art_OriginalTitle;
	}

	public String getArt_Docu_Reader() {
		return Art_Docu_Reader;
	}

	public void setArt_Docu_Reader(String Art_Docu_Reader) {
		this.Art_Docu_Reader = Art_Docu_Reader;
	}

	public String getArt_VisitCount() {
		return Art_VisitCount;
	}

	public void setArt_VisitCount(String Art_VisitCount) {
		this.Art_VisitCount = Art_VisitCount;
	}

	/** 分享的地址就是文章页 Art_Url（调用处再接 "&type=1"） */
	public String getShareUrl() {
		// Returns the field unchanged, so it is null when the URL was never set.
		return Art_Url;
	}
}
