package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The quote server's prices, from the code tables (data/codetables.json): each code walks from its
 * previous close, one step a trading minute, seeded by code and day, so that the quote, the
 * time-share, five days, K-lines and ticks of one code agree. Trading days are Monday to Friday; the
 * sessions are the table's open_close_time ("570-690,780-900": minutes of the day, local time).
 * Before the first open the last trading day is shown whole.
 */
public class QuoteData {

	/** One code of a code table. */
	public static class Code {
		public final String type, code, name;
		public final short codeType;
		public final int preclose, priceunit;
		public final long floatShares;
		final int[][] sessions;
		final int points;

		Code(String type, JSONObject table, JSONObject o) {
			this.type = type;
			codeType = (short) Integer.parseInt(type, 16);
			code = o.getString("code");
			name = o.getString("name");
			preclose = o.getIntValue("preclose");
			priceunit = table.getIntValue("priceunit");
			floatShares = o.getLongValue("ltgb") * 10000;
			String[] s = table.getString("open_close_time").split(",");
			sessions = new int[s.length][];
			int n = 1;
			for (int i = 0; i < s.length; i++) {
				String[] ab = s[i].split("-");
				sessions[i] = new int[] {Integer.parseInt(ab[0]), Integer.parseInt(ab[1])};
				n += sessions[i][1] - sessions[i][0];
			}
			points = n;
		}

		/** 0x11xx/0x12xx other than 0x1100 and 0x1200 */
		public boolean stock() {
			int t = codeType & 0xffff;
			return t < 0x5000 && t != 0x1100 && t != 0x1200;
		}

		boolean index() {
			int t = codeType & 0xffff;
			return t == 0x1100 || t == 0x1200 || t >> 8 == 0x51;
		}

		/** The clock (minutes of the day) of point m: point 0 is the first open. */
		public int clock(int m) {
			for (int[] s : sessions) {
				if (m <= s[1] - s[0]) {
					return s[0] + m;
				}
				m -= s[1] - s[0];
			}
			return sessions[sessions.length - 1][1];
		}

		/** The trading day shown now, and how many of its points have been traded. */
		public LocalDate today() {
			LocalDateTime now = LocalDateTime.now();
			LocalDate d = now.toLocalDate();
			if (now.getHour() * 60 + now.getMinute() < sessions[0][0]) {
				d = d.minusDays(1);
			}
			while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
				d = d.minusDays(1);
			}
			return d;
		}

		public int minute() {
			LocalDateTime now = LocalDateTime.now();
			if (!today().equals(now.toLocalDate())) {
				return points - 1;
			}
			int t = now.getHour() * 60 + now.getMinute(), m = 0;
			for (int[] s : sessions) {
				m += Math.max(0, Math.min(t, s[1]) - s[0]);
			}
			return m;
		}

		/** The whole path of one trading day: factors of its previous close, and volumes. */
		Day path(LocalDate d) {
			Random r = new Random(code.hashCode() * 31L + codeType * 7919L + d.toEpochDay());
			double sigma = stock() ? 0.0012 : index() ? 0.0006 : (codeType & 0xffff) >= 0x8000 ? 0.0002 : 0.0005;
			long base = stock() ? Math.max(100, floatShares / 24000) : index() ? 100000 : 1000;
			Day day = new Day(d, points);
			double f = 1;
			for (int m = 0; m < points; m++) {
				f *= Math.exp(r.nextGaussian() * sigma * (m == 0 ? 3 : 1));
				day.factor[m] = f;
				day.volume[m] = base * (50 + r.nextInt(100)) / 100 / (stock() ? 100 : 1) * (stock() ? 100 : 1);
			}
			return day;
		}
	}

	/** One trading day of one code. */
	public static class Day {
		public final LocalDate date;
		public final double[] factor;
		public final long[] volume;

		Day(LocalDate date, int points) {
			this.date = date;
			factor = new double[points];
			volume = new long[points];
		}
	}

	/** One trading day's prices: price[m], cumulative volume and amount to point m. */
	public static class Prices {
		public final LocalDate date;
		public final int prevClose;
		public final int[] price;
		public final long[] volume, total;
		public final double[] amount;

		Prices(Code c, Day d, double prev) {
			date = d.date;
			prevClose = (int) Math.round(prev);
			int n = d.factor.length;
			price = new int[n];
			volume = d.volume;
			total = new long[n];
			amount = new double[n];
			for (int m = 0; m < n; m++) {
				price[m] = (int) Math.round(prev * d.factor[m]);
				total[m] = (m > 0 ? total[m - 1] : 0) + volume[m];
				amount[m] = (m > 0 ? amount[m - 1] : 0) + (double) price[m] / c.priceunit * volume[m];
			}
		}
	}

	/** The last days (today last) of a code, each with its prices. */
	public static List<Prices> days(Code c, int count) {
		List<Prices> list = new ArrayList<>();
		double prev = c.preclose;
		LocalDate date = c.today();
		for (int k = 0; k < count; k++) {
			Day d = c.path(date);
			if (k > 0) {
				prev /= d.factor[c.points - 1];
			}
			list.add(0, new Prices(c, d, prev));
			do {
				date = date.minusDays(1);
			} while (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY);
		}
		return list;
	}

	static Map<String, Code> codes;
	static Map<String, JSONObject> tables;

	/** Every code, by type + code (e.g. "1101600000"), in the tables' order. */
	public static synchronized Map<String, Code> codes() throws Exception {
		if (codes == null) {
			codes = new LinkedHashMap<>();
			tables = new LinkedHashMap<>();
			JSONObject all = (JSONObject) LocalServers.data("codetables.json");
			for (String type : all.keySet()) {
				JSONObject t = all.getJSONObject(type);
				tables.put(type, t);
				JSONArray list = t.getJSONArray("list");
				for (int i = 0; i < list.size(); i++) {
					Code c = new Code(type, t, list.getJSONObject(i));
					codes.put(key(c.codeType, c.code), c);
				}
			}
		}
		return codes;
	}

	public static String key(short codeType, String code) {
		return String.format("%04x", codeType & 0xffff) + code;
	}

	public static Code code(short codeType, String code) throws Exception {
		return codes().get(key(codeType, code));
	}

	public static List<Code> board(short codeType) throws Exception {
		List<Code> list = new ArrayList<>();
		for (Code c : codes().values()) {
			if (c.codeType == codeType) {
				list.add(c);
			}
		}
		return list;
	}
}
