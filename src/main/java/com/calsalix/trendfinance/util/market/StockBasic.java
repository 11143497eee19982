/*
 * Builds and updates the MyRealTime2 rows behind the quote lists. Rows start from codes, with
 * name, previous close and price unit. One shared converter turns pushed entities into maps of raw
 * values keyed by code. savaMyRealtime then copies those values into the matching rows and divides
 * the prices by each row's unit. Further helpers abbreviate large numbers, keep already-scaled
 * rows when the code list is rebuilt, map touches on five-day charts to clock times, and store
 * code tables.
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;

import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.RealDate;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 行情列表工具：代码转 MyRealTime2、推送数据按代码合并（价格除以 priceunit）、数字缩写和触摸时间
 */
public class StockBasic {

	public static boolean isLogin(Context context) {
		return UserController.isUserLogin(context);
	}

	/** 大数缩写：万、亿 */
	public static String GetMatchValues(String value) {
		// Non-numeric text throws NumberFormatException. For example, 123456789 gives "1.23亿",
		// -25000 gives "-2.50万", 42.0 gives "42" and 3.456 gives "3.46".
		double d = Double.parseDouble(value.trim());
		if (Math.abs(d) >= 100000000) {
			return String.format("%.2f亿", d / 100000000);
		} else if (Math.abs(d) >= 10000) {
			return String.format("%.2f万", d / 10000);
		} else if (d == Math.rint(d)) {
			return String.valueOf((long) d);
		}
		return String.format("%.2f", d);
	}

	/** 代码 → MyRealTime2：名称、昨收（原始值）不全时从 AllData 取，priceunit 取自码表 */
	public static MyRealTime2 getMyRealRimes(CodeEntity code, Context context) {
		// Reads AllData only for the fields the code lacks, and takes them from the first matching
		// row; with no match they stay null. The previous close is parsed only when it is
		// non-empty and is stored raw. The price unit is kept as text, which savaMyRealtime parses
		// later.
		MyRealTime2 my = new MyRealTime2();
		my.setCode(code.getCode());
		my.setM_codeType(code.getM_code_type());
		String name = code.getName();
		String preclose = code.getPreclose();
		if (name == null || preclose == null) {
			// Matches both code and code type, so a code is looked up within its own type.
			List<AllData> list = DataSupport.where("Stock_code = ? and stock_codetype = ?", code.getCode(),
					String.valueOf(code.getM_code_type())).find(AllData.class);
			if (list.size() > 0) {
				name = name == null ? list.get(0).getStock_name() : name;
				preclose = preclose == null ? list.get(0).getPreclose() : preclose;
			}
		}
		my.setName(name);
		if (preclose != null && preclose.length() > 0) {
			my.setM_lPreClose1(Double.parseDouble(preclose));
		}
		my.setPriceunit(String.valueOf(MoreUtils.getPriceunit(context, code.getM_code_type())));
		return my;
	}

	public static List<MyRealTime2> getMyRealRimes(List<CodeEntity> codes, Context context) {
		// One row per code, in the same order; duplicates are kept.
		List<MyRealTime2> list = new ArrayList<MyRealTime2>();
		for (CodeEntity code : codes) {
			list.add(getMyRealRimes(code, context));
		}
		return list;
	}

	/** 推送实体 → 以代码为键的 MyRealTime2（价格为原始值） */
	private static Map<String, MyRealTime2> toMap(List<? extends StockEntity> list) {
		// All eight public map getters share this converter, since each entity type is a
		// StockEntity. A null list gives an empty map.
		Map<String, MyRealTime2> map = new HashMap<String, MyRealTime2>();
		if (list != null) {
			for (StockEntity e : list) {
				// Prices are copied unscaled; division by the price unit happens in
				// savaMyRealtime.
				MyRealTime2 my = new MyRealTime2((double) e.getM_lMaxPrice(), (double) e.getM_lMinPrice(), (double) e.getM_lNewPrice());
				my.setCode(e.getM_cCode());
				my.setM_codeType(e.getM_cCodeType());
				my.setM_lOpen((double) e.getM_lOpen());
				my.setM_lTotal(String.valueOf(e.getM_lTotal()));
				my.setM_fAvgPrice(e.getM_fAvgPrice());
				my.setM_nSecond(String.valueOf(e.getM_nTime()));
				my.setM_lBuyPrice(e.getM_lBuyPrice());
				my.setM_lSellPrice(e.getM_lSellPrice());
				my.setM_lInside(e.getM_lInside());
				my.setM_lOutside(e.getM_lOutside());
				my.setM_nHand(e.getM_nHand());
				my.setM_nRiseCount(e.getM_nRiseCount());
				my.setM_nFallCount(e.getM_nFallCount());
				my.setM_nTotalStock1(e.getM_lInside());
				// Each of the four order-book arrays needs at least five entries, or indexing
				// throws.
				int[] bp = e.getM_lBuyPrices(), bc = e.getM_lBuyCounts(), sp = e.getM_lSellPrices(), sc = e.getM_lSellCounts();
				my.setM_lBuyPrice1(bp[0]);
				my.setM_lBuyPrice2(bp[1]);
				my.setM_lBuyPrice3(bp[2]);
				my.setM_lBuyPrice4(bp[3]);
				my.setM_lBuyPrice5(bp[4]);
				my.setM_lBuyCount1(bc[0]);
				my.setM_lBuyCount2(bc[1]);
				my.setM_lBuyCount3(bc[2]);
				my.setM_lBuyCount4(bc[3]);
				my.setM_lBuyCount5(bc[4]);
				my.setM_lSellPrice1(sp[0]);
				my.setM_lSellPrice2(sp[1]);
				my.setM_lSellPrice3(sp[2]);
				my.setM_lSellPrice4(sp[3]);
				my.setM_lSellPrice5(sp[4]);
				my.setM_lSellCount1(sc[0]);
				my.setM_lSellCount2(sc[1]);
				my.setM_lSellCount3(sc[2]);
				my.setM_lSellCount4(sc[3]);
				my.setM_lSellCount5((double) sc[4]);
				// Keyed by code alone, so a later entity with the same code replaces an earlier
				// one, even if its code type differs.
				map.put(my.getCode(), my);
			}
		}
		return map;
	}

	public static Map<String, MyRealTime2> getMyRealtimeMap(List<IndicatorsEntity> list) {
		return toMap(list);
	}

	public static Map<String, MyRealTime2> getStockRealtimeMap(List<StockEntity> list) {
		return toMap(list);
	}

	public static Map<String, MyRealTime2> getMyRealtime2Map(List<RealTime2> list) {
		return toMap(list);
	}

	public static Map<String, MyRealTime2> getMyRealtime2MapWai(List<RealDate> list) {
		return toMap(list);
	}

	public static Map GetMap_Gupiao(List<StockEntity> list) {
		return toMap(list);
	}

	public static Map<String, MyRealTime2> GetMap_Zhishu(List<IndicatorsEntity> list) {
		return toMap(list);
	}

	public static Map<String, MyRealTime2> GetMap_Waihui(List<RealDate> list) {
		return toMap(list);
	}

	public static Map<String, MyRealTime2> GetMap_Dazong(List<RealTime2> list) {
		return toMap(list);
	}

	/** 把推送的行情写进列表里同代码的行，价格除以该行的 priceunit */
	public static List<MyRealTime2> savaMyRealtime(List<MyRealTime2> list, Map<String, MyRealTime2> map) {
		// Rows whose code is not in the map keep their values. The price unit must parse as a
		// number; with unit 100, a raw new price of 1234 becomes 12.34. Name, previous close and
		// order-book levels are not changed.
		for (MyRealTime2 my : list) {
			MyRealTime2 n = map.get(my.getCode());
			if (n != null) {
				double u = Double.parseDouble(my.getPriceunit());
				my.setM_lNewPrice(DetailsUtils.div(n.getM_lNewPrice(), u));
				my.setM_lOpen(DetailsUtils.div(n.getM_lOpen(), u));
				my.setM_lMaxPrice(DetailsUtils.div(n.getM_lMaxPrice(), u));
				my.setM_lMinPrice(DetailsUtils.div(n.getM_lMinPrice(), u));
				my.setM_lBuyPrice(n.getM_lBuyPrice() / u);
				my.setM_lSellPrice(n.getM_lSellPrice() / u);
				// Volume, average price, time and counts are copied as pushed, without scaling.
				my.setM_lTotal(n.getM_lTotal());
				my.setM_fAvgPrice(n.getM_fAvgPrice());
				my.setM_nSecond(n.getM_nSecond());
				my.setM_nHand(n.getM_nHand());
				my.setM_nRiseCount(n.getM_nRiseCount());
				my.setM_nFallCount(n.getM_nFallCount());
				my.setM_nTotalStock1(n.getM_nTotalStock1());
			}
		}
		return list;
	}

	public static List<MyRealTime2> savaStockMyRealtime(List<MyRealTime2> list, List<MyRealTime2> newlist) {
		return ToolsUtils.savaStockMyRealtime(list, newlist);
	}

	public static List<MyRealTime2> getStockRealtimeMap2(List<StockEntity> list) {
		return ToolsUtils.getStockRealtimeMap2(list);
	}

	public static List<MyRealTime2> getStock2MyRealTime(List<AllData> list, Context context, String type) {
		return ToolsUtils.getStock2MyRealTime(list, context, type);
	}

	public static Map<String, MyRealTime2> getStockCodesMap(List<MyRealTime2> list) {
		// A later row with a duplicate code replaces an earlier one.
		Map<String, MyRealTime2> map = new HashMap<String, MyRealTime2>();
		for (MyRealTime2 my : list) {
			map.put(my.getCode(), my);
		}
		return map;
	}

	/** 新的代码列表沿用旧列表里已有的行情（已换算） */
	public static List<MyRealTime2> savaMyStockCodes(List<MyRealTime2> list, Map<String, MyRealTime2> old) {
		// Each new row whose code is in old is replaced by the old object, which carries its
		// current scaled quote and takes the new name and previous close. Other rows stay as
		// given. The list is changed in place and returned.
		for (int i = 0; i < list.size(); i++) {
			MyRealTime2 o = old.get(list.get(i).getCode());
			if (o != null) {
				o.setName(list.get(i).getName());
				o.setM_lPreClose1(list.get(i).getM_lPreClose1());
				list.set(i, o);
			}
		}
		return list;
	}

	/** 五日分时触摸点 → 时间（毫秒）：每天 241 点，上午 121 点后加午休 90 分钟 */
	public static int GetChumoIndex(float touchX, float dataSpacing, int kaipan) {
		// (touchX - 2) / dataSpacing gives a point index, wrapped into 0..240 for each day. Points
		// past 120 skip a 90-minute gap. kaipan is in minutes. Example: kaipan 570, spacing 2,
		// touchX 300 gives 149, then 239, then (570 + 239) * 60000 = 48,540,000 ms.
		int m = (int) ((touchX - 2) / dataSpacing) % 241;
		if (m > 120) {
			m += 90;
		}
		return (kaipan + m) * 60 * 1000;
	}

	/** 国际指数五日分时触摸点 → 时间（毫秒），每天 count 点 */
	public static int GetGuoJiZhishu(String open_close_time, float touchX, float dataSpacing, int kaipan, int count) {
		// The same mapping without the midday gap; open_close_time is not read. A count of zero
		// makes the modulo throw ArithmeticException. Example: count 390, spacing 2, touchX 802
		// gives 400 % 390 = 10.
		int m = (int) ((touchX - 2) / dataSpacing) % count;
		return (kaipan + m) * 60 * 1000;
	}

	/** 股票和指数的码表：ToolsUtils 和 MoreUtils 两处都读得到 */
	public static void saveM_codeTypeInfo(Context context, String type, String json) {
		// Writes the JSON under type to the "M_CodeTypeInfo_zhishu" preferences file and also
		// through M_codeTypeUtils, so both stores hold it. commit writes synchronously.
		context.getSharedPreferences("M_CodeTypeInfo_zhishu", Context.MODE_PRIVATE).edit().putString(type, json).commit();
		M_codeTypeUtils.saveM_codeTypeInfo(context, type, json);
	}
}
