/*
 * Static entry points for sharing a web link through CustomShareBoard. UMSendShare shows the board
 * at the bottom of the Activity window so the user picks a target. Each UMSendShareByClick_*
 * method builds a board that is never shown and calls performShare for one fixed target. These
 * direct calls skip the repeat-tap, network and QQ-installed checks that the board's onClick
 * makes. Every method needs an Activity as its context, because the context is cast to Activity
 * here or in performShare.
 */
package com.calsalix.trendfinance.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 项目名称：TrendFinance 分享框架调用
 */

public class UMShareManager {

	
	//总分享
	public static void UMSendShare(Context context, String title, String url,
			Bitmap bitmap, String content, String imge_url) {
		
		CustomShareBoard shareBoard = new CustomShareBoard(context, title, url,
				bitmap, content, imge_url);
		// Anchoring on the decor view places the popup against the whole window; Gravity.BOTTOM
		// with zero offsets puts it flush with the bottom edge.
		shareBoard.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	//微信朋友圈
	public static void UMSendShareByClick_wxcircle(Context context, String title, String url,
			Bitmap bitmap, String content, String imge_url) {
		CustomShareBoard shareBoard = new CustomShareBoard(context, title, url,
				bitmap, content, imge_url);
		// The board is created only to reuse performShare; its views are inflated, but it is never
		// displayed.
		shareBoard.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	//微信
	public static void UMSendShareByClick_weixin(Context context, String title, String url,
			Bitmap bitmap, String content, String imge_url) {
		CustomShareBoard shareBoard = new CustomShareBoard(context, title, url,
				bitmap, content, imge_url);
		shareBoard.performShare(SHARE_MEDIA.WEIXIN);
	}
   
	//qq分享
	public static void UMSendShareByClick_qq(Context context, String title, String url,
			Bitmap bitmap, String content, String imge_url) {
		CustomShareBoard shareBoard = new CustomShareBoard(context, title, url,
				bitmap, content, imge_url);
		shareBoard.performShare(SHARE_MEDIA.QQ);
	}
	//QQ空间
	public static void UMSendShareByClick_qqzone(Context context, String title, String url,
			Bitmap bitmap, String content, String imge_url) {
		CustomShareBoard shareBoard = new CustomShareBoard(context, title, url,
				bitmap, content, imge_url);
		shareBoard.performShare(SHARE_MEDIA.QZONE);
	}
	
	//新浪微博分享
	public static void UMSendShareByClick_sina(Context context, String title, String url,
			Bitmap bitmap, String content, String imge_url) {
		CustomShareBoard shareBoard = new CustomShareBoard(context, title, url,
				bitmap, content, imge_url);
		shareBoard.performShare(SHARE_MEDIA.SINA);
	}
	

}
