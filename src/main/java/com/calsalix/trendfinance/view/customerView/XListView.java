/*
 * ListView with a pull-down header and a pull-up footer, driven by its own touch handling.
 * Dragging changes the header content's height or the footer's bottom padding, both damped by
 * OFFSET_RADIO. On release, a header or footer stretched past its threshold starts a refresh or a
 * load-more and calls the listener. The caller must end these with stopRefresh, or with
 * stopLoadMore or setPullLoadEnable, because mPullRefreshing and mPullLoading block a second start
 * until cleared.
 */
package com.calsalix.trendfinance.view.customerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The pull header (xlistview_header) and the footer (xlistview_footer) are added in the
 * constructor, so their ids are found before an adapter is set; headers report id -1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动阻力 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此值(px)松手后加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mHeaderText;
	/** 刷新时头部的高度 */
	private int mHeaderViewHeight;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterText;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	/**
	 * -1 marks that no drag is tracked; it is reset on release and refilled from the next event,
	 * so a move arriving without a down still has a start point.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderText = (TextView) header.findViewById(R.id.tv_newsChangeCount);
		// Both the refresh threshold and the resting height while refreshing: 60dp, for example
		// 120px at density 2.
		mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterText = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooterView, null, false);
		// The footer starts collapsed and only takes up space once pull-load is enabled.
		setFooterHeight(0);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** 打开时显示底部，关闭时收起 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		// Disabling collapses the footer and also clears any load in progress.
		setFooterHeight(enable ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
	}

	/** 程序触发刷新：展开头部并通知监听 */
	public void autoRefresh() {
		setSelection(0);
		// Starts regardless of mEnablePullRefresh, so it also works on lists with pulling
		// disabled.
		startRefresh();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
	}

	/** 头部文字：刷新条数或出错提示 */
	public void setHeaderViewTextContent(String text) {
		mHeaderText.setText(text);
		mHeaderText.setVisibility(View.VISIBLE);
	}

	public void setTextInvisible() {
		mHeaderText.setVisibility(View.INVISIBLE);
	}

	public void setFooterViewText(String text) {
		mFooterText.setText(text);
	}

	/** 刷新中保持头部高度，否则收起 */
	public void resetHeaderHeight() {
		setHeaderHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	/** 收回上拉多出的距离 */
	public void resetFooterHeight() {
		mFooterView.setPadding(0, 0, 0, 0);
	}

	/**
	 * 0: 取消加载圆圈，文字保留; 1: 收起底部; 其他值: 底部高度(px)。
	 */
	public void removeFooterView(int height) {
		if (height == 0) {
			mFooterProgress.setVisibility(View.GONE);
		} else {
			// Because 1 means collapse, a footer exactly 1px tall cannot be requested.
			setFooterHeight(height == 1 ? 0 : height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderContent.getLayoutParams().height;
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// The height grows by the drag divided by 1.8, so a 90px downward move adds 50px.
				// setSelection(0) keeps the list pinned to the top while the header grows.
				setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				// deltaY is negative when moving up, so subtracting it grows the padding: a 90px
				// upward move adds 50px, and the result never goes below 0.
				int bottom = (int) (mFooterView.getPaddingBottom() - deltaY / OFFSET_RADIO);
				mFooterView.setPadding(0, 0, 0, Math.max(0, bottom));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A refresh starts only if the header was pulled past its 60dp resting height.
			// Otherwise the header snaps back, or holds that height if a refresh is already
			// running.
			if (mEnablePullRefresh && !mPullRefreshing
					&& mHeaderContent.getLayoutParams().height > mHeaderViewHeight) {
				startRefresh();
			} else {
				resetHeaderHeight();
			}
			if (mEnablePullLoad && !mPullLoading
					&& mFooterView.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			// The stretch always snaps back; a started load shows through the footer's height and
			// spinner instead.
			resetFooterHeight();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		resetHeaderHeight();
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		setFooterHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at 0, since upward drags can subtract past zero.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setFooterHeight(int height) {
		ViewGroup.LayoutParams lp = mFooterContent.getLayoutParams();
		// Not clamped, because callers pass WRAP_CONTENT as well as pixel heights.
		lp.height = height;
		mFooterContent.setLayoutParams(lp);
	}
}
