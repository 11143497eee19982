/*
 * Loads daily heat records page by page and lines them up with the daily K-line, so each K-line
 * row gets the heat value for its own date. requestData starts a poll on the handler that waits
 * for the holding activity's data model to have daily K data. Parsed page messages (what 1 for the
 * first page, 2 for later pages) fill heatDetailsList. When a page is full they advance
 * beginIndex, and each time they call initRedu and refresh klinesview. initRedu writes the aligned
 * table into mStockData through setRedu. beginIndex is the page counter that decides which of the
 * two message kinds is accepted.
 */
package com.libs.view.optional.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calsalix.trendfinance.util.GsonUtil;
import com.libs.view.optional.anaother.ActivityHolder;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.anaother.KChartContainer;
import com.libs.view.optional.anaother.KChartMiddleLayout;
import com.libs.view.optional.anaother.StockData;
import com.libs.view.optional.baseview.BaseDetailsView;
import com.libs.view.optional.model.HeatDetailsDayResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReduDataManager {
	/**
	 * A page holding exactly this many records is taken to mean more may follow, so beginIndex is
	 * advanced.
	 */
	private static final int REQUEST_NUM = 100;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
	 * object. Messages are dropped once the activity is null or finishing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if ((mActivity != null) && !mActivity.isFinishing()) {
				switch (msg.what) {
				case 1:
					// Accepted only while beginIndex is 1, so a first-page reply that arrives
					// after paging has moved on is ignored. The list is cleared only after the
					// "Content" field has been read, so a reply without that field leaves earlier
					// data in place.
					if (beginIndex == 1) {
						try {
							String dataReps = msg.obj.toString();
							JSONObject json = new JSONObject(dataReps);
							String content = json.getString("Content");
							heatDetailsList.clear();
							List<HeatDetailsDayResponse> temp = GsonUtil.stringToList(content,
									HeatDetailsDayResponse.class);
							heatDetailsList.addAll(temp);
							FunctionHelper.logE("ReduDataManager first page beginIndex=" + beginIndex + " size=" + temp.size() + " total=" + heatDetailsList.size());
							// A short page (fewer than 100 records) ends paging, but initRedu
							// still runs so the chart shows what has arrived.
							if (temp.size() == REQUEST_NUM) {
								requestDataMore();
							}
							initRedu();
							klinesview.updateCurrentIndexData(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 2:
					// Later pages append to the list without clearing it, and are accepted only
					// once beginIndex is above 1.
					if (beginIndex > 1) {
						try {
							String dataReps = msg.obj.toString();
							JSONObject json = new JSONObject(dataReps);
							String content = json.getString("Content");
							List<HeatDetailsDayResponse> temp = GsonUtil.stringToList(content,
									HeatDetailsDayResponse.class);
							heatDetailsList.addAll(temp);
							FunctionHelper.logE("ReduDataManager last page beginIndex=" + beginIndex + " size=" + temp.size() + " total=" + heatDetailsList.size());
							if (temp.size() == REQUEST_NUM) {
								requestDataMore();
							}
							initRedu();
							klinesview.updateCurrentIndexData(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Waits until the activity's data model has minute data and daily K-lines, then
				// resets beginIndex to 1; otherwise it re-posts itself every 2000 ms. If the
				// activity is not an ActivityHolder, the poll ends at once.
				case 1001:
					if (mActivity instanceof ActivityHolder) {
						StockData data = ((ActivityHolder) mActivity).getDataModel();
						if (data.getMinLength() > 0 && data.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY) != null) {
							beginIndex = 1;
							BaseDetailsView.CODE_TYPE codeType = BaseDetailsView.CODE_TYPE.CODE_TYPE_GUONEIZHISHU;
						} else {
							// K-line data not ready yet, poll again later
							handler.sendEmptyMessageDelayed(1001, 2000);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Public and shared: the handler fills it in page order and initRedu reads it, treating index
	 * 0 as the newest record.
	 */
	public List<HeatDetailsDayResponse> heatDetailsList = new ArrayList<HeatDetailsDayResponse>();
	private KChartContainer klinesview;
	private StockData mStockData;
	private String code;
	private short code_type;
	private int beginIndex = 1;
	private Activity mActivity;
	private BaseDetailsView.CODE_TYPE mCodeType = BaseDetailsView.CODE_TYPE.CODE_TYPE_GUPIAO;

	/**
	 * Two codes are replaced with fixed six-digit codes before being stored, and every other code
	 * is kept as given. mCodeTypes overwrites the field's default.
	 */
	public ReduDataManager(String code, Activity mActivity, StockData mStockData, KChartContainer klinesview,
			short code_type, BaseDetailsView.CODE_TYPE mCodeTypes) {
		this.code = code;
		if ("1A0001".equals(code)) {
			this.code = "000001";
		} else if ("2A01".equals(code)) {
			this.code = "399001";
		}
		this.mActivity = mActivity;
		this.mStockData = mStockData;
		this.klinesview = klinesview;
		this.code_type = code_type;
		this.mCodeType = mCodeTypes;
	}

	public void requestData() {
		handler.sendEmptyMessage(1001);
	}

	private void requestDataMore() {
		beginIndex++;
		BaseDetailsView.CODE_TYPE codeType = BaseDetailsView.CODE_TYPE.CODE_TYPE_GUONEIZHISHU;
	}

	/**
	 * Builds one row per daily K-line: column 0 holds the matched heat value and column 1 its date
	 * as a number, or both stay 0. Nothing is stored if there is no daily K-line data or if either
	 * series is empty.
	 */
	public void initRedu() {
		int[][] kline = mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY);
		if (kline == null) {
			return;
		}
		int klineCount = kline.length;
		int reduCount = heatDetailsList.size();
		double[][] reduDataAfter = null;
		double[] reduDataBefore = null;
		int[] reduDateBefore = null;
		if (klineCount > 0 && reduCount > 0) {
			reduDataAfter = new double[klineCount][4];
			reduDataBefore = new double[reduCount];
			reduDateBefore = new int[reduCount];
			int j = reduCount - 1;
			// Removes every non-digit, so a date string with separators parses to the same integer
			// form as kline[i][0]. If a date fails to parse, the loop stops and the remaining
			// lower slots keep 0.
			Pattern pattern = Pattern.compile("[^0-9]");
			for (int i = reduCount - 1; i >= 0; i--) {
				try {
					// Reversed copy: list index 0 lands in the last slot, so j counting down from
					// reduCount-1 walks the heat records from the start of the list, in step with
					// the K-line walk from the last row down.
					reduDataBefore[i] = heatDetailsList.get(reduCount - i - 1).getRTSDay();
					String Date = heatDetailsList.get(reduCount - i - 1).getDate();
					reduDateBefore[i] = Integer.parseInt(pattern.matcher(Date).replaceAll(""));
				} catch (Exception e) {
					break;
				}
			}

			// align heat values to K-line dates, walking both series from newest to oldest
			for (int i = klineCount - 1; i >= 0; i--) {
				// Example with K-line dates 10, 20, 30 and heat dates 30, 25, 10 taken as j counts
				// down: row 30 matches; 25 is newer than 20, so it is dropped and row 20 is
				// retried; 10 is older than 20, so row 20 stays 0; row 10 then matches.
				if (j >= 0) {
					// A K-line takes the heat value dated on its own date in column 0; without one
					// it keeps 0. A newer heat entry is skipped, and i++ retries the same K-line.
					if (reduDateBefore[j] == kline[i][0]) {
						reduDataAfter[i][0] = reduDataBefore[j];
						reduDataAfter[i][1] = reduDateBefore[j];
						j--;
					} else if (reduDateBefore[j] > kline[i][0]) {
						i++;
						j--;
					}
				} else {
					// Once every heat record is used up, the older rows are set to 0 explicitly.
					reduDataAfter[i][0] = 0;
					reduDataAfter[i][1] = 0;
				}

			}
		} else {
			return;
		}
		mStockData.setRedu(reduDataAfter);
	}
}
