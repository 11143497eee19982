package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMWeb (not the real SDK): the web page a share carries; it keeps the
 * address, the title and the description.
 */
public class UMWeb {

	private final String url;
	private String title;
	private String description;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumb(UMImage thumb) {
	}

	public String toUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
