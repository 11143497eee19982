package com.calsalix.trendfinance.view.customerView.slidefinish;

/**
 * The video screens' name for the same swipe-back activity.
 */
public class SwipeBackActivity extends
		com.calsalix.trendfinance.view.customerView.viewpagerswipe.SwipeBackActivity {
}
