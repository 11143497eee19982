package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction (not the real SDK): no network. share() keeps the web
 * page it was given (getLastWeb) and tells the listener onStart, then onResult.
 */
public class ShareAction {

	private static UMWeb lastWeb;

	private SHARE_MEDIA platform;
	private UMWeb web;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		lastWeb = web;
		if (listener != null) {
			listener.onStart(platform);
			listener.onResult(platform);
		}
	}

	/** The page of the last share, for checking what the app shared. */
	public static UMWeb getLastWeb() {
		return lastWeb;
	}
}
