/*
 * Holds one reference-news entry as eight String fields and makes it Parcelable. writeToParcel
 * writes the fields in declaration order, and CREATOR reads them back in that same order: Code,
 * Title, URL, Type, Time, Var, Img, Visit. It defines no equals or hashCode, so two entries with
 * identical values are still different objects to collections. toString gives a readable dump of
 * all eight fields.
 */
package com.calsalix.trendfinance.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参考资讯信息
 *
 */
public class Reference_News_List implements Parcelable{

	/**
	 * 新闻标识Code
	 */
	private String As_Code;
	
	/**
	 * 新闻标题
	 */
	private String As_Title;
	
	/**
	 * 链接
	 */
	private String As_URL;
	
	/**
	 * 关键字
	 */
	private String As_Type;
	
	/**
	 * 时间
	 */
	private String As_Time;
	
	/**
	 * 变量
	 */
	private String As_Var;
	
	/**
	 * 图片
	 */
	private String As_Img;
	
	/**
	 * 阅读数
	 */
	private String As_Visit;

	
	
	public Reference_News_List() {
		super();
	}

	/**
	 * Arguments are assigned by position to the fields of the same name; since all are Strings,
	 * the compiler cannot catch swapped arguments.
	 */
	public Reference_News_List(String as_Code, String as_Title, String as_URL,
			String as_Type, String as_Time, String as_Var, String as_Img,
			String as_Visit) {
		super();
		As_Code = as_Code;
		As_Title = as_Title;
		As_URL = as_URL;
		As_Type = as_Type;
		As_Time = as_Time;
		As_Var = as_Var;
		As_Img = as_Img;
		As_Visit = as_Visit;
	}

	public String getAs_Code() {
		return As_Code;
	}

	public void setAs_Code(String as_Code) {
		As_Code = as_Code;
	}

	public String getAs_Title() {
		return As_Title;
	}

	public void setAs_Title(String as_Title) {
		As_Title = as_Title;
	}

	public String getAs_URL() {
		return As_URL;
	}

	public void setAs_URL(String as_URL) {
		As_URL = as_URL;
	}

	public String getAs_Type() {
		return As_Type;
	}

	public void setAs_Type(String as_Type) {
		As_Type = as_Type;
	}

	public String getAs_Time() {
		return As_Time;
	}

	public void setAs_Time(String as_Time) {
		As_Time = as_Time;
	}

	public String getAs_Var() {
		return As_Var;
	}

	public void setAs_Var(String as_Var) {
		As_Var = as_Var;
	}

	public String getAs_Visit() {
		return As_Visit;
	}

	public void setAs_Visit(String as_Visit) {
		As_Visit = as_Visit;
	}
	public String getAs_Img() {
		return As_Img;
	}

	public void setAs_Img(String as_Img) {
		As_Img = as_Img;
	}

	/**
	 * Each readString takes the next written string, so the setter order here must stay identical
	 * to the writeString order in writeToParcel; reordering either side puts values in the wrong
	 * fields.
	 */
	public static final Creator<Reference_News_List> CREATOR = new Creator<Reference_News_List>() {

		@Override
		public Reference_News_List[] newArray(int size) {
			return new Reference_News_List[size];
		}

		@Override
		public Reference_News_List createFromParcel(Parcel source) {
			Reference_News_List m = new Reference_News_List();

			m.setAs_Code(source.readString());
			m.setAs_Title(source.readString());
			m.setAs_URL(source.readString());
			m.setAs_Type(source.readString());
			
			m.setAs_Time(source.readString());
			m.setAs_Var(source.readString());
			m.setAs_Img(source.readString());
			m.setAs_Visit(source.readString());
			return m;
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not used, so the same eight strings are written in every case.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(As_Code);
		dest.writeString(As_Title);
		dest.writeString(As_URL);
		dest.writeString(As_Type);
		dest.writeString(As_Time);
		dest.writeString(As_Var);
		dest.writeString(As_Img);
		dest.writeString(As_Visit);
	}

	@Override
	public String toString() {
		// Prints every field, showing the image value under the label As_Image rather than its
		// field name.
		return "Reference_News_List [As_Code=" + As_Code + ", As_Title="
				+ As_Title + ", As_URL=" + As_URL + ", As_Type=" + As_Type
				+ ", As_Time=" + As_Time + ", As_Var=" + As_Var + ", As_Image="
				+ As_Img + ", As_Visit=" + As_Visit + "]";
	}
	
	
}
