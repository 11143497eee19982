/*
 * Reply adapter that passes its context and reply strings to XSimpleReplyDetailAdapter but reports
 * zero rows, whatever the list holds.
 */
package com.calsalix.trendfinance.adapter.comment;

import android.content.Context;

import java.util.List;

/**
 * 评论还没有回复时的空适配器（没有行），让列表头照常显示。
 */
public class XUserReplyDetailAdapter extends XSimpleReplyDetailAdapter {

	public XUserReplyDetailAdapter(Context context, List<String> Reply_List) {
		super(context, Reply_List);
	}

	@Override
	public int getCount() {
		return 0;
	}
}
