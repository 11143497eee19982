package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA (not the real SDK): the platforms the app names.
 */
public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, WEIXIN, QQ, QZONE, SINA
}
