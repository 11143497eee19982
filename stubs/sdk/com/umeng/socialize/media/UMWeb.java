package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMWeb (not the real SDK): the web page a share carries; it keeps the
 * address and the title.
 */
public class UMWeb {

	private final String url;
	private String title;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
	}

	public void setThumb(UMImage thumb) {
	}

	public String toUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
