/*
 * Market-data helpers share three kinds of state: two static click timestamps, the market_basic
 * preferences behind the get/set pairs, and no other fields. Trading-hours methods all go through
 * times(), which pulls every number from the session string in order, so the first is the open,
 * the last is the close, and the pairs give session lengths. getString performs a blocking GET and
 * turns every failure into "".
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.calsalix.trendfinance.tcpconn.entity.TimeShare;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行情通用工具：防重复点击、提示、时间换算、交易时段换算、下载标识和 HTTP 取数据。
 * 交易时段 open_close_time 为一天中的分钟数，如 "570-690,780-900"（9:30-11:30, 13:00-15:00），
 * 结束小于开始的时段跨过午夜；码表还没有时按沪深的时段算。
 */
public class BasicUtils {
	/**
	 * Shared by both SigeFastDoubleClick overloads; ShouYeisFastDoubleClick has its own timer.
	 */
	private static long lastClickTime;
	private static long lastShouYeClickTime;

	/** 1秒内重复点击返回 true */
	public static boolean SigeFastDoubleClick() {
		return SigeFastDoubleClick(1000);
	}

	/** ms 毫秒内重复点击返回 true */
	public static boolean SigeFastDoubleClick(int ms) {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < ms;
		lastClickTime = time;
		return fast;
	}

	/** 详情页 500 毫秒内重复点击返回 true */
	public static boolean ShouYeisFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastShouYeClickTime < 500;
		lastShouYeClickTime = time;
		return fast;
	}

	/** 删自选提示 */
	public static void MyToast(Context context, int layout) {
		// Shows exactly the same centred custom-layout toast as MyToast_View.
		MyToast_View(context, layout);
	}

	/** 加自选提示 */
	public static void MyToast_View(Context context, int layout) {
		Toast toast = new Toast(context);
		toast.setView(LayoutInflater.from(context).inflate(layout, null));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/** 五档量，去掉小数 */
	public static String GetWudang(double count) {
		// The cast truncates toward zero: 1234.9 becomes "1234".
		return String.valueOf((long) count);
	}

	/** 一天中的毫秒数 → "HH:mm" */
	public static String calculatTime(int millis) {
		// 34,200,000 ms is 570 minutes, shown as "09:30"; the modulo wraps values past a day, so
		// 1500 minutes shows as "01:00".
		int minutes = (millis / 60000) % 1440;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	public static String getStringDateShort() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** open_close_time 中的全部分钟数 */
	private static List<Integer> times(String open_close_time) {
		List<Integer> list = new ArrayList<Integer>();
		// Splitting on runs of non-digits accepts any separators: "570-690,780-900" gives [570,
		// 690, 780, 900].
		for (String s : open_close_time.trim().split("[^0-9]+")) {
			if (s.length() > 0) {
				list.add(Integer.parseInt(s));
			}
		}
		// A blank string, or one with no digits, falls back to the default sessions.
		return list.isEmpty() ? times("570-690,780-900") : list;
	}

	/** 开盘时间（分钟） */
	public static int getkaipanTimes(String open_close_time) {
		return times(open_close_time).get(0);
	}

	public static int getStockkaipanTimes(String open_close_time) {
		return getkaipanTimes(open_close_time);
	}

	public static int getGuowaikaipanTimes(String open_close_time) {
		return getkaipanTimes(open_close_time);
	}

	public static int getkaipanTimes_dazong(String open_close_time) {
		return getkaipanTimes(open_close_time);
	}

	/** 收盘时间（分钟） */
	public static int getStockshoupanTimes(String open_close_time) {
		List<Integer> list = times(open_close_time);
		return list.get(list.size() - 1);
	}

	/** 全天交易分钟数 */
	public static int getStockkaishouTimes(String open_close_time) {
		return getAllData(open_close_time);
	}

	/** 各时段分钟数之和 */
	public static int getAllData(String open_close_time) {
		List<Integer> list = times(open_close_time);
		int sum = 0;
		for (int i = 0; i + 1 < list.size(); i += 2) {
			// Each pair adds end minus start, with +1440 %1440 for sessions past midnight. The
			// default gives 120 + 120 = 240, and "1260-150" gives 330. A trailing unpaired number
			// is ignored.
			sum += (list.get(i + 1) - list.get(i) + 1440) % 1440;
		}
		return sum;
	}

	/** 主推时间（开盘后的分钟数） */
	public static int getZhuTuiTime(String m_nSecond) {
		return Integer.parseInt(m_nSecond.trim());
	}

	/** "HH:mm" → 一天中的分钟数 */
	public static double getMinutes(String time) {
		String[] s = time.trim().split(":");
		// "09:30" gives 570.
		return Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
	}

	public static List<Double> getList(List<TimeShare> list) {
		List<Double> prices = new ArrayList<Double>();
		for (TimeShare t : list) {
			prices.add(t.getM_lNewPrice());
		}
		return prices;
	}

	public static double getMax(List<Double> list) {
		// The list must not be empty, since get(0) seeds the running value.
		double max = list.get(0);
		for (double d : list) {
			max = Math.max(max, d);
		}
		return max;
	}

	public static double getMin(List<Double> list) {
		double min = list.get(0);
		for (double d : list) {
			min = Math.min(min, d);
		}
		return min;
	}

	/** 当前时间 "HH:mm:ss" */
	public static String saveDate() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public static int getTimeShi(String time) {
		return Integer.parseInt(time.trim().split(":")[0]);
	}

	public static int getTimefen(String time) {
		return Integer.parseInt(time.trim().split(":")[1]);
	}

	/** 今天 "yyyy-MM-dd" */
	public static String getSystemData() {
		return getStringDateShort();
	}

	/** 下载标识和时间戳 */
	private static String get(Context context, String key, String def) {
		// Every flag and timestamp lives in the market_basic preferences; missing flags read as
		// "", and missing time stamps read as "00:00:00".
		return context.getSharedPreferences("market_basic", Context.MODE_PRIVATE).getString(key, def);
	}

	private static void set(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("market_basic", Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk when set returns.
		sp.edit().putString(key, value).commit();
	}

	public static String getBiaoshi(Context context) {
		return get(context, "Biaoshi", "");
	}

	public static void setBiaoshi(Context context, String value) {
		set(context, "Biaoshi", value);
	}

	public static String getDataString(Context context) {
		return get(context, "DataString", "");
	}

	public static void setDataString(Context context, String value) {
		set(context, "DataString", value);
	}

	public static String getDataChuoString(Context context) {
		return get(context, "DataChuoString", "00:00:00");
	}

	public static void setDataChuoString(Context context, String value) {
		set(context, "DataChuoString", value);
	}

	public static String getStockDataString(Context context) {
		return get(context, "StockDataString", "");
	}

	public static void setStockDataString(Context context, String value) {
		set(context, "StockDataString", value);
	}

	public static String getStockDataChuoString(Context context) {
		return get(context, "StockDataChuoString", "00:00:00");
	}

	public static void setStockDataChuoString(Context context, String value) {
		set(context, "StockDataChuoString", value);
	}

	public static String getLTGFlag(Context context) {
		return get(context, "LTGFlag", "");
	}

	public static void setLTGFlag(Context context, String value) {
		set(context, "LTGFlag", value);
	}

	public static String getDataGqString(Context context) {
		return get(context, "DataGqString", "");
	}

	public static void setDataGqString(Context context, String value) {
		set(context, "DataGqString", value);
	}

	public static void setHuShenOpen(Context context, String value) {
		set(context, "HuShenOpen", value);
	}

	/** GET 取文本，失败返回 "" */
	public static String getString(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 gives "" without reading the body.
			if (conn.getResponseCode() != 200) {
				return "";
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 no matter what charset the response declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Timeouts, bad URLs and I/O errors all give "", which cannot be told apart from an
			// empty body.
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String getStockString(String url) {
		return getString(url);
	}
}
