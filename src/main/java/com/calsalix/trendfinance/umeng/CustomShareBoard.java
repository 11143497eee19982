/*
 * Shows a bottom popup with one row per share target and turns a tap into a Umeng share of a web
 * link. The constructor stores the title, url, text, bitmap and image url, then initView inflates
 * the layout and sends row taps to onClick. onClick checks for a repeat tap, a network connection
 * and, for QQ and QZONE, the QQ client, before calling performShare. performShare builds a UMWeb
 * through setShareContent and sends it with ShareAction, and the outcome comes back to
 * umShareListener. The Context given must be an Activity, since performShare casts it.
 */
package com.calsalix.trendfinance.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.ToastUtil;
import com.calsalix.trendfinance.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 项目名称：TrendFinance 分享的类
 * 
 */
public class CustomShareBoard extends PopupWindow implements
		android.view.View.OnClickListener {

	/**
	 * Receives share outcomes: a result is only logged, an error shows a short toast naming the
	 * target through notice and logs the throwable's message, and cancel and start do nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.i("test", "platform-->" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// platform + "" turns the enum into its name, e.g. SHARE_MEDIA.QZONE gives "QZONE",
			// which notice maps to a display label.
			Toast.makeText(MyApplication.getInstance(),
					notice(platform + "") + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();
			if (t != null) {
				Log.i("test", "throw-->" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};

	/**
	 * Rows for the five targets; each one is bound in initView and routes its taps to onClick.
	 */
	public LinearLayout lin_wxcircle;
	public LinearLayout lin_weixin;
	public LinearLayout lin_qq;
	public LinearLayout lin_qzone;
	public LinearLayout lin_sina;

	private TextView tv_wxcircle;
	private TextView tv_weixin;
	private TextView tv_qq;
	private TextView tv_qzone;
	private TextView tv_line;

	private ImageView im_weixin;
	private ImageView im_qq;
	private ImageView im_qzone;

	/**
	 * Held as a Context but cast to Activity in performShare, so it must be an Activity.
	 */
	private Context mActivity;
	private TextView tv_cancel;
	/**
	 * Rebuilt on each performShare call, so it holds the last payload sent.
	 */
	private UMWeb umweb;
	private String title;
	private String url;
	private String content;
	private String image_url;
	private Bitmap bitmap;

	/**
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param url
	 *            链接
	 * @param bitmap
	 *            图片
	 * @param content
	 *            内容
	 * @param image_url
	 *            图片Url
	 */
	public CustomShareBoard(Context context, String title, String url,
			Bitmap bitmap, String content, String image_url) {
		super(context);
		mActivity = context;
		this.title = title;
		this.url = url;
		this.content = content;
		this.image_url = image_url;
		this.bitmap = bitmap;
		// The share fields are set before the views are built; performShare reads them later, when
		// a row is tapped.
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.custom_board_new, null);

		lin_wxcircle = (LinearLayout) rootView.findViewById(R.id.lin_wxcircle);
		lin_weixin = (LinearLayout) rootView.findViewById(R.id.lin_weixin);
		lin_qq = (LinearLayout) rootView.findViewById(R.id.lin_qq);
		lin_qzone = (LinearLayout) rootView.findViewById(R.id.lin_qzone);
		lin_sina = (LinearLayout) rootView.findViewById(R.id.lin_sina);

		im_weixin = (ImageView) rootView.findViewById(R.id.im_weixin);
		im_qq = (ImageView) rootView.findViewById(R.id.im_qq);
		im_qzone = (ImageView) rootView.findViewById(R.id.im_qzone);

		tv_wxcircle = (TextView) rootView.findViewById(R.id.tv_wxcircle);
		tv_weixin = (TextView) rootView.findViewById(R.id.tv_weixin);
		tv_qq = (TextView) rootView.findViewById(R.id.tv_qq);
		tv_qzone = (TextView) rootView.findViewById(R.id.tv_qzone);
		tv_line = (TextView) rootView.findViewById(R.id.tv_line);
		tv_cancel = (TextView) rootView.findViewById(R.id.share_cancel);

		// A tap on the root view outside any row closes the board; rows with their own listener
		// consume their taps, so those taps never reach this listener.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});

		lin_wxcircle.setOnClickListener(this);
		lin_weixin.setOnClickListener(this);
		lin_qq.setOnClickListener(this);
		lin_qzone.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		lin_sina.setOnClickListener(this);

		// Full width and content height make the board a strip; focusable lets it take the back
		// key.
		this.setContentView(rootView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);
		// An empty background drawable is set because PopupWindow on older Android versions
		// dismisses on an outside touch or the back key only when it has a background.
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	
	//点击事件
	@Override
	public void onClick(View v) {

		// Each share row follows the same order: drop the tap if Utils.isDoubleClick() is true,
		// then require a network connection or show a toast, then share.
		int i = v.getId();
		switch (i) {
		case R.id.lin_wxcircle:
			if (!Utils.isDoubleClick()) {
				if (NetworkUtil.isNetworkConnected(mActivity)) {
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				} else {
					ToastUtil.showToast(mActivity, "网络连接失败，请检查网络");
				}
			}
			break;
		case R.id.lin_weixin:
			if (!Utils.isDoubleClick()) {
				if (NetworkUtil.isNetworkConnected(mActivity)) {
					performShare(SHARE_MEDIA.WEIXIN);
				} else {
					ToastUtil.showToast(mActivity, "网络连接失败，请检查网络");
				}
			}
			break;
		// QQ and QZONE also need AboutController.isQQClientAvailable to be true; any exception
		// from these checks or the share is printed and the tap is dropped.
		case R.id.lin_qq:
			if (!Utils.isDoubleClick()) {
				try {
					if (NetworkUtil.isNetworkConnected(mActivity)) {
						if (!AboutController.isQQClientAvailable(mActivity)) {
							Toast.makeText(mActivity, "您的手机还没有安装QQ",
									Toast.LENGTH_SHORT).show();
						} else {
							performShare(SHARE_MEDIA.QQ);
						}
					} else {
						ToastUtil.showToast(mActivity, "网络连接失败，请检查网络");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.lin_qzone:
			if (!Utils.isDoubleClick()) {
				try {
					if (NetworkUtil.isNetworkConnected(mActivity)) {
						if (!AboutController.isQQClientAvailable(mActivity)) {
							Toast.makeText(mActivity, "您的手机还没有安装QQ",
									Toast.LENGTH_SHORT).show();
						} else {
							performShare(SHARE_MEDIA.QZONE);
						}
					} else {
						ToastUtil.showToast(mActivity, "网络连接失败，请检查网络");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		// Cancel closes the board with no repeat-tap or network check.
		case R.id.share_cancel:
			dismiss();
			break;
		case R.id.lin_sina:
			if (!Utils.isDoubleClick()) {
				if (NetworkUtil.isNetworkConnected(mActivity)) {
					performShare(SHARE_MEDIA.SINA);
				} else {
					ToastUtil.showToast(mActivity, "网络连接失败，请检查网络");
				}
			}
			break;
		default:
			break;

		}
	}

	//执行分享
	public void performShare(SHARE_MEDIA platform) {
		// Only Sina gets the link inside the text. Content over 100 chars is cut to its first 100
		// plus "...", and then url is appended. Null content becomes url alone. For example, 150
		// chars become 100 chars + "..." + url. The content field itself stays as given.
		String text = content;
		if (platform.equals(SHARE_MEDIA.SINA)) {
			if (text != null && text.length() > 100) {
				text = text.substring(0, 100) + "...";
			}
			text = (text == null ? "" : text) + url;
		}
		// Only the text can differ between targets; title, url and the thumb sources are the same
		// for every platform.
		umweb = setShareContent(mActivity, title, url, bitmap, text,
				image_url);

		// 第一个参数是activity
		new ShareAction((Activity) mActivity).setPlatform(platform)
				.withMedia(umweb).setCallback(umShareListener).share();
	}

	// 配置内容
	public static UMWeb setShareContent(final Context context,
			final String title, String url, Bitmap bitmap, String content,
			String imge_url) {
		// The thumb is chosen in this order: bitmap, then image url, then the bundled
		// R.drawable.logos. A null bitmap with a non-null url uses the url, and both null use the
		// drawable. An empty url string is not null, so it is passed on.
		UMImage bmp;
		if (bitmap != null) {
			bmp = new UMImage(context, bitmap);
		} else {
			if (imge_url != null) {
				bmp = new UMImage(context, imge_url);
			} else {
				bmp = new UMImage(context, R.drawable.logos);
			}
		}
		UMWeb web = new UMWeb(url);
		web.setTitle(title);// 标题
		web.setThumb(bmp); // 缩略图
		web.setDescription(content);// 描述
		return web;
	}

	public static void addQQQZonePlatform(Context context) {
	}

	/**
	 * Maps an enum name to a display label; any name not listed comes back unchanged. A null
	 * argument would throw in the switch, but the only caller passes platform + "", which is never
	 * null.
	 */
	private String notice(String platform) {
		String info = platform;
		switch (info) {
		case "WEIXIN_CIRCLE":
			info = "微信朋友圈";
			break;
		case "WEIXIN":
			info = "微信";
			break;
		case "QQ":
			info = "QQ好友";
			break;
		case "SINA":
			info = "新浪微博";
			break;
		case "QZONE":
			info = "QQ空间";
			break;
		default:
			break;
		}
		return info;
	}

}
