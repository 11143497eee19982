/*
 * Flat record of one video: URL, title, cover image, time, source, icon, code and description, all
 * strings. Implementing Serializable lets it travel in an Intent extra.
 */
package com.calsalix.trendfinance.entity.videoVersion;

import java.io.Serializable;

/**
 * 视频（fastjson/Gson 按字段名映射），经 Intent 传递
 */
public class Video implements Serializable {

	/**
	 * Field names match the JSON keys, capitals and spelling included, so renaming one stops it
	 * being filled.
	 */
	private String VedioUrl;
	private String Title;
	private String Image;
	/**
	 * The date-time stays as received text; nothing here parses it.
	 */
	private String DateTime;
	private String Source;
	private String Icon;
	private String Code;
	private String Description;

	public String getVedioUrl() {
		return VedioUrl;
	}

	public void setVedioUrl(String VedioUrl) {
		this.VedioUrl = VedioUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String DateTime) {
		this.DateTime = DateTime;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String Source) {
		this.Source = Source;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String Icon) {
		this.Icon = Icon;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}
}
