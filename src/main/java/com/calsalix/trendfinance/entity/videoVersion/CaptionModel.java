/*
 * One class serves both levels of a picture story: the group uses Title and model, and each
 * picture in model uses Image and Text.
 */
package com.calsalix.trendfinance.entity.videoVersion;

import java.util.List;

/**
 * 图说财经：一组图（Title，model 为各张图），每张图是 Image 与说明 Text
 * （JsonUtil.getFigureClass 解析 TsDetail type=tscj 的回复）。
 */
public class CaptionModel {

	private String Title;
	private String Image;
	private String Text;
	/**
	 * Nested pictures; the type is recursive, so a picture entry carries its own model field as
	 * well.
	 */
	private List<CaptionModel> model;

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

	public String getText() {
		return Text;
	}

	public void setText(String Text) {
		this.Text = Text;
	}

	public List<CaptionModel> getModel() {
		return model;
	}

	public void setModel(List<CaptionModel> model) {
		this.model = model;
	}
}
