/*
 * Thin facade for the bulk-commodity quote screens. It builds list rows from codes and turns the
 * "time2s" list of a pushed map into rows keyed by code, both through StockBasic. It merges those
 * rows into the list and reads the trading session text from the code table.
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;

import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 大宗行情和码表工具
 */
public class MarketUtil {
	public static List<MyRealTime2> getMyRealRimes(List<CodeEntity> codes, Context context) {
		return StockBasic.getMyRealRimes(codes, context);
	}

	/** 推送 map 里的 "time2s" → 以代码为键的 MyRealTime2 */
	public static Map<String, MyRealTime2> getMyRealtimeMap2(Map<String, Object> map) {
		// The cast is unchecked, so the map must hold a List of RealTime2 under "time2s". A
		// missing key passes null, which StockBasic turns into an empty map.
		return StockBasic.getMyRealtime2Map((List<RealTime2>) map.get("time2s"));
	}

	public static List<MyRealTime2> savaMyRealtime(List<MyRealTime2> list, Map<String, MyRealTime2> map) {
		return StockBasic.savaMyRealtime(list, map);
	}

	/** 码表里的交易时段 */
	public static String getStock_Open_Close_Time(Context context, short codeType) {
		String info = M_codeTypeUtils.getM_codeTypeInfo(context, M_codeTypeUtils.codeTypeShortToString(codeType));
		Object time = M_codeTypeUtils.getM_codeTypeMap(info).get("open_close_time");
		// A code table without "open_close_time" yields an empty string rather than null.
		return time == null ? "" : (String) time;
	}

	/** 交易时段拆成分钟数串 */
	public static List<String> getString(String open_close_time) {
		List<String> list = new ArrayList<String>();
		// Splits on each run of non-digits and drops empty pieces, so a leading separator adds
		// nothing. For example, "570-690,780-900" gives 570, 690, 780 and 900.
		for (String s : open_close_time.trim().split("[^0-9]+")) {
			if (s.length() > 0) {
				list.add(s);
			}
		}
		return list;
	}
}
