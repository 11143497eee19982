package com.calsalix.trendfinance.util.tool;

import android.support.v4.app.Fragment;

import com.calsalix.trendfinance.view.customerView.XListView;

/**
 * Holds an XListView and a Fragment in two package-private fields and defines no behaviour.
 */
public class FragmentRefresh {

	XListView xListView;
	Fragment fg;
}
