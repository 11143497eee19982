/*
 * Carries one news-list entry as fourteen String fields and implements Parcelable, so an entry can
 * be written into an Android Parcel and rebuilt from it. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order, because a Parcel keeps no field
 * names and each readString simply takes the next string written. equals and hashCode cover every
 * field, so an entry matches another only when all fourteen values match.
 */
package com.calsalix.trendfinance.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 财经要闻信息
 */
public class News_List implements Parcelable {

	/**
	 * 广告:ADVERTISEMENT 普通:DEFAULT
	 */
	private String Type;

	/**
	 * CLD/YC
	 */
	private String Source;

	/**
	 * 地址
	 */
	private String VedioUrl;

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
	 * 文章标识
	 */
	private String Art_Code;

	/**
	 * 文章标题
	 */
	private String Art_Title;

	/**
	 * 文章图片
	 */
	private String Art_Image;

	/**
	 * 文章阅读量
	 */
	private String Art_VisitCount;

	/**
	 * 文章栏目id
	 */
	private String Art_ColumnId;
	
	/**
	 * 文章显示时间
	 */
	private String Art_ShowTime;
	
	/**
	 *  来源名称
	 */
private String Art_Media_Name;
	

	/**
	 * Media name is counted in equals and hashCode, and writeToParcel writes it last, so a copy
	 * read back from a Parcel keeps it and still equals the original.
	 */
	public String getArt_Media_Name() {
	return Art_Media_Name;
}
public void setArt_Media_Name(String art_Media_Name) {
	Art_Media_Name = art_Media_Name;
}
	public String getArt_Code() {
		return Art_Code;
	}

	public void setArt_Code(String art_Code) {
		Art_Code = art_Code;
	}

	public String getArt_Title() {
		return Art_Title;
	}

	public void setArt_Title(String art_Title) {
		Art_Title = art_Title;
	}

	public String getArt_Image() {
		return Art_Image;
	}

	public void setArt_Image(String art_Image) {
		Art_Image = art_Image;
	}

	/**
	 * The visit count is kept as text and is part of equality, so refreshing it makes the entry
	 * unequal to an older copy.
	 */
	public String getArt_VisitCount() {
		return Art_VisitCount;
	}

	public void setArt_VisitCount(String art_VisitCount) {
		Art_VisitCount = art_VisitCount;
	}

	public String getArt_ColumnId() {
		return Art_ColumnId;
	}

	public void setArt_ColumnId(String art_ColumnId) {
		Art_ColumnId = art_ColumnId;
	}

	public String getArt_ShowTime() {
		return Art_ShowTime;
	}

	public void setArt_ShowTime(String art_ShowTime) {
		Art_ShowTime = art_ShowTime;
	}

	/**
	 * Type and Source are free text, and nothing here restricts them to the values listed in their
	 * field comments.
	 */
	public String getType() {
		return Type;
	}

	public String getSource() {
		return Source;
	}

	public String getVedioUrl() {
		return VedioUrl;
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

	public void setType(String type) {
		Type = type;
	}

	public void setSource(String source) {
		Source = source;
	}

	public void setVedioUrl(String vedioUrl) {
		VedioUrl = vedioUrl;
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

	/**
	 * Returns 0 because no field is a file descriptor; all of the content is plain strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds an entry by reading strings back in write order. Adding a field means adding a
	 * writeString in writeToParcel and a readString here at the same position; otherwise every
	 * later field shifts by one.
	 */
	public static final Parcelable.Creator<News_List> CREATOR = new Parcelable.Creator<News_List>() {
		@Override
		public News_List createFromParcel(Parcel source) {
			// Starts from the implicit no-argument constructor and fills fields through setters,
			// so each value read lands in the field its setter names.
			News_List m = new News_List();
			m.setType(source.readString());
			m.setSource(source.readString());
			m.setVedioUrl(source.readString());
			m.setArt_AppLabel(source.readString());
			m.setArt_AppMark(source.readString());
			m.setArt_Key(source.readString());
			m.setArt_Importance(source.readString());
			m.setArt_Code(source.readString());
			m.setArt_Title(source.readString());
			m.setArt_Image(source.readString());
			m.setArt_VisitCount(source.readString());
			m.setArt_ColumnId(source.readString());
			m.setArt_ShowTime(source.readString());
			m.setArt_Media_Name(source.readString());
			return m;
		}

		// Gives Parcel typed array storage for News_List arrays, with every slot starting as null.
		public News_List[] newArray(int size) {
			return new News_List[size];
		};
	};

	/**
	 * Write order defines the layout CREATOR reads: Type, Source, VedioUrl, Art_AppLabel,
	 * Art_AppMark, Art_Key, Art_Importance, Art_Code, Art_Title, Art_Image, Art_VisitCount,
	 * Art_ColumnId, Art_ShowTime, Art_Media_Name.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// flags is not consulted, so the written layout is the same whether or not the parcel
		// carries a return value.
		dest.writeString(Type);
		dest.writeString(Source);
		dest.writeString(VedioUrl);
		dest.writeString(Art_AppLabel);
		dest.writeString(Art_AppMark);
		dest.writeString(Art_Key);
		dest.writeString(Art_Importance);
		dest.writeString(Art_Code);
		dest.writeString(Art_Title);
		dest.writeString(Art_Image);
		dest.writeString(Art_VisitCount);
		dest.writeString(Art_ColumnId);
		dest.writeString(Art_ShowTime);
		dest.writeString(Art_Media_Name);
	}
	
	
	/**
	 * Folds all fourteen fields in alphabetical order of name, each step computing 31*result plus
	 * that field's hash, or 0 when it is null. With every field null, each step only multiplies by
	 * 31, so the result depends only on the number of fields. Changing any field while the entry
	 * is a key in a HashMap or HashSet changes its hash, so set the fields before inserting it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Art_AppLabel == null) ? 0 : Art_AppLabel.hashCode());
		result = prime * result + ((Art_AppMark == null) ? 0 : Art_AppMark.hashCode());
		result = prime * result + ((Art_Code == null) ? 0 : Art_Code.hashCode());
		result = prime * result + ((Art_ColumnId == null) ? 0 : Art_ColumnId.hashCode());
		result = prime * result + ((Art_Image == null) ? 0 : Art_Image.hashCode());
		result = prime * result + ((Art_Importance == null) ? 0 : Art_Importance.hashCode());
		result = prime * result + ((Art_Key == null) ? 0 : Art_Key.hashCode());
		result = prime * result + ((Art_Media_Name == null) ? 0 : Art_Media_Name.hashCode());
		result = prime * result + ((Art_ShowTime == null) ? 0 : Art_ShowTime.hashCode());
		result = prime * result + ((Art_Title == null) ? 0 : Art_Title.hashCode());
		result = prime * result + ((Art_VisitCount == null) ? 0 : Art_VisitCount.hashCode());
		result = prime * result + ((Source == null) ? 0 : Source.hashCode());
		result = prime * result + ((Type == null) ? 0 : Type.hashCode());
		result = prime * result + ((VedioUrl == null) ? 0 : VedioUrl.hashCode());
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
		// The getClass check above means a subclass instance never equals a News_List.
		News_List other = (News_List) obj;
		if (Art_AppLabel == null) {
			if (other.Art_AppLabel != null)
				return false;
		} else if (!Art_AppLabel.equals(other.Art_AppLabel))
			return false;
		if (Art_AppMark == null) {
			if (other.Art_AppMark != null)
				return false;
		} else if (!Art_AppMark.equals(other.Art_AppMark))
			return false;
		if (Art_Code == null) {
			if (other.Art_Code != null)
				return false;
		} else if (!Art_Code.equals(other.Art_Code))
			return false;
		if (Art_ColumnId == null) {
			if (other.Art_ColumnId != null)
				return false;
		} else if (!Art_ColumnId.equals(other.Art_ColumnId))
			return false;
		if (Art_Image == null) {
			if (other.Art_Image != null)
				return false;
		} else if (!Art_Image.equals(other.Art_Image))
			return false;
		if (Art_Importance == null) {
			if (other.Art_Importance != null)
				return false;
		} else if (!Art_Importance.equals(other.Art_Importance))
			return false;
		if (Art_Key == null) {
			if (other.Art_Key != null)
				return false;
		} else if (!Art_Key.equals(other.Art_Key))
			return false;
		if (Art_Media_Name == null) {
			if (other.Art_Media_Name != null)
				return false;
		} else if (!Art_Media_Name.equals(other.Art_Media_Name))
			return false;
		if (Art_ShowTime == null) {
			if (other.Art_ShowTime != null)
				return false;
		} else if (!Art_ShowTime.equals(other.Art_ShowTime))
			return false;
		if (Art_Title == null) {
			if (other.Art_Title != null)
				return false;
		} else if (!Art_Title.equals(other.Art_Title))
			return false;
		if (Art_VisitCount == null) {
			if (other.Art_VisitCount != null)
				return false;
		} else if (!Art_VisitCount.equals(other.Art_VisitCount))
			return false;
		if (Source == null) {
			if (other.Source != null)
				return false;
		} else if (!Source.equals(other.Source))
			return false;
		if (Type == null) {
			if (other.Type != null)
				return false;
		} else if (!Type.equals(other.Type))
			return false;
		if (VedioUrl == null) {
			if (other.VedioUrl != null)
				return false;
		} else if (!VedioUrl.equals(other.VedioUrl))
			return false;
		// Reached only when all fourteen fields match, with null matching null.
		return true;
	}

	
}
